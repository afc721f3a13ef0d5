/*
 * Getter and setter holder for one account record, read row by row by AccountDetailAdapter.
 */
package com.torvero.qiantuebo.bean;

/**
 * A record of the wallet account.
 */
public class DetailInfo {
    private String title;
    private String money;
    /**
     * AccountDetailAdapter checks only for 1; every other value gets the second color.
     */
    private int type;
    private String balance;
    /**
     * Must be a numeric string, since AccountDetailAdapter passes it through Long.parseLong.
     */
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
