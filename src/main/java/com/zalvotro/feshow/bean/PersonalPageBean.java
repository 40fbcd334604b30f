/*
 * Holds a customer's personal-page profile as mutable properties with no validation: identity and
 * contact fields, profile text, body measurements, score, sex, birthday and head image. Most
 * values are Strings, but Money is a primitive int and Lbirthday a boxed Long.
 */
package com.zalvotro.feshow.bean;

public class PersonalPageBean {

	
	private String CustomerID;
	private String Mobile;
	private String UserType;
	private String Commend;
	private String Name;
	private String Are;
	/**
	 * A primitive int defaults to 0, so an unset amount can't be told apart from a real zero.
	 * RadarBean and RegisterBean keep Money as a String instead, so copying between them needs
	 * Integer.parseInt.
	 */
	private int Money;
	private String Heigh;
	private String CoustmerScore;
	private String weight;
	private String Sex;
	/**
	 * The boxed Long stays null until set, so unboxing getLbirthday() into a long before that
	 * throws NullPointerException.
	 */
	private Long Lbirthday;
	private String Headimg;

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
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

	public String getAre() {
		return Are;
	}

	public void setAre(String are) {
		Are = are;
	}

	public int getMoney() {
		return Money;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public String getHeigh() {
		return Heigh;
	}

	public void setHeigh(String heigh) {
		Heigh = heigh;
	}

	public String getCoustmerScore() {
		return CoustmerScore;
	}

	public void setCoustmerScore(String coustmerScore) {
		CoustmerScore = coustmerScore;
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

	public Long getLbirthday() {
		return Lbirthday;
	}

	public void setLbirthday(Long lbirthday) {
		Lbirthday = lbirthday;
	}

	public String getHeadimg() {
		return Headimg;
	}

	public void setHeadimg(String headimg) {
		Headimg = headimg;
	}

}
