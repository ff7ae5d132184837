/*
 * Closes the floating clock settings screen: any click on the attached view finishes the held
 * FloatingTimeActivity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.FloatingTimeActivity;

public final class FinishFloatingClick implements View.OnClickListener {
    public final FloatingTimeActivity activity;

    public FinishFloatingClick(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
