/*
 * Holds one blacklisted entry as six String profile fields with plain getters and setters,
 * matching the fields of Concern and BeConcern but sharing no type with them, so code handling all
 * three needs separate paths or copying.
 */
package com.zalvotro.feshow.bean;

/**
 * 黑名单Bean
 */

public class BlackListBean {
    private String CustomerID;   //用户ID
    private String LoginID;      //登陆用户ID
    private String Commend;      //个性签名
    private String Name;         //昵称
    private String Sex;          //性别
    /**
     * Nothing checks that the avatar value is well formed; an unset value returns null.
     */
    private String Headimg;      //头像url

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
