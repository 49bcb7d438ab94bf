/*
 * Supplies the part-time job tab to FragmentList: the layout, list and endpoint ids, how each JSON
 * object becomes a PartWorkInfoBean, and where the list goes. Because it passes View.NO_ID,
 * FragmentList's touch listener finds no uid view, so taps go through the adapter's callback
 * instead.
 */
package com.cydetia.parttimejobapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.PartWorkRecyclerAdapter;
import com.cydetia.parttimejobapp.bean.PartWorkInfoBean;
import com.cydetia.parttimejobapp.view.PartWorkDetailActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职列表. The adapter reports the tapped position, which opens PartWorkDetailActivity with that
 * bean's uid.
 */
public class FragmentPartWork extends FragmentList<PartWorkInfoBean> {

    private PartWorkRecyclerAdapter mAdapter;

    public FragmentPartWork() {
        super(R.layout.fragment_partwork, R.id.partworkrecyclerview, "parttimejob/getParttimejobData.do",
                View.NO_ID, PartWorkDetailActivity.class);
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // Kept in a field because setData later needs the same adapter instance that FragmentList
        // installs on the list.
        mAdapter = new PartWorkRecyclerAdapter(getActivity());
        mAdapter.setClickCallBack(new PartWorkRecyclerAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the list last handed to setData.
                toDetailActivity(beans.get(pos).getUid());
            }
        });
        return mAdapter;
    }

    @Override
    void setData(List<PartWorkInfoBean> beans) {
        mAdapter.setData(beans);
    }

    @Override
    PartWorkInfoBean toBean(JSONObject json) throws JSONException {
        PartWorkInfoBean partWorkInfoBean = new PartWorkInfoBean();
        // All values are read with getString, so a numeric salary or deposit such as 120 is stored
        // as "120".
        partWorkInfoBean.setUid(json.getString("uid"));
        partWorkInfoBean.setHeadportrait(json.getString("headportrait"));
        partWorkInfoBean.setParttimejobname(json.getString("parttimejobname"));
        partWorkInfoBean.setSalary(json.getString("salary"));
        partWorkInfoBean.setDeposit(json.getString("deposit"));
        return partWorkInfoBean;
    }
}
