/*
 * Describes one uploaded image post: identifiers, image name and description, two score fields,
 * the image link and a ToUrl link, the owner's ID and nested Customer, timestamps, a deletion
 * status, a WH string and the comment list. All fields except the int Id are Strings or object
 * references, so unset ones read null while Id reads 0. Getters return the stored list and objects
 * directly, so changes made through them reach this bean.
 */
package com.zalvotro.feshow.bean;

import java.util.List;

public class FeiXiuBean {

    /**
     * Null unless set, which matches neither the 0 nor the 1 case, so code that tests it must
     * handle null.
     */
    private String type;                            //只有缓存数据才有type 0 代表从接口返回的  1 代表从缓存添加进去的
    private String  FPId;                           //唯一标识符
    private String  ImgId;                          //图片ID
    private String  ImgName;                        //图片昵称
    private String  ImgDes;                         //图片描述
    /**
     * ImgScore and ImgScoreStr are set independently; nothing here derives one from the other, so
     * they can disagree.
     */
    private String  ImgScore;
    private String  ImgScoreStr;
    private String ImgUrl;                          //图片地址
    private String  ToUrl;                          //对比视频
    /**
     * The only primitive field here, so it reads 0 when never set and cannot signal absence the
     * way the String FPId can.
     */
    private int Id;
    private String CustomerID;                      //用户ID
    private String AddTime;                         //上传时间
    /**
     * Null until set, not an empty list; callers iterating comments need a null check.
     */
    private List<CommentList> CommentList;          //评论集合
    private Customer Customer;                      //用户信息
    private String DelStatus;
    private String UpdateTime;
    private String  WH;

    public List<com.zalvotro.feshow.bean.CommentList> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<com.zalvotro.feshow.bean.CommentList> commentList) {
        CommentList = commentList;
    }

    public String getImgScoreStr() {
        return ImgScoreStr;
    }

    public void setImgScoreStr(String imgScoreStr) {
        ImgScoreStr = imgScoreStr;
    }

    public String getWH() {
        return WH;
    }

    public void setWH(String wH) {
        WH = wH;
    }

    public String getFPId() {
        return FPId;
    }

    public void setFPId(String fPId) {
        FPId = fPId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getToUrl() {
        return ToUrl;
    }

    public void setToUrl(String toUrl) {
        ToUrl = toUrl;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }

    public String getDelStatus() {
        return DelStatus;
    }

    public void setDelStatus(String delStatus) {
        DelStatus = delStatus;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
