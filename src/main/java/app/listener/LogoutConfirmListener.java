/*
 * Positive-button handler of the logout confirmation dialog that finishes PersonalInfoActivity; it
 * clears no stored account data itself and ignores which button index was passed.
 */
package app.listener;

import android.content.DialogInterface;

import com.app.raine.tangping.activity.PersonalInfoActivity;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity  activity;
    public LogoutConfirmListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.finish();
    }
}
