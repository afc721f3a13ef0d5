/*
 * Stand-in for AMap search (com.amap.api.services), whose server cannot be reached here: the result
 * code of a successful search.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
