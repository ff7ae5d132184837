/*
 * Blocks whichever thread runs it for two seconds and then reports a running state of true to the
 * callback. An interrupt during that wait reports false instead, and a null callback silences both
 * outcomes.
 */
package app.floating.timer;

import com.app.raine.tangping.service.FloatingTimeService;

public final class DelayedCallbackTask implements Runnable {
    public final FloatingTimeService service;
    public final FloatingTimeService.Callback callback;

    public DelayedCallbackTask(FloatingTimeService floatingTimeService, FloatingTimeService.Callback callback) {
        this.service = floatingTimeService;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000);
            if (callback != null) {
                callback.onRunningChanged(true);
            }
        } catch (InterruptedException unused) {
            if (callback != null) {
                callback.onRunningChanged(false);
            }
        }
    }
}
