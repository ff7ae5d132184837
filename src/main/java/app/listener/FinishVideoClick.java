/*
 * Closes the video converter screen: any click on the attached view finishes the held
 * VideoConverterActivity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.VideoConverterActivity;

public final class FinishVideoClick implements View.OnClickListener {
    public final VideoConverterActivity activity;

    public FinishVideoClick(VideoConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
