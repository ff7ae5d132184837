/*
 * Calls DailyNewsActivity.downloadImage() when the view it is set on is clicked; all of the
 * download work happens in the activity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.DailyNewsActivity;

// 点击下载图片
public final class DownloadImageClick implements View.OnClickListener {
    public final DailyNewsActivity activity;

    public DownloadImageClick(DailyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.downloadImage();
    }
}
