/*
 * Displays TourismBaseInfoBean rows through InfoListAdapter, which works because that bean
 * inherits the name and basecontent getters from WorkBaseInfoBean.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;

import com.cydetia.parttimejobapp.bean.TourismBaseInfoBean;

import java.util.List;

/**
 * 旅游详情列表适配器
 */
public class TourismBaseInfoListAdapter extends InfoListAdapter<TourismBaseInfoBean> {

    public TourismBaseInfoListAdapter(Context context, int resource, List<TourismBaseInfoBean> objects) {
        super(context, resource, objects);
    }
}
