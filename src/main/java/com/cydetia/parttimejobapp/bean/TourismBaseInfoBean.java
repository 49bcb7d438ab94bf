package com.cydetia.parttimejobapp.bean;

/**
 * 旅游详情列表的一行：标签和内容
 */
public class TourismBaseInfoBean implements BaseInfoItem {

    /**
     * 标签
     */
    private String name;
    /**
     * 内容
     */
    private String basecontent;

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
