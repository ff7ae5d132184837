package app.listener;

import android.os.SystemClock;
import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

/**
 * Hidden switch: enough taps within 800 ms turn on developer mode.
 */
public class DeveloperModeClick implements View.OnClickListener {
    public final PostViewActivity activity;

    public DeveloperModeClick(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 滑动数组 (Array Shift)
        System.arraycopy(activity.tempRecord, 1, activity.tempRecord, 0, activity.tempRecord.length - 1);
        activity.tempRecord[activity.tempRecord.length - 1] = SystemClock.uptimeMillis();

        // Fires when the oldest recorded tap is at most 800 ms old, i.e. tempRecord.length taps
        // happened in that window.
        if (activity.tempRecord[0] >= (SystemClock.uptimeMillis() - 800)) {
            activity.dbHelper.prefs.edit().putBoolean("developer_status", true).apply();
            activity.leftToolsLayout.setVisibility(View.VISIBLE);
        }
    }
}
