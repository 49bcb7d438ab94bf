/*
 * Plain holder for one factory job listing: id, state, factory name, base pay (hourly or monthly),
 * daily pay, position status, remark and picture path.
 */
package com.cydetia.parttimejobapp.bean;

public class WorkInfoBean {
    /**
     * The fields are public and also have accessors, so callers may write them directly and bypass
     * the setters; both routes change the same storage.
     */
    public String uid;//主键id
    public String state;
    public String factoryname;//工厂名称
    /**
     * Pay values are kept as text, so hourly and monthly base pay are not told apart by type, and
     * they need parsing before any arithmetic.
     */
    public String basicsalary;//基本工资（小时工资）、月工资
    public String payroll;//日工资
    public String positionstatus;//岗位状况
    public String spare;//备注
    public String headportrait;//图片路径

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }

    public String getBasicsalary() {
        return basicsalary;
    }

    public void setBasicsalary(String basicsalary) {
        this.basicsalary = basicsalary;
    }

    public String getPayroll() {
        return payroll;
    }

    public void setPayroll(String payroll) {
        this.payroll = payroll;
    }

    public String getPositionstatus() {
        return positionstatus;
    }

    public void setPositionstatus(String positionstatus) {
        this.positionstatus = positionstatus;
    }

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }
}
