/*
 * Shows a pull-to-refresh, load-more list of cards. onCreateView sets up the XRecyclerView and the
 * adapter, then calls loadData, which sends a request with an empty "data" parameter to the
 * mobilecard endpoint through DataAsyncTask. On success, getCardBeanList turns the JSON "msg"
 * array into CardBean objects for the adapter; on error, a message goes through mHandler and is
 * shown as a toast. Refresh and load-more each run the same request again after a one-second
 * delay. Tapping a row opens CardDetailActivity with that row's uid.
 */
package com.cydetia.parttimejobapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.CardRecyclerAdapter;
import com.cydetia.parttimejobapp.bean.CardBean;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.fragmentutils.FragmentClamour;
import com.cydetia.parttimejobapp.utils.loadimage.ImageLoader;
import com.cydetia.parttimejobapp.view.CardDetailActivity;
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

public class FragmentCard extends FragmentClamour {

    ImageLoader mImageLoader;

    private XRecyclerView mRecyclerView;
    private int refreshTime = 0;
    /**
     * Counts load-more calls since the last refresh; refresh sets it back to 0.
     */
    private int times = 0;
    private CardRecyclerAdapter mAdapter;

    ImageView remmondImage;
    String uuidimage;
    Handler handler;

    int bFlag = 0;
    /**
     * Holds the most recently parsed list, or null when the last response could not be parsed.
     */
    List<CardBean> cardBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);

        handler = new Handler();
        mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.cardrecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // initAdapter must run before any loadData call, because onFinish uses mAdapter directly
        // and would fail if it were still null.
        initAdapter();

        //1.上来的时候获取数据
        loadData();

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                bFlag = 1;
                refreshTime++;
                // Resetting times gives the list two more normal load-more rounds before it is
                // marked as having no more items.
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
                // The test uses the value before the increment below. The first call (times 0) and
                // the second (times 1) end normally; the third (times 2) and any later call also
                // set no-more.
                if (times < 2) {
                    //1秒后重新读取数据并结束加载状态
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                            mRecyclerView.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                            mRecyclerView.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                // The count rises when the load is scheduled, not when it finishes, so quick
                // repeated scrolls still move it toward the no-more state.
                times++;
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemTouchListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // Row 0 does not navigate directly. It only sets a click listener on remmondImage,
                // when that is set, and the listener opens the detail page for uuidimage.
                if (vh.getPosition() != 0) {
                    TextView textView = (TextView) vh.itemView.findViewById(R.id.item_carduid);
                    // Rows whose layout has no item_carduid view are ignored, so a tap on them
                    // does nothing.
                    if (textView != null) {
                        String textUid = textView.getText().toString();
                        toCardDetailActivity(textUid);
                    }
                } else {
                    if (remmondImage != null) {
                        remmondImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toCardDetailActivity(uuidimage);
                            }
                        });
                    }

                }

            }

            @Override
            public void onItemLongPressClick(RecyclerView.ViewHolder vh) {

            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initAdapter() {
        mAdapter = new CardRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refresh();
    }

    /**
     * Created with no Looper, so it is bound to the thread that constructs the fragment, and
     * handleMessage, which makes the Toast, runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must not be null; in this class only onError sends to this handler, and it
            // always sets a String.
            String result = msg.obj.toString();
            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the URL from the basepath string resource plus a fixed path. Any exception raised
     * while setting up or starting the task is printed and swallowed, so the list just keeps its
     * old data.
     */
    private void loadData() {
        try {

            String url = getResources().getString(R.string.basepath) + "mobilecard/getMobileCardData.do";
            Map<String, String> params = new HashMap<String, String>();
            // The server gets a "data" key with an empty value.
            params.put("data", "");
            DataAsyncTask dataAsyncTask = new DataAsyncTask(params, new HttpCallbackListener() {

                @Override
                public void onFinish(String response) {
                    // getCardBeanList returns null on malformed JSON, and setData then gets that
                    // null.
                    cardBeans = getCardBeanList(response);
                    mAdapter.setData(cardBeans);
                }

                @Override
                public void onError(Exception e) {
                    Message msg = new Message();
                    msg.obj = "数据读取失败，请检查网络后重试";
                    mHandler.sendMessage(msg);
                }
            });
            dataAsyncTask.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符变成一个集合
     */
    private List<CardBean> getCardBeanList(String result) {
        // Expects text such as
        // {"msg":"[{\"uid\":\"1\",\"title\":\"a\",\"price\":\"9\",\"mealmessage\":\"b\"}]"}, which
        // gives one CardBean. msg is read as a string and parsed again as an array. Any element
        // without uid, title, price or mealmessage throws JSONException, and the whole result
        // becomes null, dropping the rows already parsed.
        List<CardBean> cardBeans = null;
        try {
            cardBeans = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            String list = jsonObject.getString("msg");
            JSONArray jsonArray = new JSONArray(list);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                CardBean cardBean = new CardBean();
                cardBean.setUid(jsonObjectChild.getString("uid"));
                cardBean.setTitle(jsonObjectChild.getString("title"));
                cardBean.setPrice(jsonObjectChild.getString("price"));
                cardBean.setMealmessage(jsonObjectChild.getString("mealmessage"));
                cardBeans.add(cardBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cardBeans;
    }

    /**
     * The detail screen receives the id under the key "uuid", not "uid".
     */
    private void toCardDetailActivity(String uid) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CardDetailActivity.class);
        intent.putExtra("uuid", uid);
        startActivity(intent);
    }

}
