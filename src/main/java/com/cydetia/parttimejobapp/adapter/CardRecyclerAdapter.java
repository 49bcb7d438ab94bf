/*
 * Shows a list of CardBean records in a RecyclerView. setData stores the list and requests a
 * redraw. RecyclerView then reads getItemCount, inflates fragment_card_item rows wrapped in
 * CardRecyclerHolder through onCreateViewHolder, and fills each one in onBindViewHolder from the
 * bean at that position. Each row shows the uid, an image loaded from the mealmessage field
 * through ImageLoader, the title, and the price after a constant price label.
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
import com.cydetia.parttimejobapp.bean.CardBean;
import com.cydetia.parttimejobapp.utils.loadimage.ImageLoader;

import java.util.List;

/*
卡券展示适配器
 */
public class CardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CardBean> cardBeans;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader mImageLoader;


    public CardRecyclerAdapter(Context context){
        /*获取布局装载器*/
        inflater = LayoutInflater.from(context);
        /*获取上下文*/
        this.context = context;
        // The loader is obtained once per adapter and reused by every bind call.
        mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);

    }
    public void setData(List<CardBean> cardBeans){
        /*初始化*/
        this.cardBeans = cardBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Before setData is called, or after it is given null, the count is 0. RecyclerView then
        // binds no rows, so cardBeans is never indexed while null.
        if(cardBeans != null){
            return cardBeans.size();

        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_card_item, parent, false);
        return new CardRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CardRecyclerHolder instances.
        CardRecyclerHolder cardHolder = (CardRecyclerHolder) holder;
        View view = inflater.inflate(R.layout.fragment_work_item, null);
        String uid = cardBeans.get(position).getUid();
        cardHolder.uid.setText(uid);

        String mealmessage = cardBeans.get(position).getMealmessage();
        mImageLoader.displayImage(mealmessage, cardHolder.imageView, true);

        String title = cardBeans.get(position).getTitle();
        cardHolder.cardtype.setText(title);

        cardHolder.cardtitle.setText("价格");
        String price = cardBeans.get(position).getPrice();
        // The yuan unit is appended to the raw price text, e.g. "25" becomes "25元".
        cardHolder.price.setText(price+"元");


        // Holders are recycled, so the tag is rewritten on each bind to match the position the row
        // now shows.
        holder.itemView.setTag(position);

    }

    public class CardRecyclerHolder extends RecyclerView.ViewHolder{
        private TextView msg;
        private ImageView imageView;
        public TextView uid;
        private TextView cardtype;
        private TextView cardtitle;
        private TextView price;

        public CardRecyclerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.head_cardimage);
            uid = (TextView) itemView.findViewById(R.id.item_carduid);
            cardtype = (TextView) itemView.findViewById(R.id.item_cardtype);
            cardtitle = (TextView) itemView.findViewById(R.id.item_titlecard);
            price = (TextView) itemView.findViewById(R.id.item_price);

        }
    }
}
