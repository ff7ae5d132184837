package com.app.raine.tangping.bean;

/** The reply of the video-link parse; error 200 means data holds the video url. */
public class Douyin {
    private int error;
    private String msg;
    /**
     * Read data only when error is 200; otherwise it may be null.
     */
    private DataBean data;

    public int getError() { return error; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String url;

        public String getUrl() { return url; }
    }
}
