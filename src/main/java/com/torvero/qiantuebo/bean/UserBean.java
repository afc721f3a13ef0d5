/*
 * Getter and setter holder for the logged-in user, rebuilt by BaseActivity.loadUser with fastjson
 * from the JSON stored under USER_DATA on every onCreate and onResume. Changing a value here
 * changes only the current screen's copy, and it lasts only if the stored JSON is rewritten.
 * Fastjson fills the object through these setters, so a setter renamed away from its JSON key
 * leaves that field at its default.
 */
package com.torvero.qiantuebo.bean;

/**
 * The logged-in user, as login and myInfo give it.
 */
public class UserBean {
    /**
     * Kept as a string; nothing here checks its form or when it stops being valid.
     */
    private String logintoken;
    private String pay_password;
    private String phone;
    private String nickname;
    private String face;
    /**
     * An int, so a key missing from the JSON leaves 0 rather than null.
     */
    private int sex;
    private String hipy;
    private String parking_name;
    private String brand;
    /**
     * authentication, agreement and deposit are ints kept as received; a missing key leaves 0, so
     * an absent key cannot be told from a sent 0.
     */
    private int authentication;
    private int agreement;
    private int deposit;
    private String really_name;
    private String num_id;
    /**
     * A string, so any comparison must parse it first.
     */
    private String car_height;
    private String num_positive_img;
    private String num_side_img;
    /**
     * Stays a string as received; parse it before doing arithmetic.
     */
    private String total_money;

    public String getLogintoken() {
        return logintoken;
    }

    public void setLogintoken(String logintoken) {
        this.logintoken = logintoken;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHipy() {
        return hipy;
    }

    public void setHipy(String hipy) {
        this.hipy = hipy;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getReally_name() {
        return really_name;
    }

    public void setReally_name(String really_name) {
        this.really_name = really_name;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getNum_positive_img() {
        return num_positive_img;
    }

    public void setNum_positive_img(String num_positive_img) {
        this.num_positive_img = num_positive_img;
    }

    public String getNum_side_img() {
        return num_side_img;
    }

    public void setNum_side_img(String num_side_img) {
        this.num_side_img = num_side_img;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
