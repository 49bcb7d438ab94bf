/*
 * Plain holder for subsidy details: a message, the conditions and the subsidy itself, all kept as
 * Strings that start out null and are never validated.
 */
package com.cydetia.parttimejobapp.bean;

public class SubsidynfoBean {
    /**
     * 信息
     */
    private String msg;
    /**
     * 补贴条件
     */
    private String conditions;

    /**
     * No format is enforced here; the subsidy text is stored exactly as given.
     */
    private String subsidy;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }
}
