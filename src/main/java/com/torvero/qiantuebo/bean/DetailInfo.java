package com.torvero.qiantuebo.bean;

/**
 * A record of the wallet account.
 */
public class DetailInfo {
}
