/*
 * Shows WorkBaseInfoBean label and content rows through InfoListAdapter unchanged; it adds no
 * behaviour, only a separate type for its list.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;

import com.cydetia.parttimejobapp.bean.WorkBaseInfoBean;

import java.util.List;

/**
 * 工厂待遇列表适配器
 */
public class FactoryInfoListAdapter extends InfoListAdapter<WorkBaseInfoBean> {

    public FactoryInfoListAdapter(Context context, int resource, List<WorkBaseInfoBean> objects) {
        super(context, resource, objects);
    }
}
