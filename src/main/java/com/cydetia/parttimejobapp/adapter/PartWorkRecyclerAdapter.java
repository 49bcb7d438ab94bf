/*
 * Shows a list of PartWorkInfoBean records in a RecyclerView and reports row taps back to the
 * owner. setData stores the list and triggers a redraw. onCreateViewHolder inflates
 * fragment_partwork_item rows, and onBindViewHolder fills each one with the head image through
 * ImageLoader, the uid, the job name, the salary and the deposit. It also attaches a click
 * listener that forwards the row's position to the ItemClickCallBack registered through
 * setClickCallBack.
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
import com.cydetia.parttimejobapp.bean.PartWorkInfoBean;
import com.cydetia.parttimejobapp.utils.loadimage.ImageLoader;

import java.util.List;

public class PartWorkRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PartWorkInfoBean> partWorkInfoBeans;
    private LayoutInflater inflater;
    private Context context;
    ImageLoader mImageLoader;
    /**
     * Stays null until setClickCallBack is called, and row taps are ignored while it is null.
     */
    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public PartWorkRecyclerAdapter(Context context) {
        /*获取布局装载器*/
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The loader is obtained once per adapter and reused by every bind call.
        mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);
    }

    public void setData(List<PartWorkInfoBean> partWorkInfoBeans) {
        this.partWorkInfoBeans = partWorkInfoBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so no row is bound and the list is not indexed.
        if (partWorkInfoBeans != null) {
            return partWorkInfoBeans.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_partwork_item, parent, false);
        return new PartWorkRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates only PartWorkRecyclerHolder instances.
        PartWorkRecyclerHolder partHolder = (PartWorkRecyclerHolder) holder;
        View view = inflater.inflate(R.layout.fragment_partwork_item, null);
        String headportrait = partWorkInfoBeans.get(position).getHeadportrait();
        mImageLoader.displayImage(headportrait, partHolder.partimageView, true);

        String uid = partWorkInfoBeans.get(position).getUid();
        partHolder.partuid.setText(uid);

        String parttimejobname = partWorkInfoBeans.get(position).getParttimejobname();
        partHolder.parttitle.setText(parttimejobname);

        String salary = partWorkInfoBeans.get(position).getSalary();
        // The salary is shown after a constant prefix, e.g. "80" becomes "工资80".
        partHolder.itemsalary.setText("工资" + salary);

        partHolder.titlemoney.setText("订金");
        String deposit = partWorkInfoBeans.get(position).getDeposit();
        // The deposit gets the yuan unit, e.g. "20" shows as "20元", and appears beside the
        // constant 订金 label set above.
        partHolder.partmoney.setText(deposit + "元");
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item. position is the value from this bind, captured as final so the anonymous class can
        // read it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a callback registered after binding is still used.
                if(clickCallBack!=null){
                    clickCallBack.onItemClick(position);
                }
            }
        });

    }

    public class PartWorkRecyclerHolder extends RecyclerView.ViewHolder {

        private ImageView partimageView;
        public TextView partuid;
        private TextView parttitle;
        private TextView partcontent;
        private TextView titlemoney;
        private TextView partmoney;
        private TextView itemsalary;


        public PartWorkRecyclerHolder(View itemView) {
            super(itemView);
            partimageView = (ImageView) itemView.findViewById(R.id.head_partimage);
            partuid = (TextView) itemView.findViewById(R.id.item_partuid);
            parttitle = (TextView) itemView.findViewById(R.id.item_parttitle);
            partcontent = (TextView) itemView.findViewById(R.id.item_partcontent);
            titlemoney = (TextView) itemView.findViewById(R.id.item_parttitlemoney);
            partmoney = (TextView) itemView.findViewById(R.id.item_partmoney);
            itemsalary = (TextView) itemView.findViewById(R.id.item_salary);
        }
    }
    /**
     * Implemented by the screen that owns the list to learn which row was tapped. pos is the
     * position the row had when it was last bound.
     */
    public interface ItemClickCallBack {
        void onItemClick(int pos);
    }
}
