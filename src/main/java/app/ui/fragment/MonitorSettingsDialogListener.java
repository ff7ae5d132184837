/*
 * On tap, builds a monitor settings dialog from the monitor_setting layout, filled in from stored
 * preferences: a delay choice and two keyword fields. Confirming hands the radio group and both
 * fields to MonitorSettingsClickListener, while cancelling only closes the dialog. Each tap
 * inflates a fresh layout, so the dialog shows the values stored at that moment.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.raine.tangping.R;
import com.app.raine.tangping.fragment.LatestPostsFragment;

import app.monitor.util.SpUtil;

public final class MonitorSettingsDialogListener implements View.OnClickListener {
    public final LatestPostsFragment fragment;
    public final LayoutInflater inflater;
    public final ViewGroup container;

    public MonitorSettingsDialogListener(LatestPostsFragment fragment, LayoutInflater inflater, ViewGroup container) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.monitor_setting, container, false);
        RadioGroup radioGroup = layout.findViewById(R.id.rg_delay);
        // The delay defaults to 5000 ms; the option of the stored delay is checked.
        long delay = SpUtil.getLong("KEY_MONITOR_TIME_DELAY", 5000L);
        RadioButton rb_5s = layout.findViewById(R.id.rb_5s);
        RadioButton rb_10s = layout.findViewById(R.id.rb_10s);
        RadioButton rb_30s = layout.findViewById(R.id.rb_30s);
        RadioButton rb_60s = layout.findViewById(R.id.rb_60s);
        // Only the button matching the stored delay is checked; a stored value such as 15000
        // matches none of them and leaves the group with nothing selected.
        rb_5s.setChecked(delay == 5000L);
        rb_10s.setChecked(delay == 10000L);
        rb_30s.setChecked(delay == 30000L);
        rb_60s.setChecked(delay == 60000L);
        EditText et_blocked_keyword = layout.findViewById(R.id.et_blocked_keyword);
        EditText et_monitor_keyword = layout.findViewById(R.id.et_monitor_keyword);
        // When nothing is stored, each keyword field falls back to a default list joined with '#'.
        et_blocked_keyword.setText(SpUtil.getString("KEY_BLOCKED_KEYWORD", "拼多多#猫超#京东"));
        et_monitor_keyword.setText(SpUtil.getString("KEY_MONITOR_KEYWORD", "必中#0元#无门槛#零元#红包#bug#神价#大水#秒推#速度#手慢无#立减金#银行"));
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        // Not cancelable, so the back key or a tap outside cannot dismiss it; only the two buttons
        // close it.
        builder.setCancelable(false);
        builder.setView(layout);
        builder.setPositiveButton("确认修改", new MonitorSettingsClickListener(fragment, radioGroup, et_blocked_keyword, et_monitor_keyword));
        // A null listener means this button just closes the dialog and leaves the stored values as
        // they are.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
