/*
 * Holds six String profile fields for one user with plain getters and setters; AttBean keeps a
 * list of these beside a list of BeConcern, whose fields are identical. Any field never set reads
 * null.
 */
package com.zalvotro.feshow.bean;

/**
 * 被关注用户
 */

public class Concern {
    /**
     * A String, not a number, so formatting survives unchanged and equality needs equals.
     */
    private String CustomerID;      //用户ID
    private String LoginID;         //用户手机号
    private String Name;            //昵称
    private String Commend;         //个性签名
    private String Sex;             //性别
    private String Headimg;         //头像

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
