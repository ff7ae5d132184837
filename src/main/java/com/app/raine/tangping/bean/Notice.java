package com.app.raine.tangping.bean;

/** The notice of the init data; versionName tells a new notice from one already confirmed. */
public class Notice {
    private String versionName;
    private String title;
    private String content;
    /**
     * The field is named visibility, so its getter is isVisibility(), and JSON mapping uses the
     * field name.
     */
    private boolean visibility;

    public String getVersionName() { return versionName; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public boolean isVisibility() { return visibility; }
}
