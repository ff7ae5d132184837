/*
 * Once the video is prepared, makes the VideoView as wide as the screen and sets its height to
 * keep the video's aspect ratio, then starts playback.
 */
package app.listener;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.app.raine.tangping.activity.VideoConverterActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoConverterActivity activity;

    public VideoPreparedListener(VideoConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        // 按屏幕宽度等比缩放视频
        ViewGroup.LayoutParams layoutParams = activity.videoView.getLayoutParams();
        layoutParams.width = widthPixels;
        // Example: a 1920x1080 video on a 1080-pixel-wide screen gives 1080/1920*1080 = 607.5,
        // which the cast truncates to 607.
        layoutParams.height = (int) ((float) videoHeight / videoWidth * widthPixels);
        activity.videoView.setLayoutParams(layoutParams);
        activity.videoView.start();
    }
}
