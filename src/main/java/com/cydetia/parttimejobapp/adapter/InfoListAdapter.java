/*
 * Turns a List of BaseInfoItem rows into list rows: ArrayAdapter holds the items, and getView
 * fills each row's two TextViews from getName and getBasecontent. The layout id given at
 * construction is kept because getView inflates that layout itself instead of using ArrayAdapter's
 * default single-TextView binding.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.bean.BaseInfoItem;

import java.util.List;

/**
 * 详情列表适配器：每行加载给定的布局，item_name 显示标签，item_basecontent 显示内容。
 */
public class InfoListAdapter<T extends BaseInfoItem> extends ArrayAdapter<T> {

    private int resourceId;

    public InfoListAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated, with attachToRoot
        // false because the list attaches the row itself.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        T item = getItem(position);
        ((TextView) view.findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.item_basecontent)).setText(item.getBasecontent());
        return view;
    }
}
