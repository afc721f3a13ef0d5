package com.torvero.qiantuebo.bean;

/**
 * The opening state of a lot.
 */
public class NetTimeBean {
}
