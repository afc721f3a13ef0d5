package com.torvero.qiantuebo.bean;

/**
 * Posted when a push says the parking lock may be opened again.
 */
public class LockBean {
}
