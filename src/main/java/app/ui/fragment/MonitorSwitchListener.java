/*
 * Reacts to the monitor switch. Turning it on starts the monitor through MonitorUtil if the
 * foreground-service permission is granted, and turning it off sends a shutdown broadcast. The
 * on/off state is stored under KEY_MONITOR_IS_GOING, and the fragment's settings button is shown
 * only while monitoring is on.
 */
package app.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.raine.tangping.fragment.LatestPostsFragment;

import app.monitor.util.MonitorUtil;
import app.monitor.util.SpUtil;

public final class MonitorSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final LatestPostsFragment fragment;
    public MonitorSwitchListener(LatestPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int result = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.FOREGROUND_SERVICE);
            // Without the permission, the switch is turned back off, the stored flag is reset and
            // the permission is requested with code 1001; the early return skips the shared save
            // below.
            if (result != PackageManager.PERMISSION_GRANTED) {
                fragment.monitorSwitch.setChecked(false);
                fragment.settingButton.setVisibility(View.INVISIBLE);
                SpUtil.editor.putBoolean("KEY_MONITOR_IS_GOING", false);
                SpUtil.editor.commit();
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.FOREGROUND_SERVICE}, 1001);
                return;
            }
            MonitorUtil.start(fragment.getContext());
        } else {
            // The service is stopped by a broadcast action rather than a direct call.
            fragment.getActivity().sendBroadcast(new Intent("com.raine.app.geekbang.utils.MonitorUtil.ACTION_SHUTDOWN_SERVICE"));
        }
        SpUtil.editor.putBoolean("KEY_MONITOR_IS_GOING", isChecked);
        SpUtil.editor.commit();
        fragment.settingButton.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }
}
