/*
 * Opens a search result on tap with an ACTION_VIEW intent. It uses the item's coupon link when
 * that is non-null and non-empty, and otherwise the fallback string fixed at construction. The
 * intent is started from the search adapter's context.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.raine.tangping.bean.JPKSearchGoodsData;

public class SearchLinkClickListener implements View.OnClickListener {
    /**
     * Read only when the coupon link is null or empty.
     */
    public final String fallbackUrl;
    public final SearchGoodsAdapter adapter;
    public final JPKSearchGoodsData.DataBean bean;

    public SearchLinkClickListener(SearchGoodsAdapter adapter, JPKSearchGoodsData.DataBean bean, String fallbackUrl) {
        this.adapter = adapter;
        this.bean = bean;

        // 如果优惠券链接为空则跳转到兜底链接
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onClick(View v) {
        // 提取优惠券链接
        String couponLink = bean.getCoupon_link();
        if (couponLink != null && !couponLink.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(couponLink));
            adapter.context.startActivity(intent);
        } else {
            // 优惠券链接为空，跳转到兜底链接
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            adapter.context.startActivity(intent);
        }
    }
}
