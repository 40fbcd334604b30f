/*
 * Pairs a verification code with a usertype, both Strings that are set and read without checks.
 */
package com.zalvotro.feshow.bean;

public class VerificationCodeBean {

	/*
	 * 验证码
	 */
	private String VerificationCode;
	/**
	 * This field is lower-case, so its setter needs this. to avoid assigning the parameter to
	 * itself.
	 */
	private String usertype;
	public String getVerificationCode() {
		return VerificationCode;
	}
	
	public void setVerificationCode(String verificationCode) {
		VerificationCode = verificationCode;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	


}
