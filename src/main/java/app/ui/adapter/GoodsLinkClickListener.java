/*
 * Opens one goods item's material URL with an ACTION_VIEW intent, started from the context that
 * GoodsCardAdapter took when it created its holders.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.raine.tangping.bean.JPKHotGoodsData;

public class GoodsLinkClickListener implements View.OnClickListener {
    public final GoodsCardAdapter adapter;
    public final JPKHotGoodsData.GoodsItem goods;

    public GoodsLinkClickListener(GoodsCardAdapter adapter, JPKHotGoodsData.GoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // Opens the goods page; items without a material URL do nothing on click.
        String materialUrl = goods.getMaterialUrl();
        if (materialUrl != null && !materialUrl.isEmpty()) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(materialUrl)
            );
            // Uses the adapter's context, which onCreateViewHolder sets before any card can be
            // bound and clicked.
            adapter.context.startActivity(intent);
        }
    }
}
