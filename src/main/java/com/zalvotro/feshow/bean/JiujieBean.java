/*
 * Describes one side-by-side post with a left and a right photo, each given both as an ID string
 * and as a PhotoLeft or PhotoRight object, together with like flags, a support count, the owner's
 * ID and nested Customer, a description, timestamps, a deletion status and support records. The ID
 * strings and photo objects are set separately and nothing here keeps them matching. All accessors
 * read and write the fields directly, with no validation.
 */
package com.zalvotro.feshow.bean;

import java.util.List;

public class JiujieBean {

    private String DId;
    private String ImgLeftId;                       //左边图片的ID
    private String ImgRightId;                      //右边图片的ID
    /**
     * Primitive booleans default to false, so a freshly built bean shows neither side liked until
     * a setter runs; the two flags are independent, so both can be true at once.
     */
    private boolean leftZan;                        //记录左边的点赞
    private boolean rightZan;                       //记录右边的点赞
    /**
     * Kept as text, so changing it after a like means parsing, adding and writing back a String.
     */
    private String  TangelSupportCount;
    private com.zalvotro.feshow.bean.PhotoLeft PhotoLeft;
    private com.zalvotro.feshow.bean.PhotoRight PhotoRight;
    private String CustomerID;
    private String DelStatus;
    private String AddTime;
    private String Des;
    private String UpdateTime;
    private com.zalvotro.feshow.bean.Customer Customer;
    /**
     * Package-private, unlike the other fields here; its accessors are getSupportID and
     * setSupportID, easily confused with getSupprotID and setSupprotID for the single field below.
     */
    List<SupportID> supportID;
    /**
     * Holds one SupportID rather than a list, and its accessor names differ from the list's only
     * in the spelling shown.
     */
    private SupportID supprotID;                  //不用,仅仅用于序列化callback失败时,防止解析失败的假数据


    public String getImgLeftId() {
        return ImgLeftId;
    }

    public void setImgLeftId(String imgLeftId) {
        ImgLeftId = imgLeftId;
    }

    public String getImgRightId() {
        return ImgRightId;
    }

    public void setImgRightId(String imgRightId) {
        ImgRightId = imgRightId;
    }

    public List<SupportID> getSupportID() {
        return supportID;
    }

    public void setSupportID(List<SupportID> supportID) {
        this.supportID = supportID;
    }

    public boolean isLeftZan() {
        return leftZan;
    }

    public void setLeftZan(boolean leftZan) {
        this.leftZan = leftZan;
    }

    public boolean isRightZan() {
        return rightZan;
    }

    public void setRightZan(boolean rightZan) {
        this.rightZan = rightZan;
    }

    public String getTangelSupportCount() {
        return TangelSupportCount;
    }

    public void setTangelSupportCount(String tangelSupportCount) {
        TangelSupportCount = tangelSupportCount;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getDId() {
        return DId;
    }

    public void setDId(String dId) {
        DId = dId;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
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

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public SupportID getSupprotID() {
        return supprotID;
    }

    public void setSupprotID(SupportID supprotID) {
        this.supprotID = supprotID;
    }

    public com.zalvotro.feshow.bean.Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(com.zalvotro.feshow.bean.Customer customer) {
        Customer = customer;
    }

    public com.zalvotro.feshow.bean.PhotoLeft getPhotoLeft() {
        return PhotoLeft;
    }

    public void setPhotoLeft(com.zalvotro.feshow.bean.PhotoLeft photoLeft) {
        PhotoLeft = photoLeft;
    }

    public com.zalvotro.feshow.bean.PhotoRight getPhotoRight() {
        return PhotoRight;
    }

    public void setPhotoRight(com.zalvotro.feshow.bean.PhotoRight photoRight) {
        PhotoRight = photoRight;
    }
}
