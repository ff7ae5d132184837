/*
 * Getter-only holder for one page of goods search results. Its snake_case fields and getter names
 * mirror the reply's keys. Each DataBean gives a name, a price kept as text, an image url and a
 * coupon link.
 */
package com.app.raine.tangping.bean;

import java.util.List;

/** The reply of "get_rexiao_sousuo", one page of goods search results. */
public class JPKSearchGoodsData {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String sku_name;
        private String price;
        private String image_url;
        private String coupon_link;

        public String getSku_name() { return sku_name; }
        public String getPrice() { return price; }
        public String getImage_url() { return image_url; }
        public String getCoupon_link() { return coupon_link; }
    }
}
