/*
 * Plain holder for a factory's description text and address, each a String that starts out null
 * and is read and written through its getter and setter.
 */
package com.cydetia.parttimejobapp.bean;

public class FactoryExplainBean {

    /**
     * 公司简介
     */
    private String factoryexplain;

    /**
     * 地址
     */
    private String address;

    public String getFactoryexplain() {
        return factoryexplain;
    }

    public void setFactoryexplain(String factoryexplain) {
        this.factoryexplain = factoryexplain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
