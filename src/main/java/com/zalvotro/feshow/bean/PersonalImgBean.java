/*
 * Carries one image record as plain String properties: ids tying it to a customer and to an FPId,
 * the image's own id, and its name, URL, description and score. Setters overwrite fields without
 * checks, so null or empty values pass straight through.
 */
package com.zalvotro.feshow.bean;

public class PersonalImgBean {
	


	private String CustomerID;
	private String FPId;
	private String ImgId;
	private String ImgName;
	private String ImgUrl;
	private String ImgDes;
	/**
	 * The score is kept as text, so numeric use needs parsing, and Integer.parseInt throws on null
	 * or non-numeric values.
	 */
	private String ImgScore;
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}
	public String getFPId() {
		return FPId;
	}
	public void setFPId(String fPId) {
		FPId = fPId;
	}
	public String getImgId() {
		return ImgId;
	}
	public void setImgId(String imgId) {
		ImgId = imgId;
	}
	public String getImgName() {
		return ImgName;
	}
	public void setImgName(String imgName) {
		ImgName = imgName;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getImgDes() {
		return ImgDes;
	}
	public void setImgDes(String imgDes) {
		ImgDes = imgDes;
	}
	public String getImgScore() {
		return ImgScore;
	}
	public void setImgScore(String imgScore) {
		ImgScore = imgScore;
	}
	
	
}
