/*
 * Holds one user's profile as nine String fields with plain getters and setters; CommentList,
 * FeiXiuBean and JiujieBean each nest one. It adds City, weight and Lbirthday to the ID, phone,
 * signature, nickname, sex and avatar fields the other profile beans share.
 */
package com.zalvotro.feshow.bean;

public class Customer {
    private String CustomerID;//用户id
    private String LoginID;   //手机号码
    private String Commend;   //个性签名
    private String Name;      //用户昵称
    private String City;      //地址
    /**
     * Stored as text rather than a boolean, so checks must compare strings with equals, and null
     * or any other value falls outside the existing mapping.
     */
    private String Sex;        //性别  true-->1 false -->0
    private String Headimg;    //头像
    private String weight;//体重
    /**
     * Kept as text with no date format enforced; null until set.
     */
    private String  Lbirthday;

    public String getLbirthday() {
        return Lbirthday;
    }

    public void setLbirthday(String lbirthday) {
        Lbirthday = lbirthday;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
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
