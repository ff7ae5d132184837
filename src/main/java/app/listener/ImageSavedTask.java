/*
 * Reports a saved image in DailyNewsActivity by hiding the loading indicator and showing a long
 * toast. It touches views, so it needs the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.app.raine.tangping.activity.DailyNewsActivity;

// 图片保存成功回调
public final class ImageSavedTask implements Runnable {
    public final DailyNewsActivity activity;

    public ImageSavedTask(DailyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideLoading();
        Toast.makeText(activity, "图片已保存到下载目录", Toast.LENGTH_LONG).show();
    }
}
