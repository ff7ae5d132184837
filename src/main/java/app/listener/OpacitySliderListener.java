/*
 * Forwards opacity changes to the floating clock. Each user drag sends FloatingTimeService an
 * UPDATE_OPACITY intent carrying the slider's float value; programmatic changes are ignored.
 */
package app.listener;

import android.content.Intent;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.google.android.material.slider.Slider;
import com.app.raine.tangping.service.FloatingTimeService;

public final class OpacitySliderListener implements Slider.OnChangeListener {
    public final FloatingTimeActivity activity;

    public OpacitySliderListener(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            Intent intent = new Intent(activity, FloatingTimeService.class);
            intent.setAction("UPDATE_OPACITY");
            intent.putExtra("opacity", value);
            // If the service is already running, startService hands it this intent rather than
            // creating a second instance.
            activity.startService(intent);
        }
    }
}
