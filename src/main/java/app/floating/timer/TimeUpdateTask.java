/*
 * Writes the current wall-clock time into the service's two text views: hours, minutes and seconds
 * in one, and milliseconds in the other.
 */
package app.floating.timer;

import com.app.raine.tangping.service.FloatingTimeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUpdateTask implements Runnable {
    public final TimeTickTask tickTask;

    public TimeUpdateTask(TimeTickTask timeTickTask) {
        this.tickTask = timeTickTask;
    }

    @Override
    public final void run() {
        FloatingTimeService service = this.tickTask.service;
        // A single reading feeds both views, so the seconds and the millisecond part always agree.
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        service.timeView.setText(simpleDateFormat.format(new Date(currentTimeMillis)));
        // The remainder is zero-padded to three digits, so 7 becomes ".007".
        service.millisView.setText(String.format(Locale.getDefault(), ".%03d", currentTimeMillis % 1000));
    }
}
