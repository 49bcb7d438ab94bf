/*
 * Configures FragmentList for the summer-job tab: the endpoint, the layout ids, WorkDetailActivity
 * as the target, and a toBean that copies eight JSON keys into a WorkInfoBean. FragmentList
 * resolves a tap by reading the item_uid text view of the tapped row, so the row layout must show
 * the bean's uid there.
 */
package com.cydetia.parttimejobapp.fragment;

import android.support.v7.widget.RecyclerView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.WorkRecyclerAdapter;
import com.cydetia.parttimejobapp.bean.WorkInfoBean;
import com.cydetia.parttimejobapp.view.WorkDetailActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暑假工列表. A tapped row opens WorkDetailActivity with the uid from its item_uid text.
 */
public class FragmentWork extends FragmentList<WorkInfoBean> {

    private WorkRecyclerAdapter mAdapter;

    public FragmentWork() {
        super(R.layout.fragment_work, R.id.workrecyclerview, "summervacation/getSummervacationData.do",
                R.id.item_uid, WorkDetailActivity.class);
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // Kept in a field so that setData reaches the same adapter that FragmentList placed on the
        // list.
        mAdapter = new WorkRecyclerAdapter(getActivity());
        return mAdapter;
    }

    @Override
    void setData(List<WorkInfoBean> beans) {
        mAdapter.setData(beans);
    }

    @Override
    WorkInfoBean toBean(JSONObject json) throws JSONException {
        WorkInfoBean workInfoBean = new WorkInfoBean();
        // Every key is required; getString turns a number such as a salary of 3000 into "3000".
        workInfoBean.setUid(json.getString("uid"));
        workInfoBean.setState(json.getString("state"));
        workInfoBean.setFactoryname(json.getString("factoryname"));
        workInfoBean.setBasicsalary(json.getString("basicsalary"));
        workInfoBean.setPayroll(json.getString("payroll"));
        workInfoBean.setPositionstatus(json.getString("positionstatus"));
        workInfoBean.setSpare(json.getString("spare"));
        workInfoBean.setHeadportrait(json.getString("headportrait"));
        return workInfoBean;
    }
}
