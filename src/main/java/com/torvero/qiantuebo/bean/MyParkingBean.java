/*
 * Getter and setter holder for a rented space: its id and name, an int type, and a start and end
 * time. The times stay strings, so readers must parse them, and type is kept as received with no
 * meaning checked here.
 */
package com.torvero.qiantuebo.bean;

/**
 * A space the user rents; times are unix seconds.
 */
public class MyParkingBean {
    private String p_id;
    private String p_name;
    private int type;
    private String start_time;
    private String end_time;

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}
