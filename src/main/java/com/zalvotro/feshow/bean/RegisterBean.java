/*
 * Collects everything a registration exchange carries for one user in a single flat object of
 * String properties. The fields fall into three groups: account identity and status, the profile
 * values also seen in PersonalPageBean, and third-party account values, each paired with a
 * matching session value. Nothing is validated or derived, so callers decide which fields are
 * filled.
 */
package com.zalvotro.feshow.bean;

public class RegisterBean {

	/* 注册获得的数据用RegisterBean存 */
	private String Id;
	/**
	 * CustomerID is independent of Id above, and setting one leaves the other untouched.
	 */
	private String CustomerID;
	private String LoginID;
	private String Mobile;
	private String Status;
	/**
	 * Despite the Long in their names, both timestamps are stored as Strings. Comparing or sorting
	 * them requires Long.parseLong, which throws on null or non-numeric text.
	 */
	private String CreateTimeLong;
	private String UpdateTimeLong;

	private String UserType;
	/**
	 * The password is stored and returned exactly as set; the bean does not transform it.
	 */
	private String Password;
	private String Commend;
	private String Name;
	private String Are;
	/**
	 * Money is a String here but an int in PersonalPageBean, so copying between them needs
	 * Integer.parseInt, which throws on null or non-numeric text.
	 */
	private String Money;
	private String Heigh;
	private String CoustmerScore;
	private String weight;
	private String Sex;
	private String Headimg;

	/**
	 * Each of QQ, WebChat and Sina is followed by its own session field, and SessionId stands
	 * apart from those pairs.
	 */
	private String SessionId;
	private String QQ;
	private String QQSession;
	/**
	 * WebChat pairs with WebCharSession. The spelling stays as is, because getWebCharSession and
	 * setWebCharSession are named after it.
	 */
	private String WebChat;
	private String WebCharSession;
	private String Sina;
	private String SinaSession;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreateTimeLong() {
		return CreateTimeLong;
	}

	public void setCreateTimeLong(String createTimeLong) {
		CreateTimeLong = createTimeLong;
	}

	public String getUpdateTimeLong() {
		return UpdateTimeLong;
	}

	public void setUpdateTimeLong(String updateTimeLong) {
		UpdateTimeLong = updateTimeLong;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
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

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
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

	public String getHeadimg() {
		return Headimg;
	}

	public void setHeadimg(String headimg) {
		Headimg = headimg;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getQQSession() {
		return QQSession;
	}

	public void setQQSession(String qQSession) {
		QQSession = qQSession;
	}

	public String getWebChat() {
		return WebChat;
	}

	public void setWebChat(String webChat) {
		WebChat = webChat;
	}

	public String getWebCharSession() {
		return WebCharSession;
	}

	public void setWebCharSession(String webCharSession) {
		WebCharSession = webCharSession;
	}

	public String getSina() {
		return Sina;
	}

	public void setSina(String sina) {
		Sina = sina;
	}

	public String getSinaSession() {
		return SinaSession;
	}

	public void setSinaSession(String sinaSession) {
		SinaSession = sinaSession;
	}
}
