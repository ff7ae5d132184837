package app.listener;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.app.raine.tangping.bean.Notice;

import app.monitor.util.SpUtil;

/**
 * Button handler for the notice dialog. When the checkbox is ticked, it stores the notice's
 * version name through SpUtil under last_notice_version.
 */
public final class NoticeDialogClickListener implements DialogInterface.OnClickListener {

    public final CheckBox checkBox;
    public final Notice notice;

    public NoticeDialogClickListener(CheckBox checkBox, Notice notice) {
        this.checkBox = checkBox;
        this.notice = notice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is not checked, and an unticked box leaves any stored version
        // unchanged.
        if (checkBox.isChecked()) {
            SpUtil.putString("last_notice_version", notice.getVersionName());
        }
    }
}
