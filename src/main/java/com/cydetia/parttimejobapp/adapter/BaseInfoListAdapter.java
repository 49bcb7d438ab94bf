/*
 * Binds a list of WorkBaseInfoBean rows to a row layout, reusing InfoListAdapter's
 * label-and-content rendering without changes.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;

import com.cydetia.parttimejobapp.bean.WorkBaseInfoBean;

import java.util.List;

/**
 * 基本信息列表适配器
 */
public class BaseInfoListAdapter extends InfoListAdapter<WorkBaseInfoBean> {

    public BaseInfoListAdapter(Context context, int resource, List<WorkBaseInfoBean> objects) {
        super(context, resource, objects);
    }
}
