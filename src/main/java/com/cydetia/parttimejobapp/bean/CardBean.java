/*
 * Plain data holder for one phone-card plan: four String fields with getters and setters and no
 * validation, so the price is kept as text and any field stays null until it is set.
 */
package com.cydetia.parttimejobapp.bean;

/**
 * 手机卡套餐
 */
public class CardBean {

    /**
     * 主键id
     */
    private String uid;
    /**
     * 套餐名称
     */
    private String title;
    /**
     * 价格
     */
    private String price;
    /**
     * 套餐说明
     */
    private String mealmessage;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the price as text; callers must parse it before doing any arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMealmessage() {
        return mealmessage;
    }

    public void setMealmessage(String mealmessage) {
        this.mealmessage = mealmessage;
    }
}
