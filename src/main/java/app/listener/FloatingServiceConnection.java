/*
 * Android calls onServiceConnected after a successful bind and onServiceDisconnected if the
 * service's process goes away. Between those two calls the activity can reach the clock service
 * directly; at any other time floatingService is null, so the activity must check it before use.
 */
package app.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.app.raine.tangping.service.FloatingTimeService;

/**
 * Keeps the running clock service in the activity's floatingService while it is bound.
 */
public class FloatingServiceConnection implements ServiceConnection {
    public final FloatingTimeActivity activity;

    public FloatingServiceConnection(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder type is ignored, which leaves floatingService as it was.
        if (binder instanceof FloatingTimeService.LocalBinder) {
            activity.floatingService = ((FloatingTimeService.LocalBinder) binder).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.floatingService = null;
    }
}
