package com.app.raine.tangping;

import android.app.Application;
import android.content.Context;

import app.monitor.util.SpUtil;

/**
 * Application class: keeps the application context for callbacks that hold no activity, and sets
 * up SpUtil before any screen (or MonitorUtil's static lists) reads it.
 */
public class BmobApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity, so holding it statically does not keep
        // a screen alive.
        context = getApplicationContext();
        SpUtil.init(this);
    }
}
