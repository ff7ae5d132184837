/*
 * Lazily created singleton over the "user_auth" preferences. It reads a Gson-decoded AppInitData
 * object and an initialized flag that defaults to false.
 */
package app.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.raine.tangping.bean.AppInitData;

import com.google.gson.Gson;

public class UserAuthStore {
    public static volatile UserAuthStore instance;
    public Gson gson = new Gson();
    public SharedPreferences prefs;

    public UserAuthStore(Context context) {
        this.prefs = context.getSharedPreferences("user_auth", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. That instance keeps
     * the application context taken from the first caller, and context arguments on later calls
     * are ignored.
     */
    public static UserAuthStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UserAuthStore.class) {
                if (instance == null) {
                    instance = new UserAuthStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AppInitData getAppInitData() {
        String json = prefs.getString("app_init_data_object", "");
        return gson.fromJson(json, AppInitData.class);
    }

    public boolean isInitialized() {
        return prefs.getBoolean("initialized_status", false);
    }
}
