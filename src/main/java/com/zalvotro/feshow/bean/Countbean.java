/*
 * Carries six counts as Strings, a total plus man and woman counts for each of a left and a right
 * side, with plain getters and setters. Nothing here checks that a side's total equals the sum of
 * its two gender counts, and since the values are text, a caller must parse them before adding or
 * comparing.
 */
package com.zalvotro.feshow.bean;

/**
 * 点赞数量
 */

public class Countbean {
    /**
     * Null until set, so parsing must guard against null.
     */
    private String LeftTotal;       //左总计
    private String LeftManCount;    //左男性总计
    private String LeftWomanCount;  //左女性总计
    private String RightTotal;     //右总计
    private String RightManCount;  //右男性总计
    private String RightWomanCount;//右女性总计

    public String getLeftTotal() {
        return LeftTotal;
    }

    public void setLeftTotal(String leftTotal) {
        LeftTotal = leftTotal;
    }

    public String getLeftManCount() {
        return LeftManCount;
    }

    public void setLeftManCount(String leftManCount) {
        LeftManCount = leftManCount;
    }

    public String getLeftWomanCount() {
        return LeftWomanCount;
    }

    public void setLeftWomanCount(String leftWomanCount) {
        LeftWomanCount = leftWomanCount;
    }

    public String getRightTotal() {
        return RightTotal;
    }

    public void setRightTotal(String rightTotal) {
        RightTotal = rightTotal;
    }

    public String getRightManCount() {
        return RightManCount;
    }

    public void setRightManCount(String rightManCount) {
        RightManCount = rightManCount;
    }

    public String getRightWomanCount() {
        return RightWomanCount;
    }

    public void setRightWomanCount(String rightWomanCount) {
        RightWomanCount = rightWomanCount;
    }
}
