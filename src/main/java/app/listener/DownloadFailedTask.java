/*
 * Reports a failed download in DailyNewsActivity by hiding the loading indicator, then showing a
 * toast with the IOException's message. It touches views, so it needs the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.app.raine.tangping.activity.DailyNewsActivity;

import java.io.IOException;

// 下载失败回调
public final class DownloadFailedTask implements Runnable {
    public final DailyNewsActivity activity;
    public final IOException error;

    public DownloadFailedTask(DailyNewsActivity activity, IOException error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        activity.hideLoading();
        Toast.makeText(activity, "下载失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
