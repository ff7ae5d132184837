/*
 * Dialog button handler that saves the update's version name under the ignore_update_version key
 * through SpUtil if the checkbox is ticked. An unticked box leaves preferences unchanged. The
 * checkbox is read when the button is clicked, not when the listener is built.
 */
package app.listener;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.monitor.util.SpUtil;

import com.app.raine.tangping.bean.UpdateInfo;

public final class IgnoreVersionListener implements
        DialogInterface.OnClickListener {
        public final CheckBox checkBox;
        public final UpdateInfo  updateInfo;
        public IgnoreVersionListener(CheckBox checkBox, UpdateInfo  updateInfo) {
            this.checkBox = checkBox;
            this.updateInfo = updateInfo;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // 勾选后记住要忽略的版本
            if (checkBox.isChecked()) {
                SpUtil.putString("ignore_update_version", updateInfo.getVersionName());
            }
        }
    }
