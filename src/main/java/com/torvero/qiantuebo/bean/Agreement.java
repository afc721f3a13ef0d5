package com.torvero.qiantuebo.bean;

/**
 * An agreement or help text, as HTML.
 */
public class Agreement {
    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
