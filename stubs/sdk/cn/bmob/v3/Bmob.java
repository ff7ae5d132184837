// Stand-in for the Bmob SDK (cn.bmob.v3), written from the app's calls: keeps the app id that
// AsyncCustomEndpoints sends with each cloud call.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    static volatile String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
