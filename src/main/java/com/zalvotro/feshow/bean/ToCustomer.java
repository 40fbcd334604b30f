/*
 * Holds a customer profile summary: ids, Commend, name, birthday, weight, sex and head image, all
 * as Strings. It has no money, score or ranking fields, so those are dropped when it is filled
 * from a RadarBean.
 */
package com.zalvotro.feshow.bean;

public class ToCustomer   {

	private String CustomerID;
	private String LoginID;
	private String Commend;
	private String Name;
	/**
	 * The birthday is stored as text, like RadarBean's Lbirthday, not as the Long that
	 * PersonalPageBean uses.
	 */
	private String Lbirthday;
	private String weight;
	private String Sex;
	private String Headimg;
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
