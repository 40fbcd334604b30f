/*
 * Holds one male figure and one female figure as floats, with plain getters and setters.
 */
package com.zalvotro.feshow.bean;

/**
 * 男女对比数据(人数或平均分)
 */
public class ChartBean {

    private float Man;              //男
    private float Woman;            //女

    public float getMan() {
        return Man;
    }

    public void setMan(float man) {
        Man = man;
    }

    public float getWoman() {
        return Woman;
    }

    public void setWoman(float woman) {
        Woman = woman;
    }
}
