/*
 * Holds a single head image path for a user.
 */
package com.zalvotro.feshow.bean;

/**
 * 头像
 */
public class ImageHeadBean {

    private String Headimg;         //头像地址(相对路径)

    public String getHeadimg() {
        return Headimg;
    }

    public void setHeadimg(String headimg) {
        Headimg = headimg;
    }
}
