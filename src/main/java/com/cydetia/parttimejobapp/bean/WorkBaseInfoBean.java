/*
 * Implements BaseInfoItem with plain String fields, so InfoListAdapter can show name and
 * basecontent; id is stored but the adapter does not read it.
 */
package com.cydetia.parttimejobapp.bean;

/**
 * 详情列表的一行：标签和内容
 */
public class WorkBaseInfoBean implements BaseInfoItem {

    /**
     * 行id
     */
    private String id;
    /**
     * 标签
     */
    private String name;
    /**
     * 内容
     */
    private String basecontent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Also serves as the BaseInfoItem getter that supplies the row label.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBasecontent() {
        return basecontent;
    }

    public void setBasecontent(String basecontent) {
        this.basecontent = basecontent;
    }
}
