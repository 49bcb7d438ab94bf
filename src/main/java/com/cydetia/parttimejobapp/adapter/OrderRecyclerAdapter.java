/*
 * Shows a list of OrderBean records in a RecyclerView. setData stores the list and triggers a
 * redraw. RecyclerView then reads getItemCount, inflates fragment_order_item rows through
 * onCreateViewHolder, and calls onBindViewHolder for each visible position. That method copies the
 * order's uid, code, deposit, post type, post name, post id and creation date into the row's text
 * views.
 */
package com.cydetia.parttimejobapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.bean.OrderBean;

import java.util.List;

/*
订单展示适配器
 */
public class OrderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<OrderBean> orderBeans;
    private LayoutInflater inflater;
    private Context context;


    public OrderRecyclerAdapter(Context context){
        /*获取布局装载器*/
        inflater = LayoutInflater.from(context);
        /*获取上下文*/
        this.context = context;


    }
    public void setData(List<OrderBean> orderBeans){
        /*初始化*/
        this.orderBeans = orderBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list, before setData is called or after null is passed, gives a count of 0, so no
        // row is bound and orderBeans is not indexed.
        if(orderBeans != null){
            return orderBeans.size();

        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_order_item, parent, false);
        return new OrderRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only OrderRecyclerHolder instances.
        OrderRecyclerHolder orderHolder = (OrderRecyclerHolder) holder;
        View view = inflater.inflate(R.layout.fragment_order_item, null);
        // Each string getter of the bean fills the TextView with the matching name. The text is
        // shown unchanged, except for the deposit.
        String uid = orderBeans.get(position).getUid();
        orderHolder.uid.setText(uid);

        String ordercode = orderBeans.get(position).getOrdercode();
        orderHolder.ordercode.setText(ordercode);

        String deposit = orderBeans.get(position).getDeposit();
        // The yuan unit is appended to the deposit, e.g. "50" shows as "50元".
        orderHolder.deposit.setText(deposit+"元");

        String posttype = orderBeans.get(position).getPosttype();
        orderHolder.posttype.setText(posttype);

        String postname = orderBeans.get(position).getPostname();
        orderHolder.postname.setText(postname);

        String postid = orderBeans.get(position).getPostid();
        orderHolder.postid.setText(postid);

        String createdate = orderBeans.get(position).getCreatedate();
        orderHolder.createdate.setText(createdate);

        // Holders are recycled, so the tag is rewritten on each bind to match the position the row
        // currently shows.
        holder.itemView.setTag(position);


    }

    public class OrderRecyclerHolder extends RecyclerView.ViewHolder{

        public TextView uid;
        private TextView ordercode;
        private TextView deposit;
        private TextView posttype;
        private TextView postname;
        private TextView postid;
        private TextView createdate;

        public OrderRecyclerHolder(View itemView) {
            super(itemView);
            // The view ids are looked up once per holder, so each later bind reuses these
            // references without searching the row layout again.
            uid = (TextView) itemView.findViewById(R.id.item_postuid);
            ordercode = (TextView) itemView.findViewById(R.id.item_ordercode);
            deposit = (TextView) itemView.findViewById(R.id.item_deposit);
            posttype = (TextView) itemView.findViewById(R.id.item_posttype);
            postname = (TextView) itemView.findViewById(R.id.item_postname);
            postid = (TextView) itemView.findViewById(R.id.item_postid);
            createdate = (TextView) itemView.findViewById(R.id.item_createdate);


        }
    }
}
