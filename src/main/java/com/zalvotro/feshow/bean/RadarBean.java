/*
 * Holds one entry of a ranked customer list: profile fields like those in PersonalPageBean, plus a
 * LoginID and an int ranking. Unlike PersonalPageBean, Money and Lbirthday are Strings here, so
 * copying values between the two needs conversion.
 */
package com.zalvotro.feshow.bean;

public class RadarBean {

	private String CustomerID;
	private String LoginID;
	private String Commend;
	private String Name;
	private String Heigh;
	private String weight;
	private String Sex;
	/**
	 * Kept as text, so turning it into the Long that PersonalPageBean uses needs Long.parseLong,
	 * which throws on null or non-numeric input.
	 */
	private String Lbirthday;
	private String Headimg;
	private String Money;
	private String CoustmerScore;
	/**
	 * Because ranking is a primitive int, an entry whose ranking was never set reads as 0, the
	 * same as an explicit 0.
	 */
	private int ranking;

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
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

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getLbirthday() {
		return Lbirthday;
	}

	public void setLbirthday(String lbirthday) {
		Lbirthday = lbirthday;
	}

	public String getHeadimg() {
		return Headimg;
	}

	public void setHeadimg(String headimg) {
		Headimg = headimg;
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
	
	

}
