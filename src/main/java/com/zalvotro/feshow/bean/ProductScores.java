/*
 * Links one customer to one product with a score, identified by PSId. All four values are Strings,
 * so the score must be parsed before any arithmetic and is null if never set.
 */
package com.zalvotro.feshow.bean;

public class ProductScores {

	private String CustomerID;
	private String ProductId;
	private String PSId;
	private String Score;

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getPSId() {
		return PSId;
	}

	public void setPSId(String pSId) {
		PSId = pSId;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

}
