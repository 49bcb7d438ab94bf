/*
 * Shows a list of WorkInfoBean job records in a RecyclerView. setData stores the list and triggers
 * a redraw. RecyclerView then reads getItemCount, inflates fragment_work_item rows through
 * onCreateViewHolder, and calls onBindViewHolder for each visible position. Each row gets the uid,
 * a head image loaded through ImageLoader, the basic salary, the factory name and the spare amount
 * after a constant reward label.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.bean.WorkInfoBean;
import com.cydetia.parttimejobapp.utils.loadimage.ImageLoader;

import java.util.List;

/**
 * 工作展示适配器
 */
public class  WorkRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WorkInfoBean> workInfoBeans;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader mImageLoader;
    public WorkRecyclerAdapter(Context context) {
        /*获取布局装载器*/
        inflater = LayoutInflater.from(context);
        /*获取上下文*/
        this.context = context;

        this.workInfoBeans = workInfoBeans;

        // The loader is obtained once per adapter and reused by every bind call.
        mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);
    }



    public void setData(List<WorkInfoBean> workInfoBeans) {
        /*初始化*/
        this.workInfoBeans = workInfoBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setData is called, or after null is passed, the count is 0, so no row is bound
        // and workInfoBeans is not indexed.
        if (workInfoBeans != null) {
            return workInfoBeans.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_work_item, parent, false);

        return new WorkRecyclerHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only WorkRecyclerHolder instances.
        WorkRecyclerHolder workHolder = (WorkRecyclerHolder) holder;
        View view = inflater.inflate(R.layout.fragment_work_item, null);

        String uid = workInfoBeans.get(position).getUid();
        workHolder.uid.setText(uid);

        String headportrait = workInfoBeans.get(position).getHeadportrait();
        mImageLoader.displayImage(headportrait, workHolder.imageView, true);

        String basicsalary = workInfoBeans.get(position).getBasicsalary();
        // The basic salary fills the view held as title, and the factory name fills content.
        workHolder.title.setText(basicsalary);

        workHolder.content.setText(workInfoBeans.get(position).getFactoryname());

        workHolder.titlemoney.setText("奖励");
        String spare = workInfoBeans.get(position).getSpare();
        // The spare value gets the yuan unit, e.g. "100" shows as "100元".
        workHolder.moneyfeature.setText(spare+"元");

        // Holders are recycled, so the tag is rewritten on each bind to match the position the row
        // now shows.
        holder.itemView.setTag(position);


    }


    public class WorkRecyclerHolder extends RecyclerView.ViewHolder {
        private TextView msg;
        private ImageView imageView;
        public TextView uid;
        private TextView title;
        private TextView content;
        private TextView titlemoney;
        private TextView moneyfeature;
        private TextView textlabel1;
        private TextView textlabel2;


        /**
         * The view ids are looked up once per holder, so each bind reuses these references.
         */
        public WorkRecyclerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.head_image);
            uid = (TextView) itemView.findViewById(R.id.item_uid);
            title = (TextView) itemView.findViewById(R.id.item_title);
            content = (TextView) itemView.findViewById(R.id.item_content);
            titlemoney = (TextView) itemView.findViewById(R.id.item_titlemoney);
            moneyfeature = (TextView) itemView.findViewById(R.id.item_money);
            textlabel1 = (TextView) itemView.findViewById(R.id.item_feature);
            textlabel2 = (TextView) itemView.findViewById(R.id.item_feature2);

        }
    }
}
