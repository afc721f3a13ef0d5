package com.torvero.qiantuebo.bean;

/**
 * One published time slot.
 */
public class TimeDataBean {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
