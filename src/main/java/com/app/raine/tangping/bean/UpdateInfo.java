package com.app.raine.tangping.bean;

/** The newest version; the update dialog shows when versionName differs from the app's. */
public class UpdateInfo {
    /**
     * Because the dialog compares for inequality, any different text counts as an update, even an
     * older version.
     */
    private String versionName;
    private String title;
    private String content;
    private boolean forceUpdate;
    private String downloadUrl;

    public String getVersionName() { return versionName; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public boolean isForceUpdate() { return forceUpdate; }
    public String getDownloadUrl() { return downloadUrl; }
}
