package com.torvero.qiantuebo.bean;

/**
 * The free spaces of a lot.
 */
public class SelectPakingBean {
}
