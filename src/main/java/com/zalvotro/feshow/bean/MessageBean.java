/*
 * Holds one message: its text, IDs for the message and the people involved, the sender's avatar
 * and nickname, a boxed Long time and an int type, all set and read through plain accessors.
 */
package com.zalvotro.feshow.bean;

public class MessageBean {
    private String txt;  //类容

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    private String  MsgId;    //消息id
    private String  UId;      //用户ID
    private String  ToId;     //谁的消息
    private String  PId;      //我的ID
    private String  UHeadImg; //用户头像
    private String  UName;     //用户昵称
    /**
     * Boxed Long, so an unset time is null and unboxing it directly would throw a
     * NullPointerException.
     */
    private Long AddTime;   //上传时间
    /**
     * Primitive int, so an unset message reads 0 and matches the first type in the existing list;
     * values outside that list are not rejected.
     */
    private int MsgType;    //消息类型：0：服务器消息，1 赞了，2评论了我


    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public String getUId() {
        return UId;
    }

    public void setUId(String uId) {
        UId = uId;
    }

    public String getToId() {
        return ToId;
    }

    public void setToId(String toId) {
        ToId = toId;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String pId) {
        PId = pId;
    }

    public String getUHeadImg() {
        return UHeadImg;
    }

    public void setUHeadImg(String uHeadImg) {
        UHeadImg = uHeadImg;
    }

    public Long getAddTime() {
        return AddTime;
    }

    public void setAddTime(Long addTime) {
        AddTime = addTime;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }
}
