package com.cydetia.parttimejobapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.fragmentutils.FragmentClamour;
import com.cydetia.parttimejobapp.xrecyclerview.OnItemTouchListener;
import com.cydetia.parttimejobapp.xrecyclerview.RecycleViewDivider;
import com.cydetia.parttimejobapp.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list tabs (summer jobs, part-time jobs, tours), set up the way FragmentCard is: the whole list
 * is loaded once in onCreateView, and again on every pull-to-refresh and every load-more. Each load
 * replaces the adapter data. A tapped row opens the detail screen with its uid in "uuid".
 */
public abstract class FragmentList<T> extends FragmentClamour {

    /**
     * Layout inflated in onCreateView; it must hold an XRecyclerView with id listId.
     */
    private final int layoutId;
    private final int listId;
    private final String dataPath;
    /**
     * The row view holding the uid; View.NO_ID when the adapter reports taps itself.
     */
    private final int uidViewId;
    /**
     * Opened by toDetailActivity with the uid in "uuid".
     */
    private final Class<?> detailActivity;

    private XRecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Counts load-more requests since the last refresh; it decides when setNoMore is set.
     */
    private int times = 0;

    /**
     * Null until the first load returns and after a malformed reply; replaced as a whole on every
     * load.
     */
    List<T> beans;

    /**
     * Package-private, so only subclasses in this package can supply the ids, path and detail
     * screen.
     */
    FragmentList(int layoutId, int listId, String dataPath, int uidViewId, Class<?> detailActivity) {
        this.layoutId = layoutId;
        this.listId = listId;
        this.dataPath = dataPath;
        this.uidViewId = uidViewId;
        this.detailActivity = detailActivity;
    }

    /**
     * 创建列表的适配器
     */
    abstract RecyclerView.Adapter createAdapter();

    /**
     * 把数据交给适配器
     */
    abstract void setData(List<T> beans);

    /**
     * 把一条 JSON 变成实体
     */
    abstract T toBean(JSONObject json) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);

        mRecyclerView = (XRecyclerView) view.findViewById(listId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // createAdapter is called once per onCreateView, before setAdapter.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refresh();

        //1.上来的时候获取数据
        loadData();

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Counting starts over, so after a refresh two more load-more requests end
                // normally again.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // As in FragmentCard: the first two load-more requests only end the loading state,
                // from the third one on setNoMore(true) is set instead. refresh resets times to 0.
                final boolean noMore = times >= 2;
                //1秒后重新读取数据并结束加载状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        if (noMore) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }
                }, 1000);
                // Incremented at once, not in the delayed run, so a second request within the
                // second already counts.
                times++;
            }
        });

        // With View.NO_ID, findViewById returns null, so this listener opens nothing and taps come
        // from the adapter instead.
        mRecyclerView.addOnItemTouchListener(new OnItemTouchListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Rows read their uid from the uid view's text; the header and footer have no such
                // view and open nothing.
                TextView textView = (TextView) vh.itemView.findViewById(uidViewId);
                if (textView != null) {
                    toDetailActivity(textView.getText().toString());
                }
            }

            @Override
            public void onItemLongPressClick(RecyclerView.ViewHolder vh) {

            }
        });

        return view;
    }

    /**
     * onError runs off the main thread, so it posts the failure text here to show it as a Toast.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always the String set in onError.
            String result = msg.obj.toString();
            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
        }
    };

    private void loadData() {
        try {

            // The server expects a "data" parameter even though it is sent empty.
            String url = getResources().getString(R.string.basepath) + dataPath;
            // HashMap body: the only pair sent is data=.
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", "");
            DataAsyncTask dataAsyncTask = new DataAsyncTask(params, new HttpCallbackListener() {

                @Override
                public void onFinish(String response) {
                    // A malformed reply gives null, which setData shows as an empty list.
                    beans = getBeanList(response);
                    setData(beans);
                }

                @Override
                public void onError(Exception e) {
                    Message msg = new Message();
                    msg.obj = "数据读取失败，请检查网络后重试";
                    mHandler.sendMessage(msg);
                }
            });
            // Each call starts a new request; a later reply replaces the data of an earlier one.
            dataAsyncTask.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符变成一个集合
     */
    private List<T> getBeanList(String result) {
        List<T> list = new ArrayList<>();
        try {
            // result is never null here, since DataAsyncTask calls onFinish only with a non-null
            // body.
            JSONObject jsonObject = new JSONObject(result);
            // The array comes as a JSON string in "msg" and is parsed a second time. Any missing
            // field makes the whole result null.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("msg"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Rows keep the array order, which the adapter positions in FragmentPartWork
                // depend on.
                list.add(toBean(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    void toDetailActivity(String uid) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), detailActivity);
        // The detail screens read the id from the "uuid" extra.
        intent.putExtra("uuid", uid);
        // getActivity() must be attached here, or setClass gets a null context.
        startActivity(intent);
    }
}
