package com.torvero.qiantuebo.bean;

import java.util.List;

/**
 * A page of the published time slots of the owner's space.
 */
public class ParkLotBean {
    private int total_page;
    private List<List<TimeDataBean>> time_data;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<List<TimeDataBean>> getTime_data() {
        return time_data;
    }

    public void setTime_data(List<List<TimeDataBean>> time_data) {
        this.time_data = time_data;
    }
}
