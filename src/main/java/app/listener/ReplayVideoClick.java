/*
 * Restarts the activity's video from the beginning and shows a short toast; if the VideoView is
 * not set the click does nothing.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.raine.tangping.activity.VideoConverterActivity;

public final class ReplayVideoClick implements View.OnClickListener {
    public final VideoConverterActivity activity;

    public ReplayVideoClick(VideoConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoView videoView = activity.videoView;
        if (videoView != null) {
            // Seeking to 0 before start makes playback begin from the start, even after the video
            // has finished.
            videoView.seekTo(0);
            activity.videoView.start();
            Toast.makeText(activity, "\u91cd\u65b0\u64ad\u653e", Toast.LENGTH_SHORT).show();
        }
    }
}
