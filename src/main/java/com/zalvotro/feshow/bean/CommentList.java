/*
 * Describes one comment as text fields (its own ID, author ID, product ID, text, time added and
 * target ID) plus two nested objects, the author as Customer and the addressee as ToCustomer.
 * FeiXiuBean keeps a list of these. Both the target ID string and the ToCustomer object exist, and
 * nothing here keeps the two in step.
 */
package com.zalvotro.feshow.bean;

public class CommentList {
    private String CID;
    private String CustomerID;
    private String ProductId;
    private String CommentTxt;
    private String AddTime;
    private String ToCustomerID;
    /**
     * Fully qualified types are used for these two fields, whose names match their classes;
     * Customer comes from this same package.
     */
    private com.zalvotro.feshow.bean.Customer Customer;
    private com.zalvotro.feshow.bean.ToCustomer ToCustomer;

    public com.zalvotro.feshow.bean.ToCustomer getToCustomer() {
        return ToCustomer;
    }

    public void setToCustomer(com.zalvotro.feshow.bean.ToCustomer toCustomer) {
        ToCustomer = toCustomer;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String cID) {
        CID = cID;
    }

    public String getCommentTxt() {
        return CommentTxt;
    }

    public void setCommentTxt(String commentTxt) {
        CommentTxt = commentTxt;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public com.zalvotro.feshow.bean.Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(com.zalvotro.feshow.bean.Customer customer) {
        Customer = customer;
    }

    public String getToCustomerID() {
        return ToCustomerID;
    }

    public void setToCustomerID(String toCustomerID) {
        ToCustomerID = toCustomerID;
    }
}
