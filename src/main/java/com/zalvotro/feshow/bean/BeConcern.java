/*
 * Holds six String profile fields for one user, the same set Concern and BlackListBean carry, with
 * plain getters and setters; AttBean keeps a list of these. No field is validated, so a getter
 * returns null for anything never set.
 */
package com.zalvotro.feshow.bean;

/**
 * 关注
 */

public class BeConcern {
    /**
     * A String even though it is an ID, so comparisons must use equals rather than ==.
     */
    private String CustomerID;              //用户ID
    private String LoginID;                 //用户手机号
    private String Name;                    //用户昵称
    private String Commend;                 //用户签名
    private String Sex;                     //性别
    private String Headimg;                 //头像url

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
