/*
 * Starts a video download if storage write access is held. On API 23 and above without that
 * permission, it requests both storage permissions and stops, so the user has to tap again after
 * granting. Otherwise, if a video URL is set, it names the file after the current time and runs a
 * VideoDownloader task.
 */
package app.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.monitor.util.VideoDownloader;
import app.util.text.StringHelper;

import com.app.raine.tangping.activity.VideoConverterActivity;

public final class DownloadVideoClick implements View.OnClickListener {
    public final VideoConverterActivity activity;

    public DownloadVideoClick(VideoConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean hasPermission;
        // Runtime permissions exist only from API 23; a result other than PERMISSION_GRANTED
        // triggers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
            hasPermission = false;
        } else {
            hasPermission = true;
        }
        if (hasPermission && activity.videoUrl != null) {
            // Example: a click at 123456789 ms gives video_123456789.mp4, so two clicks give
            // distinct names unless they fall in the same millisecond.
            String fileName = StringHelper.newBuilder("video_").append(System.currentTimeMillis()).append(".mp4").toString();
            VideoDownloader downloader = new VideoDownloader(activity, activity.videoUrl, fileName);
            // DownloadTask is an inner class, so it has to be created from the downloader instance
            // it belongs to.
            downloader.new DownloadTask().execute(downloader.url);
            Toast.makeText(activity, "\u5f00\u59cb\u4e0b\u8f7d\u89c6\u9891", Toast.LENGTH_SHORT).show();
        }
    }
}
