/*
 * Starts a time sync for the bound floating clock service. It disables the sync button and shows
 * progress, then runs a DelayedCallbackTask on a new thread if the device reports a connected
 * network; otherwise it calls the callback at once with onRunningChanged(false).
 */
package app.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.app.raine.tangping.service.FloatingTimeService;

import app.floating.timer.DelayedCallbackTask;

public final class FloatingSyncClick implements View.OnClickListener {
    public final FloatingTimeActivity activity;

    public FloatingSyncClick(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With no bound service the click does nothing and the button stays enabled.
        if (activity.floatingService != null) {
            activity.syncButton.setEnabled(false);
            activity.syncProgress.setVisibility(View.VISIBLE);
            FloatingTimeService service = activity.floatingService;
            FloatingTimeCallbackImpl callback = new FloatingTimeCallbackImpl(activity);
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                new Thread(new DelayedCallbackTask(service, callback)).start();
            } else {
                callback.onRunningChanged(false);
            }
        }
    }
}
