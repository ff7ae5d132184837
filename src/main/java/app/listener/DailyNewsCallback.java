/*
 * Receives the reply from the daily news cloud-code call and moves its handling to the UI thread
 * by posting a DailyNewsLoadTask with the result and any exception.
 */
package app.listener;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.activity.DailyNewsActivity;

public class DailyNewsCallback extends CloudCodeListener {
    public final DailyNewsActivity activity;

    public DailyNewsCallback(DailyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object result, BmobException exception) {
        activity.runOnUiThread(new DailyNewsLoadTask(this, exception, result));
    }
}
