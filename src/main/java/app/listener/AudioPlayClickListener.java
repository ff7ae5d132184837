package app.listener;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.DailyNewsActivity;

import java.io.IOException;

// 播放按钮点击监听器
public final class AudioPlayClickListener implements View.OnClickListener {
    public final DailyNewsActivity activity;

    public AudioPlayClickListener(DailyNewsActivity activity) {
        this.activity = activity;
    }

    /**
     * The first tap creates and starts the player; later taps toggle pause and play. A player that
     * failed to load is released, so the next tap loads it again.
     */
    @Override
    public final void onClick(View v) {
        if (activity.mediaPlayer == null) {
            try {
                activity.mediaPlayer = new MediaPlayer();
                activity.mediaPlayer.setDataSource(activity.audioUrl);
                // prepare is synchronous, so the UI thread waits while the audio loads.
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();
                // Read and flipped on later taps.
                activity.playing = true;
                activity.audioFab.setImageResource(android.R.drawable.ic_media_pause);
            } catch (IOException e) {
                e.printStackTrace();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
                Toast.makeText(activity, "音频播放失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (activity.playing) {
                activity.mediaPlayer.pause();
                activity.audioFab.setImageResource(android.R.drawable.ic_media_play);
            } else {
                activity.mediaPlayer.start();
                activity.audioFab.setImageResource(android.R.drawable.ic_media_pause);
            }
            activity.playing = !activity.playing;
        }
    }
}
