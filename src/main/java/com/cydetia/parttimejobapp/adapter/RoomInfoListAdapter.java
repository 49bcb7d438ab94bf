/*
 * Displays WorkBaseInfoBean label and content rows via InfoListAdapter; the subclass only fixes
 * the item type and adds no logic of its own.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;

import com.cydetia.parttimejobapp.bean.WorkBaseInfoBean;

import java.util.List;

/**
 * 食宿信息列表适配器
 */
public class RoomInfoListAdapter extends InfoListAdapter<WorkBaseInfoBean> {

    public RoomInfoListAdapter(Context context, int resource, List<WorkBaseInfoBean> objects) {
        super(context, resource, objects);
    }
}
