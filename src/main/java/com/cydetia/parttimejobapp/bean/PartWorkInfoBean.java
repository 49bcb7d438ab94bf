/*
 * Holds one part-time job row as FragmentPartWork.toBean builds it from the server's JSON, with
 * one setter per field; the list adapter then reads it back through the getters.
 */
package com.cydetia.parttimejobapp.bean;

/**
 * 兼职信息
 */
public class PartWorkInfoBean {

    /**
     * 主键id
     */
    private String uid;
    /**
     * 图片路径
     */
    private String headportrait;
    /**
     * 兼职名称
     */
    private String parttimejobname;
    /**
     * 工资
     */
    private String salary;
    /**
     * 订金
     */
    private String deposit;

    /**
     * This uid is what FragmentPartWork passes to the detail screen when the row at this bean's
     * position is tapped.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getParttimejobname() {
        return parttimejobname;
    }

    public void setParttimejobname(String parttimejobname) {
        this.parttimejobname = parttimejobname;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
