/*
 * Shows a list of SysInfoBean system messages in a RecyclerView. setData stores the list and
 * triggers a redraw. RecyclerView reads getItemCount, inflates sysinfo_item rows wrapped in
 * SysInfoRecyclerHolder, and calls onBindViewHolder to put each message's receive time and text
 * into the row's two text views.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.bean.SysInfoBean;

import java.util.List;

/*
系统消息展示适配器
 */
public class SysInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<SysInfoBean> sysInfoBeans;
    private LayoutInflater inflater;
    private Context context;


    public SysInfoRecyclerAdapter(Context context){
        /*获取布局装载器*/
        inflater = LayoutInflater.from(context);
        /*获取上下文*/
        this.context = context;


    }
    public void setData(List<SysInfoBean> sysInfoBeans){
        /*初始化*/
        this.sysInfoBeans = sysInfoBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list, before setData is called or after null is passed, gives a count of 0, so no
        // row is bound and the list is not indexed.
        if(sysInfoBeans != null){
            return sysInfoBeans.size();

        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sysinfo_item, parent, false);
        return new SysInfoRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SysInfoRecyclerHolder instances.
        SysInfoRecyclerHolder sysHolder = (SysInfoRecyclerHolder) holder;
        View view = inflater.inflate(R.layout.sysinfo_item, null);
        String recivetime = sysInfoBeans.get(position).getRecivetime();
        // The receive time fills the item_sysinfo view, and the message text fills
        // item_sysinfotitle.
        sysHolder.itemsysinfo.setText(recivetime);

        String recivemsg = sysInfoBeans.get(position).getRecivemsg();
        sysHolder.itemsysinfotitle.setText(recivemsg);

        // Holders are recycled, so the tag is rewritten on each bind to match the position now
        // shown.
        holder.itemView.setTag(position);


    }

    public class SysInfoRecyclerHolder extends RecyclerView.ViewHolder{

        private TextView itemsysinfo;
        private TextView itemsysinfotitle;


        public SysInfoRecyclerHolder(View itemView) {
            super(itemView);
            itemsysinfo = (TextView) itemView.findViewById(R.id.item_sysinfo);
            itemsysinfotitle = (TextView) itemView.findViewById(R.id.item_sysinfotitle);
        }
    }
}
