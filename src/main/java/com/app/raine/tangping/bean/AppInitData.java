/*
 * Holder for the app init reply, with private fields, only getters and no constructor arguments.
 * Whatever builds it must therefore set the fields directly, as a reflection-based JSON reader
 * does. Any field missing from the reply stays null, which is why showRedBag checks getRedbag
 * before using it.
 */
package com.app.raine.tangping.bean;

/** The reply of "get_app_init", also kept in UserAuthStore as JSON. */
public class AppInitData {
    private UpdateInfo updateInfo;
    private Notice notice;
    private PostTab[] postTabs;
    private HotPostTab[] hotPostTabs;
    private String latestVersionName;
    private String downloadUrl;
    private String qqGroupUrl;
    private Redbag redbag;

    public UpdateInfo getUpdateInfo() { return updateInfo; }
    public Notice getNotice() { return notice; }
    public PostTab[] getPostTabs() { return postTabs; }
    public HotPostTab[] getHotPostTabs() { return hotPostTabs; }
    public String getLatestVersionName() { return latestVersionName; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getQqGroupUrl() { return qqGroupUrl; }
    public Redbag getRedbag() { return redbag; }
}
