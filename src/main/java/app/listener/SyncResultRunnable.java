/*
 * Ends a sync on the screen: run re-enables the floating activity's sync button, hides its
 * progress indicator and shows one of two toasts chosen by success. It changes views, so it must
 * run on the main thread.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.FloatingTimeActivity;

public final class SyncResultRunnable implements Runnable {
    public final FloatingTimeCallbackImpl callback;
    public final boolean success;

    public SyncResultRunnable(FloatingTimeCallbackImpl callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public final void run() {
        FloatingTimeActivity floatingActivity = callback.activity;
        floatingActivity.syncButton.setEnabled(true);
        floatingActivity.syncProgress.setVisibility(View.GONE);
        Toast.makeText(callback.activity, success ? "\u540c\u6b65\u6210\u529f" : "\u540c\u6b65\u5931\u8d25",
                Toast.LENGTH_SHORT).show();
    }
}
