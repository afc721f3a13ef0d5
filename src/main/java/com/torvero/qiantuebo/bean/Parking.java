/*
 * Getter and setter holder for one lot's details: an int status, the name, a list of image
 * addresses, a monthly price and several start and end pairs. Every time and the price are kept as
 * strings, so readers must parse them, and nothing here checks that a start comes before its end.
 */
package com.torvero.qiantuebo.bean;

import java.util.List;

/**
 * A parking lot as parkingInfo gives it; times are unix seconds.
 */
public class Parking {
    /**
     * Kept as the raw int; nothing here maps it to a state.
     */
    private int status;
    private String name;
    /**
     * Stays null when never set, so readers check it before looping over it.
     */
    private List<String> img;
    private String month_money;
    /**
     * start_time with end_time forms one pair and user_start_time with user_end_time another; the
     * code here treats them alike.
     */
    private String start_time;
    private String end_time;
    private String user_start_time;
    private String user_end_time;
    /**
     * Three more pairs follow, each _star field matching the _end field with the same prefix.
     */
    private String monday_stop_time_star;
    private String monday_stop_time_end;
    private String monday_stopb_time_star;
    private String monday_stopb_time_end;
    private String weekend_stop_time_star;
    private String weekend_stop_time_end;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getMonth_money() {
        return month_money;
    }

    public void setMonth_money(String month_money) {
        this.month_money = month_money;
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

    public String getUser_start_time() {
        return user_start_time;
    }

    public void setUser_start_time(String user_start_time) {
        this.user_start_time = user_start_time;
    }

    public String getUser_end_time() {
        return user_end_time;
    }

    public void setUser_end_time(String user_end_time) {
        this.user_end_time = user_end_time;
    }

    public String getMonday_stop_time_star() {
        return monday_stop_time_star;
    }

    public void setMonday_stop_time_star(String monday_stop_time_star) {
        this.monday_stop_time_star = monday_stop_time_star;
    }

    public String getMonday_stop_time_end() {
        return monday_stop_time_end;
    }

    public void setMonday_stop_time_end(String monday_stop_time_end) {
        this.monday_stop_time_end = monday_stop_time_end;
    }

    public String getMonday_stopb_time_star() {
        return monday_stopb_time_star;
    }

    public void setMonday_stopb_time_star(String monday_stopb_time_star) {
        this.monday_stopb_time_star = monday_stopb_time_star;
    }

    public String getMonday_stopb_time_end() {
        return monday_stopb_time_end;
    }

    public void setMonday_stopb_time_end(String monday_stopb_time_end) {
        this.monday_stopb_time_end = monday_stopb_time_end;
    }

    public String getWeekend_stop_time_star() {
        return weekend_stop_time_star;
    }

    public void setWeekend_stop_time_star(String weekend_stop_time_star) {
        this.weekend_stop_time_star = weekend_stop_time_star;
    }

    public String getWeekend_stop_time_end() {
        return weekend_stop_time_end;
    }

    public void setWeekend_stop_time_end(String weekend_stop_time_end) {
        this.weekend_stop_time_end = weekend_stop_time_end;
    }
}
