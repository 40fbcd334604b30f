/*
 * Carries one user's profile as eleven String fields, each with a plain getter and setter and no
 * validation or conversion. Beside the ID, phone, signature, nickname, sex and avatar fields that
 * Concern, BeConcern and BlackListBean also hold, it adds star rating, balance, birthday, weight
 * and height.
 */
package com.zalvotro.feshow.bean;

/**
 * 关注 被关注用户基本信息
 */

public class AttentionBean {
    private String CustomerID;                          //用户ID
    private String LoginID;                             //手机号码
    private String Commend;                             //个性签名
    private String Name;                                //昵称
    private String Sex;                                 //性别
    private String Headimg;                             //头像
    /**
     * Kept as text like Money, weight and Heigh, so any arithmetic or sorting needs the caller to
     * parse it and handle null or non-numeric values.
     */
    private String CoustmerScore;                       //星级
    private String Money;                               //余额
    private String Lbirthday;                           //生日
    /**
     * Lower-case unlike its siblings, so its setter needs this.weight to tell the field from the
     * parameter of the same name.
     */
    private String weight;                              //体重
    private String Heigh;                               //身高

    /**
     * Getters return null for any field never set; nothing here supplies defaults.
     */
    public String getHeigh() {
        return Heigh;
    }

    public void setHeigh(String heigh) {
        Heigh = heigh;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLbirthday() {
        return Lbirthday;
    }

    public void setLbirthday(String lbirthday) {
        Lbirthday = lbirthday;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getCoustmerScore() {
        return CoustmerScore;
    }

    public void setCoustmerScore(String coustmerScore) {
        CoustmerScore = coustmerScore;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getCommend() {
        return Commend;
    }

    public void setCommend(String commend) {
        Commend = commend;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getHeadimg() {
        return Headimg;
    }

    public void setHeadimg(String headimg) {
        Headimg = headimg;
    }
}
