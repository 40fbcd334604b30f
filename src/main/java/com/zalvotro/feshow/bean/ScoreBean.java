/*
 * Carries score statistics for one FPId: a GradeTatel, the current user's MyGradeNum, and, for men
 * and for women, a GradeNum, a Grade and an Avarage. Every value is a String, so sums, comparisons
 * or averages must parse them first.
 */
package com.zalvotro.feshow.bean;

public class ScoreBean {

	private String FPId;
	/**
	 * Nothing here is derived from other fields, so changing ManGradeNum or WomanGradeNum leaves
	 * GradeTatel and the averages untouched.
	 */
	private String GradeTatel;
	private String MyGradeNum;
	private String ManGradeNum;
	private String ManGrade;
	private String ManAvarage;
	private String WomanGradeNum;
	private String WomanGrade;
	private String WomanAvarage;
	/**
	 * Accessors for ManGrade and WomanGrade come first, out of field order, and the rest follow
	 * the same plain get/set pattern.
	 */
	public String getManGrade() {
		return ManGrade;
	}

	public void setManGrade(String manGrade) {
		ManGrade = manGrade;
	}

	public String getWomanGrade() {
		return WomanGrade;
	}

	public void setWomanGrade(String womanGrade) {
		WomanGrade = womanGrade;
	}

	public String getFPId() {
		return FPId;
	}

	public void setFPId(String fPId) {
		FPId = fPId;
	}

	public String getGradeTatel() {
		return GradeTatel;
	}

	public void setGradeTatel(String gradeTatel) {
		GradeTatel = gradeTatel;
	}

	public String getMyGradeNum() {
		return MyGradeNum;
	}

	public void setMyGradeNum(String myGradeNum) {
		MyGradeNum = myGradeNum;
	}

	public String getManGradeNum() {
		return ManGradeNum;
	}

	public void setManGradeNum(String manGradeNum) {
		ManGradeNum = manGradeNum;
	}

	public String getManAvarage() {
		return ManAvarage;
	}

	public void setManAvarage(String manAvarage) {
		ManAvarage = manAvarage;
	}

	public String getWomanGradeNum() {
		return WomanGradeNum;
	}

	public void setWomanGradeNum(String womanGradeNum) {
		WomanGradeNum = womanGradeNum;
	}

	public String getWomanAvarage() {
		return WomanAvarage;
	}

	public void setWomanAvarage(String womanAvarage) {
		WomanAvarage = womanAvarage;
	}

	

}
