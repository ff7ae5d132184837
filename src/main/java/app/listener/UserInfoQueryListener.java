/*
 * Cloud-code callback for the current user's info on MainActivity. A non-null reply is parsed into
 * User and written to UserAuthStore's preferences twice: the whole object as JSON under
 * user_object and the user name under username. A null reply schedules message 1003 on the
 * activity's messageHandler one minute later. A request error is only logged.
 */
package app.listener;

import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.bean.User;

import app.monitor.util.UserAuthStore;
import com.google.gson.Gson;

public class UserInfoQueryListener extends CloudCodeListener {


    public final MainActivity activity;

    public UserInfoQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, BmobException e) {
        Log.d("MainActivity", "done() called with: object = [" + object + "], e = [" + e + "]");
        // 请求成功
        if (e == null) {
            if(object!=null) {
                String result = object.toString();
                Log.d("MainActivity", "convertResult() called with: result = [" + result + "]");
                // The user is serialised again with the store's own Gson, so the stored JSON
                // reflects User's fields rather than the raw reply text.
                User user = new Gson().fromJson(result, User.class);

                final UserAuthStore userAuthStore = UserAuthStore.getInstance(activity);
                // The two values are written as separate edits, each with apply(), which writes to
                // disk asynchronously.
                userAuthStore.prefs.edit().putString(
                        "user_object", userAuthStore.gson.toJson(user)
                ).apply();

// 添加用户名单独存储
                userAuthStore.prefs.edit().putString(
                        "username", user.getUserName()
                ).apply();
                Log.d("MainActivity", "convertResult() called with: user = [" + user + "]");
            }else{
                // The 60000 ms delay is one minute; how message 1003 is handled is decided by
                // messageHandler.
                activity.messageHandler.sendEmptyMessageDelayed(1003, 60000L);

            }
        } else {
            StringBuilder stringBuilder = new StringBuilder(" ");
            stringBuilder.append(e.getMessage());
            Log.e("MainActivity", stringBuilder.toString());
        }
    }

}
