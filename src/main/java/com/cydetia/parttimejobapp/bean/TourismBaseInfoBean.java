package com.cydetia.parttimejobapp.bean;

/**
 * 旅游详情列表的一行：标签和内容，与 WorkBaseInfoBean 相同
 */
public class TourismBaseInfoBean extends WorkBaseInfoBean {
}
