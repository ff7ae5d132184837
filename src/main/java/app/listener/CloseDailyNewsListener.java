/*
 * Closes DailyNewsActivity when the view this listener is set on is clicked, by calling finish()
 * on the held activity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.DailyNewsActivity;

public final class CloseDailyNewsListener implements View.OnClickListener {
    public final DailyNewsActivity activity;

    public CloseDailyNewsListener(DailyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
