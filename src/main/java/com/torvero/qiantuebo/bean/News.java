package com.torvero.qiantuebo.bean;

/**
 * A message to the user.
 */
public class News {
}
