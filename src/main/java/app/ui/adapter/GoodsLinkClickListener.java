package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.raine.tangping.bean.JPKHotGoodsData;

/**
 * Click handler for a goods card.
 */
public class GoodsLinkClickListener implements View.OnClickListener {
    public final GoodsCardAdapter adapter;
    public final JPKHotGoodsData.GoodsItem goods;

    public GoodsLinkClickListener(GoodsCardAdapter adapter, JPKHotGoodsData.GoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // Opens the image link only when the goods item has a material URL
        String materialUrl = goods.getMaterialUrl();
        // The check is on the material URL, but the intent opens the image URL, so items without a
        // material URL do nothing on click.
        if (materialUrl != null && !materialUrl.isEmpty()) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(goods.getImageUrl())
            );
            adapter.context.startActivity(intent);
        }
    }
}
