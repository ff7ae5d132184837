/*
 * Holder for the daily news reply, with getters only. getData can be null, so check getCode first.
 * DataBean's date has the yyyy-MM-dd shape that DateUtil.getWeekday parses, and news holds the
 * lines in reply order.
 */
package com.app.raine.tangping.bean;

import java.util.List;

/** The reply of "get_daily_news"; code 200 means data is set. */
public class DailyNewsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String date;
        private String headImage;
        private String audio;
        private String image;
        private List<String> news;

        /** yyyy-MM-dd */
        public String getDate() { return date; }
        public String getHeadImage() { return headImage; }
        public String getAudio() { return audio; }
        public String getImage() { return image; }
        public List<String> getNews() { return news; }
    }
}
