/*
 * Startup shows a loading dialog and enqueues an OkHttp request for the app id. The request's
 * address comes from the app_id_url string resource. OkHttp delivers AppInitCallback's result on a
 * worker thread, so later UI steps come back as messages to messageHandler, which runs on the main
 * looper. The view fields are not assigned in this class. showRedBag dereferences redBagLogo and
 * redBagContainer, so both must be set before message 1001 is handled.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.Redbag;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.listener.AppInitCallback;
import app.listener.MainBannerHideListener;
import app.listener.RedBagClickListener;
import app.listener.UserInfoQueryListener;
import app.monitor.util.MonitorUtil;
import app.monitor.util.UserAuthStore;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: fetches the backend app id, after which AppInitCallback builds the home pager and the
 * bottom navigation. Messages: 1001 init data stored, 1002 start the monitor, 1003 query the user.
 */
public class MainActivity extends AppCompatActivity {

    public ProgressDialog initDialog;
    public ImageView redBagLogo;
    public LinearLayout redBagContainer;
    public BottomNavigationView bottomNavigation;
    public ViewPager2 viewPager;

    /**
     * Tied to the main looper so that messages sent from network callback threads do their view
     * work on the UI thread.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    showRedBag();
                    break;
                case 1002:
                    MonitorUtil.start(MainActivity.this);
                    break;
                case 1003:
                    JSONObject params = new JSONObject();
                    try {
                        // If put fails, the trace is printed and the query is still sent, only
                        // without a deviceId.
                        params.put("deviceId", DeviceConfig.getDeviceId(MainActivity.this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply of the get_user_info cloud function for this device goes to
                    // UserInfoQueryListener.
                    new AsyncCustomEndpoints().callEndpoint("get_user_info", params, new UserInfoQueryListener(MainActivity.this));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The dialog is shown before the request goes out, and this class never dismisses it.
        initDialog = new ProgressDialog(this);
        initDialog.setMessage(getString(R.string.text_data_loading));
        initDialog.show();
        // The app id service's address is a setting (res/values/config.xml).
        Request request = new Request.Builder().url(getString(R.string.app_id_url)).build();
        // enqueue returns at once, and AppInitCallback receives the response or the failure later.
        new OkHttpClient().newCall(request).enqueue(new AppInitCallback(this));
    }

    /**
     * Shows the red bag banner of the stored init data, when it has one to show.
     */
    public final void showRedBag() {
        AppInitData appInitData = UserAuthStore.getInstance(this).getAppInitData();
        // Returns quietly when nothing is stored yet or the data has no red bag, so an early call
        // changes nothing.
        if (appInitData == null || appInitData.getRedbag() == null) return;
        Redbag.LogoRedBag logo = appInitData.getRedbag().getLogo();
        // A missing logo, or one whose show flag is false, leaves the container's visibility as it
        // was.
        if (logo != null && logo.isShow()) {
            Glide.with(this).load(logo.getImage()).into(redBagLogo);
            redBagLogo.setOnClickListener(new RedBagClickListener(this, logo));
            findViewById(R.id.iv_redbag_close).setOnClickListener(new MainBannerHideListener(this));
            redBagContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads this package's versionName from the PackageManager. On any exception it prints the
     * trace and returns "". It returns null when the package declares no versionName.
     */
    public final String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
