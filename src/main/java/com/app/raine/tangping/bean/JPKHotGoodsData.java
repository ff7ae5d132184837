/*
 * Getter-only holder for the goods ranking. Each GoodsItem keeps its price as text, so no number
 * parsing happens here. Its material url may be absent, and GoodsLoginTest shows such cards open
 * nothing.
 */
package com.app.raine.tangping.bean;

import java.util.List;

/** The reply of "get_rexiao_paihangbang", the goods ranking. */
public class JPKHotGoodsData {
    private List<GoodsItem> data;

    public List<GoodsItem> getData() { return data; }

    public static class GoodsItem {
        private String skuName;
        private String originalPrice;
        private String imageUrl;
        private String materialUrl;

        public String getSkuName() { return skuName; }
        public String getOriginalPrice() { return originalPrice; }
        public String getImageUrl() { return imageUrl; }
        public String getMaterialUrl() { return materialUrl; }
    }
}
