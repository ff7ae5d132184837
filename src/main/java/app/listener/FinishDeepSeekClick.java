/*
 * Closes the DeepSeek screen: any click on the attached view finishes the held DeepSeekActivity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.DeepSeekActivity;

public final class FinishDeepSeekClick implements View.OnClickListener {
    public final DeepSeekActivity activity;

    public FinishDeepSeekClick(DeepSeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
