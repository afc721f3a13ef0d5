/*
 * Receives either a parsed result or an error text with a numeric code.
 */
package com.torvero.qiantuebo.netokhttp;

public interface NetDataCallBack<T> {

    void callback(T t);
    void error(String msg,int code);
}
