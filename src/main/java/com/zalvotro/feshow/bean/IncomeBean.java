/*
 * Holds an earnings summary for one customer: totals, today's figure, withdrawal amounts and a
 * balance, plus CustomerID and EId, all through plain getters and setters. Every amount is a
 * String except Remaining, a float, so arithmetic needs parsing on one side and float rounding on
 * the other.
 */
package com.zalvotro.feshow.bean;

/**
 * 收益界面
 */

public class IncomeBean {
    private String TatilEarnings;       //总收益
    private String TatilPeo;            //总人数
    private String TodayEarnings;       //本日收益
    private String Withdrawal;          //提现
    /**
     * A primitive float, so an unset balance reads 0.0, indistinguishable from a real zero, and
     * decimal amounts are held only approximately.
     */
    private float Remaining;           //余额
    private String CustomerID;
    /**
     * Stored as text like CustomerID, with no relation between the two checked here.
     */
    private String EId;
    private String WithdrawalMoney;     //提取金额

    public String getEId() {
        return EId;
    }

    public void setEId(String eId) {
        EId = eId;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getTatilEarnings() {
        return TatilEarnings;
    }

    public void setTatilEarnings(String tatilEarnings) {
        TatilEarnings = tatilEarnings;
    }

    public String getTatilPeo() {
        return TatilPeo;
    }

    public void setTatilPeo(String tatilPeo) {
        TatilPeo = tatilPeo;
    }

    public String getTodayEarnings() {
        return TodayEarnings;
    }

    public void setTodayEarnings(String todayEarnings) {
        TodayEarnings = todayEarnings;
    }

    public String getWithdrawal() {
        return Withdrawal;
    }

    public void setWithdrawal(String withdrawal) {
        Withdrawal = withdrawal;
    }

    public float getRemaining() {
        return Remaining;
    }

    public void setRemaining(float remaining) {
        Remaining = remaining;
    }

    public String getWithdrawalMoney() {
        return WithdrawalMoney;
    }

    public void setWithdrawalMoney(String withdrawalMoney) {
        WithdrawalMoney = withdrawalMoney;
    }
}
