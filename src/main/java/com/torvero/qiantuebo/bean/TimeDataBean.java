/*
 * Holder for one slot, read by ParktimeAdapter, which parses start_time and end_time with
 * Long.parseLong and checks only whether status == 1.
 */
package com.torvero.qiantuebo.bean;

/**
 * One published time slot: its day, start and end (unix seconds) and status (1 = booked).
 */
public class TimeDataBean {
    /**
     * The day is a separate string and is not checked against the start and end times.
     */
    private String date;
    private String start_time;
    private String end_time;
    private int status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
