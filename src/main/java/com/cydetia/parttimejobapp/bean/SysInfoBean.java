/*
 * Plain holder for one received message: its text and its receive time, both Strings with no
 * parsing or checking.
 */
package com.cydetia.parttimejobapp.bean;

/**
 * 消息实体对象
 */

public class SysInfoBean {

    private String recivemsg;
    private String recivetime;

    public String getRecivetime() {
        return recivetime;
    }

    public void setRecivetime(String recivetime) {
        this.recivetime = recivetime;
    }

    public String getRecivemsg() {
        return recivemsg;
    }

    public void setRecivemsg(String recivemsg) {
        this.recivemsg = recivemsg;
    }
}
