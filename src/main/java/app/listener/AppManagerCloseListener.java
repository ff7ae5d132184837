/*
 * Click handler that closes the AppManagerActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.AppManagerActivity;

public final class AppManagerCloseListener implements View.OnClickListener {
    public final AppManagerActivity activity;

    public AppManagerCloseListener(AppManagerActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
