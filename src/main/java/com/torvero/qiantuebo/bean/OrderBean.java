/*
 * Getter and setter holder for one order: the space name, an order time, an int body, the start
 * and end times and the amount. The money stays a string as received, so any sum or comparison
 * must parse it first; body is passed on as the int it arrives as.
 */
package com.torvero.qiantuebo.bean;

/**
 * A parking order; times are unix seconds.
 */
public class OrderBean {
    private String p_name;
    private String time;
    private int body;
    private String start_time;
    private String end_time;
    private String money;

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
