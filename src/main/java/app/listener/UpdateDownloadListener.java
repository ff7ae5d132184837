/*
 * Dialog button handler that starts an ACTION_VIEW intent from MainActivity for the update's
 * download URL, letting the system choose an app to open it. The URL is read from UpdateInfo at
 * click time. If no activity can handle the intent, startActivity throws
 * ActivityNotFoundException.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.bean.UpdateInfo;

public final class UpdateDownloadListener implements DialogInterface.OnClickListener {
        public final MainActivity mainActivity;
        public final UpdateInfo updateInfo;
        public UpdateDownloadListener(MainActivity mainActivity, UpdateInfo updateInfo) {
            this.mainActivity = mainActivity;
            this.updateInfo = updateInfo;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getDownloadUrl()));
            mainActivity.startActivity(intent);
        }
    }
