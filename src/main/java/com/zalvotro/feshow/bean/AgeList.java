/*
 * Holds six int counts, one per bucket named P20 through P60, read and written only through plain
 * getters and setters; AgePieCharBean carries one of these beside its Long total.
 */
package com.zalvotro.feshow.bean;

public class AgeList {
    /**
     * Being primitive ints, every bucket reads 0 until its setter runs, so an unset bucket and a
     * real zero look the same.
     */
    private int P20;
    private int P20To30;
    private int P30To40;
    private int P40To50;
    private int P50To60;
    private int P60;

    public int getP20() {
        return P20;
    }

    public void setP20(int p20) {
        P20 = p20;
    }

    public int getP20To30() {
        return P20To30;
    }

    public void setP20To30(int p20To30) {
        P20To30 = p20To30;
    }

    public int getP30To40() {
        return P30To40;
    }

    public void setP30To40(int p30To40) {
        P30To40 = p30To40;
    }

    public int getP40To50() {
        return P40To50;
    }

    public void setP40To50(int p40To50) {
        P40To50 = p40To50;
    }

    public int getP50To60() {
        return P50To60;
    }

    public void setP50To60(int p50To60) {
        P50To60 = p50To60;
    }

    public int getP60() {
        return P60;
    }

    public void setP60(int p60) {
        P60 = p60;
    }
}
