/*
 * Configures FragmentList for the tourism tab: the endpoint, the layout ids, the detail activity
 * and the mapping from JSON to TourismInfoBean. FragmentList resolves a tap by reading the
 * tourism_uid text of the tapped row, so that view must hold the bean's uid.
 */
package com.cydetia.parttimejobapp.fragment;

import android.support.v7.widget.RecyclerView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.TourismRecyclerAdapter;
import com.cydetia.parttimejobapp.bean.TourismInfoBean;
import com.cydetia.parttimejobapp.view.TourismDetailActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游列表. TourismRecyclerAdapter never fires its own callback, so a tapped row is read here: it
 * opens TourismDetailActivity with the uid from its tourism_uid text.
 */
public class FragmentTourism extends FragmentList<TourismInfoBean> {

    private TourismRecyclerAdapter mAdapter;

    public FragmentTourism() {
        super(R.layout.fragment_tourism, R.id.tourismrecyclerview, "tourism/getTourismData.do",
                R.id.tourism_uid, TourismDetailActivity.class);
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // Stored so that setData can reach the adapter; it has to be the instance returned here,
        // because FragmentList attaches exactly that one.
        mAdapter = new TourismRecyclerAdapter(getActivity());
        return mAdapter;
    }

    @Override
    void setData(List<TourismInfoBean> beans) {
        mAdapter.setData(beans);
    }

    @Override
    TourismInfoBean toBean(JSONObject json) throws JSONException {
        TourismInfoBean tourismInfoBean = new TourismInfoBean();
        // Values are read with getString, so a numeric price such as 99 is kept as "99".
        tourismInfoBean.setUid(json.getString("uid"));
        tourismInfoBean.setTourismname(json.getString("tourismname"));
        tourismInfoBean.setPrice(json.getString("price"));
        tourismInfoBean.setTourismpic(json.getString("tourismpic"));
        tourismInfoBean.setDeparture(json.getString("departure"));
        tourismInfoBean.setDeposit(json.getString("deposit"));
        return tourismInfoBean;
    }
}
