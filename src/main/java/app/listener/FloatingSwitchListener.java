/*
 * Drives the floating clock from a switch. Switching on does nothing if the service already runs;
 * otherwise, with overlay permission and no bound service, it starts FloatingTimeService with the
 * current opacity and hue colour. If either condition fails, it turns the switch back off, shows a
 * toast and, on API 23 and above, opens the overlay permission screen for this package, whose
 * result returns under REQUEST_OVERLAY. Switching off broadcasts the service's shutdown action.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.app.raine.tangping.service.FloatingTimeService;

import app.util.text.StringHelper;

public final class FloatingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final FloatingTimeActivity activity;

    public FloatingSwitchListener(FloatingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            if (!activity.isServiceRunning()) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Before API 23 overlays need no runtime grant, so the check is true without
                // calling canDrawOverlays.
                boolean canDrawOverlays = sdkInt < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
                if (canDrawOverlays && activity.floatingService == null) {
                    Intent intent = new Intent(activity, FloatingTimeService.class);
                    intent.putExtra("opacity", activity.opacitySlider.getValue());
                    intent.putExtra("color", Color.HSVToColor(new float[]{activity.hueSlider.getValue(), 1.0F, 1.0F}));
                    activity.startService(intent);
                } else {
                    // Unchecking here calls this listener again with false, which also sends the
                    // shutdown broadcast.
                    activity.floatingSwitch.setChecked(false);
                    Toast.makeText(activity,
                            "\u8bf7\u6388\u4e88\u60ac\u6d6e\u7a97\u6743\u9650\u4ee5\u4f7f\u7528\u60ac\u6d6e\u65f6\u949f\u529f\u80fd",
                            Toast.LENGTH_LONG).show();
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        // 打开悬浮窗权限设置页
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse(StringHelper.newBuilder("package:").append(activity.getPackageName()).toString())), FloatingTimeActivity.REQUEST_OVERLAY);
                    }
                }
            }
        } else {
            activity.sendBroadcast(new Intent("com.app.raine.tangping.service.FloatingTimeService.ACTION_SHUTDOWN_SERVICE"));
        }
    }
}
