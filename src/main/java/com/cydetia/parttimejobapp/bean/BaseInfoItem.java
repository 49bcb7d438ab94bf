/*
 * Lets InfoListAdapter stay generic: any bean that exposes these two strings can fill a row.
 */
package com.cydetia.parttimejobapp.bean;

/**
 * 详情列表一行的标签和内容，InfoListAdapter 按它显示。
 */
public interface BaseInfoItem {
    String getName();

    String getBasecontent();
}
