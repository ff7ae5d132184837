/*
 * Click handler that asks the user to confirm leaving the current account with an AlertDialog.
 * Only the positive button acts, through LogoutConfirmListener. The negative button has no
 * listener, so it only closes the dialog.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

import com.app.raine.tangping.activity.PersonalInfoActivity;

public final class LogoutClickListener implements View.OnClickListener {

    public final PersonalInfoActivity activity;
    public LogoutClickListener(PersonalInfoActivity personalInfoActivity) {

        this.activity = personalInfoActivity;
    }
    @Override
    public final void onClick(View view) {
        // 弹出确认对话框
        new AlertDialog.Builder(activity)
                .setTitle("确认退出")
                .setMessage("确定要退出当前账号吗？")
                .setPositiveButton("确定", new LogoutConfirmListener(activity))
                .setNegativeButton("取消", null)
                .show();
    }
}
