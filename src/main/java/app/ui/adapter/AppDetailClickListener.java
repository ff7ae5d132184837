/*
 * Builds and shows a detail dialog for one installed app when its list row is clicked. It fills
 * the dialog layout with the app's icon and name, package and version, SDK levels named through
 * the adapter's lookup, and install and update times. It then wires three buttons: copy the
 * package name, extract the APK, and open the system settings page. The dialog is created before
 * the buttons are wired, because the extract and settings listeners keep it so they can dismiss
 * it.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppDetailClickListener implements View.OnClickListener {

    public final AppInfoAdapter adapter;
    public final AppInfo appInfo;
    public final AppInfoAdapter.AppViewHolder viewHolder;

    public AppDetailClickListener(AppInfoAdapter appInfoAdapter, AppInfo appInfo, AppInfoAdapter.AppViewHolder appViewHolder) {
        this.adapter = appInfoAdapter;
        this.appInfo = appInfo;
        this.viewHolder = appViewHolder;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        LayoutInflater inflater = LayoutInflater.from(adapter.context);
        // With a null parent, no layout params from a parent apply at inflation; the AlertDialog
        // then hosts the view.
        View dialogView = inflater.inflate(R.layout.dialog_app_detail, null);

        ImageView ivAppIcon = dialogView.findViewById(R.id.ivAppIcon);
        TextView tvAppName = dialogView.findViewById(R.id.tvAppName);
        TextView tvPackageName = dialogView.findViewById(R.id.tvPackageName);
        TextView tvSdkInfo = dialogView.findViewById(R.id.tvSdkInfo);
        TextView tvInstallTime = dialogView.findViewById(R.id.tvInstallTime);
        TextView tvUpdateTime = dialogView.findViewById(R.id.tvUpdateTime);

        ivAppIcon.setImageDrawable(appInfo.getAppIcon());
        tvAppName.setText(appInfo.getAppName());

        // The version code is formatted with %d, so version name "1.2" with code 12 gives "1.2
        // (12)" after the label.
        String basicInfo = String.format("包名：%s\n版本：%s (%d)\n",
                appInfo.getPackageName(),
                appInfo.getVersionName(),
                appInfo.getVersionCode());
        tvPackageName.setText(basicInfo);

        String minSdkText = adapter.androidVersionName(appInfo.getMinSdkVersion());
        String targetSdkText = adapter.androidVersionName(appInfo.getTargetSdkVersion());
        // For example, minimum 24 and target 33 read "Android 7.0" and "Android 13.0". A level
        // outside the lookup shows its number twice, once as the level and once as the name.
        String sdkInfo = String.format("最低SDK：%d（Android %s）\n当前SDK：%d（Android %s）\n",
                appInfo.getMinSdkVersion(), minSdkText,
                appInfo.getTargetSdkVersion(), targetSdkText);
        tvSdkInfo.setText(sdkInfo);

        // Install and update times are epoch milliseconds, printed in the device's default time
        // zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String installTime = sdf.format(new Date(appInfo.getFirstInstallTime()));
        tvInstallTime.setText(String.format("安装时间：%s", installTime));

        String updateTime = sdf.format(new Date(appInfo.getLastUpdateTime()));
        tvUpdateTime.setText(String.format("更新时间：%s", updateTime));

        // Created rather than shown here, so the listeners below can hold the dialog and dismiss
        // it themselves.
        AlertDialog dialog = builder.setView(dialogView).create();

        Button btnCopy = dialogView.findViewById(R.id.btnCopy);
        Button btnExtract = dialogView.findViewById(R.id.btnExtract);
        Button btnView = dialogView.findViewById(R.id.btnView);

        btnCopy.setOnClickListener(new CopyPackageNameListener(adapter, appInfo));
        btnExtract.setOnClickListener(new ExtractApkListener(adapter, appInfo, dialog));
        btnView.setOnClickListener(new OpenAppSettingsListener(adapter, appInfo, dialog));

        dialog.show();
    }
}
