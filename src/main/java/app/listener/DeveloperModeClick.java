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
        System.arraycopy(activity.titleTapTimes, 1, activity.titleTapTimes, 0, activity.titleTapTimes.length - 1);
        activity.titleTapTimes[activity.titleTapTimes.length - 1] = SystemClock.uptimeMillis();

        // Fires when the oldest recorded tap is at most 800 ms old, i.e. titleTapTimes.length taps
        // happened in that window.
        if (activity.titleTapTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
            activity.authStore.prefs.edit().putBoolean("developer_status", true).apply();
            activity.leftToolsLayout.setVisibility(View.VISIBLE);
        }
    }
}
