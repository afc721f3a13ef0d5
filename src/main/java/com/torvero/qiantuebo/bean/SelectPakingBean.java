/*
 * Getter and setter holder for a lot: its id, name, a count num and a list of spaces, each a
 * nested ListBean with its own id, a p_id and a position text.
 */
package com.torvero.qiantuebo.bean;

import java.util.List;

/**
 * The free spaces of a lot.
 */
public class SelectPakingBean {
    private String id;
    private String name;
    /**
     * Stored as given and not derived from list.size(), so the two can differ.
     */
    private int num;
    /**
     * Null until set, so readers check it before looping.
     */
    private List<ListBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One free space. */
    public static class ListBean {
        private String id;
        /**
         * Kept as the string given; nothing here links it to the outer id.
         */
        private String p_id;
        private String position;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
