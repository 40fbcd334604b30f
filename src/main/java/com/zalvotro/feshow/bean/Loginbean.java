/*
 * Holds the signed-in user's account record: IDs, phone numbers, status and user type, two time
 * values kept as text, password, profile details, balance, star rating, its own session ID and
 * three further account and session field pairs. Every field is a String with a plain getter and
 * setter, so numeric-looking values such as CreateTimeLong, UpdateTimeLong, Money, Heigh, weight
 * and CoustmerScore must be parsed by callers, and any unset field reads null. The class does no
 * validation and returns stored strings as they are, so whatever a caller writes is what later
 * getters return.
 */
package com.zalvotro.feshow.bean;

public class Loginbean {
    /**
     * Separate from CustomerID; nothing here ties the two together or stops them from differing.
     */
    private String  Id;                 //id
    private String  CustomerID;         //用户ID
    /**
     * LoginID and Mobile are independent fields; setting one does not update the other.
     */
    private String  LoginID;            //用户手机号
    private String  Mobile;             //手机号
    private String  Status;
    /**
     * Despite the Long suffix these hold text, so turning them into times needs parsing and a null
     * check.
     */
    private String  CreateTimeLong;
    private String  UpdateTimeLong;
    private String  UserType;
    /**
     * Returned by getPassword exactly as set, with no transformation in this class.
     */
    private String  Password;           //密码
    private String  Commend;            //签名
    private String  Name;               //昵称
    private String  Are;                //地址
    private String  Money;              //上传图片钱
    private String  Heigh;              //身高
    /**
     * A String, so the existing mapping is matched by text; values other than the two named ones
     * fall outside it.
     */
    private String  Sex;                //性别 false-->女 true-->男
    private String  Headimg;            //头像url
    /**
     * Distinct from the three session fields below; each is set and read on its own.
     */
    private String  SessionId;          //自己的sessionId
    private String  QQ;                 //QQ
    private String  QQSession;          //QQsessionId
    private String  WebChat;            //wabhat
    /**
     * Its accessors are getWebCharSession and setWebCharSession, following this field's name
     * rather than WebChat.
     */
    private String  WebCharSession;     //wabhatsessionId
    private String  Sina;               //微博
    private String  SinaSession;        //Sina sessionId
    private String  weight;             //体重
    /**
     * Also present with the same spelling in AttentionBean, but the two beans are not linked.
     */
    private String  CoustmerScore;       //星级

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
