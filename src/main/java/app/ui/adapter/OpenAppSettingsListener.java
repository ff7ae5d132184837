package app.ui.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.bean.AppInfo;

/**
 * Opens the system app-details settings screen for the selected package, then closes the detail
 * dialog. The dialog is dismissed only after startActivity returns. If starting the screen throws,
 * a toast is shown and the dialog stays open.
 */
public final class OpenAppSettingsListener implements View.OnClickListener {

    public final AppInfoAdapter adapter;
    public final AppInfo appInfo;
    public final AlertDialog dialog;

    public OpenAppSettingsListener(AppInfoAdapter appInfoAdapter, AppInfo appInfo, AlertDialog dialog) {
        this.adapter = appInfoAdapter;
        this.appInfo = appInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI such as "package:com.x.notes" picks the app whose details the
            // settings screen shows.
            intent.setData(Uri.parse("package:" + appInfo.getPackageName()));
            adapter.context.startActivity(intent);
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(adapter.context, "无法打开应用信息页面", Toast.LENGTH_SHORT).show();
        }
    }

}
