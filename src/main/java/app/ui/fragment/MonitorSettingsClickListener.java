/*
 * Saves the monitor settings from a dialog when its button is pressed: the polling delay picked
 * with the radio buttons and the blocked and monitored keyword texts, all written through SpUtil.
 * After saving, it sends a broadcast with a fixed action and rebuilds MonitorUtil's two keyword
 * arrays from the stored strings. Each array is split on "#", so this listener is what keeps
 * MonitorUtil in step with the stored values when the dialog is confirmed.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.monitor.util.MonitorUtil;
import app.monitor.util.SpUtil;

import com.app.raine.tangping.R;
import com.app.raine.tangping.fragment.LatestPostsFragment;

public class MonitorSettingsClickListener implements DialogInterface.OnClickListener {
    public final LatestPostsFragment fragment;
    public final RadioGroup radioGroup;
    public final EditText blockedKeywordInput;
    public final EditText monitorKeywordInput;

    public MonitorSettingsClickListener(LatestPostsFragment latestPostsFragment, RadioGroup radioGroup, EditText blockedKeywordInput, EditText monitorKeywordInput) {
        this.fragment = latestPostsFragment;
        this.radioGroup = radioGroup;
        this.blockedKeywordInput = blockedKeywordInput;
        this.monitorKeywordInput = monitorKeywordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the delay of the radio button checked when the dialog is confirmed.
        RadioGroup.OnCheckedChangeListener delayListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids that match no case, such as the -1 that getCheckedRadioButtonId returns when
                // nothing is checked, go to default and store nothing, so the saved delay stays as
                // it was.
                long timeDelay = 10000;
                // The delay is in milliseconds; for example, with rb_30s checked, 30000 is saved
                // under KEY_MONITOR_TIME_DELAY.
                switch (checkedId) {
                    default:
                        break;
                    case R.id.rb_5s:
                        timeDelay = 5000;
                        SpUtil.putLong("KEY_MONITOR_TIME_DELAY", timeDelay);
                        break;
                    case R.id.rb_10s:
                        timeDelay = 10000;
                        SpUtil.putLong("KEY_MONITOR_TIME_DELAY", timeDelay);
                        break;
                    case R.id.rb_30s:
                        timeDelay = 30000;
                        SpUtil.putLong("KEY_MONITOR_TIME_DELAY", timeDelay);
                        break;
                    case R.id.rb_60s:
                        timeDelay = 60000;
                        SpUtil.putLong("KEY_MONITOR_TIME_DELAY", timeDelay);
                        break;
                }
                // The broadcast is sent after every call, whichever branch ran and even when
                // nothing was stored.
                fragment.getActivity().sendBroadcast(new Intent("com.raine.app.geekbang.utils.MonitorUtil.ACTION_SET_TIME_DELAY"));
            }
        };
        // The listener is never set on the group; it runs exactly once here with the id that is
        // checked at this moment.
        delayListener.onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());

        Editable blockedText = blockedKeywordInput.getText();
        if (blockedText != null) {
            String keyword = blockedText.toString();
            // An empty field skips the write, so clearing it keeps the keyword saved earlier.
            if (!keyword.isEmpty()) {
                SpUtil.putString("KEY_BLOCKED_KEYWORD", keyword);
            }
        }

        Editable monitorText = monitorKeywordInput.getText();
        if (monitorText != null) {
            String keyword = monitorText.toString();
            if (!keyword.isEmpty()) {
                SpUtil.putString("KEY_MONITOR_KEYWORD", keyword);
            }
        }
        // reload the keyword lists from the stored preferences
        MonitorUtil.monitorKeywords = SpUtil.getString("KEY_MONITOR_KEYWORD", "必中#0元#无门槛#零元#红包#bug#神价#大水#秒推#速度#手慢无#立减金#银行").split("#");
        MonitorUtil.blockedKeywords = SpUtil.getString("KEY_BLOCKED_KEYWORD", "拼多多#猫超#京东").split("#");
    }
}
