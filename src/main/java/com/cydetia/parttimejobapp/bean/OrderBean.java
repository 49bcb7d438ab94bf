/*
 * Plain data holder for one sign-up order, filled field by field through setters. Every value,
 * including the deposit, the type code and the creation time, is stored as a String exactly as
 * given, so no parsing or checking happens here and unset fields stay null.
 */
package com.cydetia.parttimejobapp.bean;

/**
 * 报名订单
 */
public class OrderBean {

    /**
     * 主键id
     */
    private String uid;
    /**
     * 订单号
     */
    private String ordercode;
    /**
     * 订金
     */
    private String deposit;
    /**
     * 报名类型：1暑假工 2兼职 3旅游
     */
    private String posttype;
    /**
     * 报名项目名称
     */
    private String postname;
    /**
     * 报名项目id
     */
    private String postid;
    /**
     * 创建时间
     */
    private String createdate;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * Returns the type as raw code text, for example "2"; checks against the codes listed on the
     * field must compare strings, not numbers.
     */
    public String getPosttype() {
        return posttype;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
