/*
 * Negative-button handler for the report dialog; it does nothing itself, and AlertDialog closes
 * the dialog after the click.
 */
package app.listener;

import android.content.DialogInterface;

import com.app.raine.tangping.activity.PostViewActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(PostViewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
