/*
 * Closes the goods search screen: any click on the attached view finishes the held
 * JingDongSearchActivity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.JingDongSearchActivity;

public final class FinishSearchClick implements View.OnClickListener {
    public final JingDongSearchActivity activity;

    public FinishSearchClick(JingDongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
