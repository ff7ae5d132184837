/*
 * Shows a list of goods items as cards in a RecyclerView: each card gets the item's SKU name, its
 * original price behind a yuan sign, and an image loaded by Glide. A tap on a card goes to
 * GoodsLinkClickListener. The context is taken from the parent on the first onCreateViewHolder
 * call and is then shared by Glide here and by the click listener, so binding and clicks rely on a
 * holder having been created first. The list is kept by reference, so the count and the bound
 * items follow whatever the caller puts in it.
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
import com.app.raine.tangping.bean.JPKHotGoodsData;

import com.bumptech.glide.Glide;

import java.util.List;

public class GoodsCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder; once set it is kept, even if later parents belong
     * to another context.
     */
    public Context context;
    public List<JPKHotGoodsData.GoodsItem> goodsItems;

    public GoodsCardAdapter(List<JPKHotGoodsData.GoodsItem> goodsItems) {
        this.goodsItems = goodsItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (context == null) context = viewGroup.getContext();
        // Inflated with attachToRoot false because RecyclerView adds the item view to the parent
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_jingdong_item, viewGroup, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns GoodsViewHolder.
        GoodsViewHolder holder = ((GoodsViewHolder) viewHolder);
        Log.d("CardAdapter", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        JPKHotGoodsData.GoodsItem goods = goodsItems.get(position);

        holder.titleView.setText(goods.getSkuName());
        // The price is appended after the '￥' prefix, so a price appended as 19.9 reads ￥19.9.
        holder.priceView.setText(StringHelper.newBuilder("￥").append(goods.getOriginalPrice()).toString());
        // Lets the image view resize to keep the loaded picture's aspect ratio.
        holder.imageView.setAdjustViewBounds(true);
        Glide.with(context)
                .load(goods.getImageUrl())
                .placeholder(R.mipmap.ic_launcher) // 占位图
                .error(android.R.drawable.ic_menu_delete) // 加载错误显示的图片
                .into(holder.imageView);
        // A new listener is made on each bind and captures this item, so a recycled card opens the
        // item it shows now.
        holder.cardView.setOnClickListener(new GoodsLinkClickListener(this, goods));
    }

    @Override
    public int getItemCount() {
        return goodsItems.size();
    }

    /**
     * Looks up the four views once per inflated card, so binding does not repeat the findViewById
     * calls.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView, priceView;
        public ImageView imageView;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_home_item);
            priceView = itemView.findViewById(R.id.tv_price_home_item);
            imageView = itemView.findViewById(R.id.iv_home_item);
            cardView = itemView.findViewById(R.id.cv_home_item);
        }
    }
}
