/*
 * Shows search results as cards in a RecyclerView, reusing the goods card layout: each card gets
 * the item's SKU name, its price behind a yuan sign, and an image loaded by Glide. The context
 * comes from the first parent passed to onCreateViewHolder. It is then used for Glide and, through
 * SearchLinkClickListener, to start whatever a tap opens. A tap prefers the item's coupon link and
 * otherwise uses the string given to the listener as its fallback.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.text.StringHelper;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.JPKSearchGoodsData;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until the first holder is created; binding and clicks depend on it being set by
     * then.
     */
    public Context context;
    public List<JPKSearchGoodsData.DataBean> beans;

    public SearchGoodsAdapter(List<JPKSearchGoodsData.DataBean> beans) {
        this.beans = beans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (context == null) context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_jingdong_item, viewGroup, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns SearchViewHolder.
        SearchViewHolder holder = ((SearchViewHolder) viewHolder);
        Log.d("JPKSearchGoodsAdapter", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        JPKSearchGoodsData.DataBean bean = beans.get(position);

        holder.titleView.setText(bean.getSku_name());
        // The price follows the '￥' prefix, so a price appended as 8.5 reads ￥8.5.
        holder.priceView.setText(StringHelper.newBuilder("￥").append(bean.getPrice()).toString());
        // Lets the image view resize to keep the loaded picture's aspect ratio.
        holder.imageView.setAdjustViewBounds(true);
        String goodsImageUrl = bean.getImage_url();
        Glide.with(context)
                .load(goodsImageUrl)
                .placeholder(R.mipmap.ic_launcher) // 占位图
                .error(android.R.drawable.ic_menu_delete) // 加载错误显示的图片
                .into(holder.imageView);
        // Built on each bind, so the listener holds the item this card shows now and not one from
        // before recycling.
        holder.cardView.setOnClickListener(new SearchLinkClickListener(this, bean, goodsImageUrl));
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView, priceView;
        public ImageView imageView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_home_item);
            priceView = itemView.findViewById(R.id.tv_price_home_item);
            imageView = itemView.findViewById(R.id.iv_home_item);
            cardView = itemView.findViewById(R.id.cv_home_item);
        }
    }
}
