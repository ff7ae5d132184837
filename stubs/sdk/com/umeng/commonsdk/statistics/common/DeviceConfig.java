// Stand-in for the Umeng SDK (com.umeng.commonsdk), written from the app's calls: a stable id for
// this device, a random UUID made once and kept in SharedPreferences.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceConfig {
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
