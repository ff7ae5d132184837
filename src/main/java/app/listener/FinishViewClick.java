/*
 * Closes the view screen: any click on the attached view finishes the held ViewActivity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.ViewActivity;

public final class FinishViewClick implements View.OnClickListener {
    public final ViewActivity activity;

    public FinishViewClick(ViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
