/*
 * Shows a list of TourismInfoBean trips in a RecyclerView. setData stores the list and triggers a
 * redraw. onCreateViewHolder inflates fragment_tourism_item rows wrapped in TourismRecyclerHolder.
 * onBindViewHolder then fills each row with an image taken from the bean's picture field through
 * ImageLoader, plus the uid, the trip name, the price and the deposit after a constant ticket
 * label.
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
import com.cydetia.parttimejobapp.bean.TourismInfoBean;
import com.cydetia.parttimejobapp.utils.loadimage.ImageLoader;

import java.util.List;

/*
旅游展示适配器
 */
public class TourismRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TourismInfoBean> tourismInfoBeans;
    private LayoutInflater inflater;
    private Context context;
    ImageLoader mImageLoader;
    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public TourismRecyclerAdapter(Context context) {
        /*获取布局装载器*/
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The loader is obtained once per adapter and reused by every bind call.
        mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);

    }

    public void setData(List<TourismInfoBean> tourismInfoBeans) {
        this.tourismInfoBeans = tourismInfoBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so no row is bound and the list is not indexed.
        if (tourismInfoBeans != null) {
            return tourismInfoBeans.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_tourism_item, parent, false);

        return new TourismRecyclerHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TourismRecyclerHolder instances.
        TourismRecyclerHolder tourismHolder = (TourismRecyclerHolder) holder;
        View view = inflater.inflate(R.layout.fragment_tourism_item, null);


        // 图片字段为逗号分隔的地址列表，只显示第一张
        String picUrl = tourismInfoBeans.get(position).getTourismpic().split(",")[0];
        // Example: a field of "a.jpg,b.jpg" yields "a.jpg", and a field with no comma is used
        // whole. The field must be non-null, because split is called on it directly.
        mImageLoader.displayImage(picUrl, tourismHolder.tourismimage, true);


        tourismHolder.tourismuid.setText(tourismInfoBeans.get(position).getUid());
        tourismHolder.tourismtitle.setText(tourismInfoBeans.get(position).getTourismname());
        // The price text goes into the view held as tourismtime.
        tourismHolder.tourismtime.setText(tourismInfoBeans.get(position).getPrice());
        tourismHolder.tourismtitlemoney.setText("预售车票");
        // The yuan unit is appended to the deposit, e.g. "30" shows as "30元".
        tourismHolder.tourismdespit.setText(tourismInfoBeans.get(position).getDeposit() + "元");
    }

    public class TourismRecyclerHolder extends RecyclerView.ViewHolder {

        private ImageView tourismimage;
        public TextView tourismuid;
        private TextView tourismtitle;
        private TextView tourismtime;
        private TextView tourismmoney;
        private TextView tourismtitlemoney;
        private TextView tourismdespit;


        public TourismRecyclerHolder(View itemView) {
            super(itemView);
            tourismimage = (ImageView) itemView.findViewById(R.id.tourism_image);
            tourismuid = (TextView) itemView.findViewById(R.id.tourism_uid);
            tourismtitle = (TextView) itemView.findViewById(R.id.tourism_title);
            tourismtime = (TextView) itemView.findViewById(R.id.tourism_time);
            tourismmoney = (TextView) itemView.findViewById(R.id.tourism_money);
            tourismtitlemoney = (TextView) itemView.findViewById(R.id.item_tourismtitlemoney);
            tourismdespit = (TextView) itemView.findViewById(R.id.item_tourismdespit);

        }

    }

    /**
     * Callback type for reporting the position of a tapped row, stored through setClickCallBack.
     */
    public interface ItemClickCallBack {
        void onItemClick(int pos);
    }
}
