/*
 * Runs on a java.util.Timer thread and only posts a TimeUpdateTask to the service's handler, so
 * the clock views change on that handler's thread.
 */
package app.floating.timer;

import com.app.raine.tangping.service.FloatingTimeService;

import java.util.TimerTask;

public class TimeTickTask extends TimerTask {
    public final FloatingTimeService service;

    public TimeTickTask(FloatingTimeService floatingTimeService) {
        this.service = floatingTimeService;
    }

    @Override
    public void run() {
        this.service.handler.post(new TimeUpdateTask(this));
    }
}
