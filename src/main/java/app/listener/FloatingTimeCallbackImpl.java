package app.listener;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.app.raine.tangping.service.FloatingTimeService;

/**
 * Relays FloatingTimeService running-state changes to FloatingTimeActivity. Each change is posted
 * to the activity's UI thread through SyncResultRunnable, so activity views are touched only
 * there.
 */
public class FloatingTimeCallbackImpl implements FloatingTimeService.Callback {
    public final FloatingTimeActivity activity;


    public FloatingTimeCallbackImpl(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRunningChanged(final boolean running) {
        this.activity.runOnUiThread(new SyncResultRunnable(this, running));
    }
}
