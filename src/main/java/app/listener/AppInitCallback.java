/*
 * Handles the reply to an OkHttp request and, from it, finishes start-up of MainActivity.
 * onResponse takes the first list entry whose nickname is "demo_author" and reads a second JSON
 * document in that entry's description to get the id given to Bmob.initialize. The remaining work
 * runs in one Runnable on the UI thread. It marks the app as initialized, dismisses the init
 * dialog and wires the pager and bottom navigation. It may also start the get_app_init cloud call,
 * whose result goes to AppInitListener.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.Bmob;

import app.monitor.util.SpUtil;
import app.monitor.util.UserAuthStore;
import app.ui.adapter.HomePagerAdapter;

import com.app.raine.tangping.BmobApp;
import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AppInitCallback implements Callback {
    public final MainActivity activity;

    public AppInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failure closes the init dialog and shows the init failure toast on the UI thread.
        Log.d("MainActivity", "onResponse: " + e.getMessage());
        activity.runOnUiThread(() -> {
            activity.initDialog.dismiss();
            Toast.makeText(activity, R.string.text_app_init_fail, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and can be read only once, so the text is kept in
        // responseBody for parsing and for the log at the end.
        String responseBody = response.body().string();
        JsonObject res = JsonParser.parseString(responseBody).getAsJsonObject();
        
        if (res.get("code").getAsInt() == 200) {
            JsonArray data = res.get("data").getAsJsonObject().get("list").getAsJsonArray();
            
            for (int i = 0; i < data.size(); i++) {
                JsonObject entry = data.get(i).getAsJsonObject();
                // The break stops at the first match; if no entry matches, the loop ends without
                // posting any UI work.
                if (entry.get("nickname").getAsString().equals("demo_author")) {
                    String description = entry.get("description").getAsString();
                    // description holds JSON text of its own, such as {"data":"<id>"}, and its
                    // data member is the id handed to Bmob.
                    String bmobAppId = JsonParser.parseString(description).getAsJsonObject().get("data").getAsString();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("MainActivity", "run() called " + bmobAppId);
                            // Bmob is set up with the received id before the get_app_init call
                            // further down uses AsyncCustomEndpoints.
                            Bmob.initialize(BmobApp.context, bmobAppId);
                            Log.e("BmobApp", "reInitialize: " + bmobAppId);
                            UserAuthStore.getInstance(activity).prefs.edit().putBoolean("initialized_status", true).apply();
                            activity.initDialog.dismiss();
                            activity.messageHandler.sendEmptyMessage(1003);
                            
                            activity.redBagLogo = activity.findViewById(R.id.iv_redbag);
                            activity.redBagContainer = activity.findViewById(R.id.ll_redbag);
                            activity.bottomNavigation = activity.findViewById(R.id.nav_view);
                            activity.viewPager = activity.findViewById(R.id.viewPager);
                            HomePagerAdapter adapter = new HomePagerAdapter(activity);
                            activity.viewPager.setAdapter(adapter);
                            // Swiping is switched off on this ViewPager2, so pages change only
                            // through code, such as the navigation listener set next.
                            activity.viewPager.setUserInputEnabled(false);
                            
                            activity.bottomNavigation.setOnNavigationItemSelectedListener(new MainNavListener(activity));
                            
                            if (UserAuthStore.getInstance(activity).isInitialized()) {
                                new AsyncCustomEndpoints().callEndpoint("get_app_init", new AppInitListener(activity));
                            }
                            
                            if (SpUtil.prefs.getBoolean("KEY_MONITOR_IS_GOING", false)) {
                                activity.messageHandler.sendEmptyMessage(1002);
                            }
                        }
                    });
                    break;
                }
            }
        } else {
            // Posted to the UI thread: this callback runs on OkHttp's thread, which has no Looper.
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.text_app_init_fail, Toast.LENGTH_SHORT).show());
        }
        
        // Logged for every response right after the UI work is posted, not after that work has
        // run.
        Log.d("MainActivity", "onResponse: " + responseBody);
    }
}
