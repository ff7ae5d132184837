/*
 * Turns a hue slider into a colour. On each user drag it builds a fully saturated, fully bright
 * colour, paints the preview with it and sends it to FloatingTimeService in an UPDATE_COLOR
 * intent; programmatic changes are ignored.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Color;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.google.android.material.slider.Slider;
import com.app.raine.tangping.service.FloatingTimeService;

public final class ColorSliderListener implements Slider.OnChangeListener {
    public final FloatingTimeActivity activity;

    public ColorSliderListener(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            // The slider value is the hue in degrees, e.g. 120 gives pure green 0xFF00FF00.
            int color = Color.HSVToColor(new float[]{value, 1.0F, 1.0F});
            activity.colorPreview.setBackgroundColor(color);
            Intent intent = new Intent(activity, FloatingTimeService.class);
            intent.setAction("UPDATE_COLOR");
            intent.putExtra("color", color);
            activity.startService(intent);
        }
    }
}
