/*
 * Value object for one installed package. It is filled once through the constructor and read back
 * through getters. Since appIcon is transient, an AppInfo that has been serialized and read back
 * has a null icon, so any code calling getAppIcon on such a copy must handle null.
 */
package com.app.raine.tangping.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/** An installed app; lists of it travel in a Bundle, so the icon is not serialized. */
public class AppInfo implements Serializable {
    private String appName;
    private String packageName;
    /**
     * Drawable is not Serializable, so without transient, serializing an AppInfo would throw
     * NotSerializableException. Copies that are read back get null here instead.
     */
    private transient Drawable appIcon;
    private boolean system;
    private String versionName;
    private int versionCode;
    private int minSdkVersion;
    private int targetSdkVersion;
    private long firstInstallTime;
    private long lastUpdateTime;
    private boolean enabled;

    /**
     * Stores each argument as given, with no checks, so nulls pass straight through to the
     * getters.
     */
    public AppInfo(String appName, String packageName, Drawable appIcon, boolean system, String versionName, int versionCode,
                   int minSdkVersion, int targetSdkVersion, long firstInstallTime, long lastUpdateTime, boolean enabled) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.system = system;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.minSdkVersion = minSdkVersion;
        this.targetSdkVersion = targetSdkVersion;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.enabled = enabled;
    }

    public String getAppName() { return appName; }
    public String getPackageName() { return packageName; }
    public Drawable getAppIcon() { return appIcon; }
    public String getVersionName() { return versionName; }
    public int getVersionCode() { return versionCode; }
    public int getMinSdkVersion() { return minSdkVersion; }
    public int getTargetSdkVersion() { return targetSdkVersion; }
    /**
     * The two times are longs and are returned exactly as passed to the constructor.
     */
    public long getFirstInstallTime() { return firstInstallTime; }
    public long getLastUpdateTime() { return lastUpdateTime; }
}
