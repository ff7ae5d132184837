/*
 * Copies an installed app's APK file into the public Downloads folder. It then asks the media
 * scanner to index the copy, shows the saved path and dismisses the detail dialog two seconds
 * later. Without storage write permission it requests the permission and returns, so the user has
 * to press the button again after granting it. A failure during the package lookup or the copy is
 * caught and shown as a toast with the exception's message.
 */
package app.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.raine.tangping.bean.AppInfo;

import app.util.text.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ExtractApkListener implements View.OnClickListener {

    public final AppInfoAdapter adapter;
    public final AppInfo appInfo;
    public final AlertDialog dialog;

    public ExtractApkListener(AppInfoAdapter appInfoAdapter, AppInfo appInfo, AlertDialog dialog) {
        this.adapter = appInfoAdapter;
        this.appInfo = appInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only an Activity can request a permission, so with any other context the click does
            // nothing.
            if (adapter.context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) adapter.context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                Toast.makeText(adapter.context, "请授予存储权限后重试", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        try {
            // If the package is no longer installed, this throws NameNotFoundException, which the
            // catch below reports.
            ApplicationInfo applicationInfo = adapter.packageManager.getApplicationInfo(appInfo.getPackageName(), 0);
            String sourceApkPath = applicationInfo.sourceDir;

            File sourceFile = new File(sourceApkPath);
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            String appName = appInfo.getAppName();
            String packageName = appInfo.getPackageName();
            // For example, the app "Notes" with package com.x.notes gives
            // "Notes（com.x.notes）.apk". A file already at that path is overwritten by
            // FileOutputStream.
            String fileName = String.format("%s（%s）.apk", appName, packageName);

            String destPath = downloadsDir.getAbsolutePath() + "/" + fileName;
            File destFile = new File(destPath);
            FileInputStream inStream = new FileInputStream(sourceFile);
            FileOutputStream outStream = new FileOutputStream(destFile);
            // Copies in 1 KB chunks and writes only len bytes of each read, so the last, partial
            // chunk is not padded.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
            inStream.close();
            outStream.close();

            // The scan broadcast registers the new file with the media store, so other apps can
            // see it.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(destFile));
            adapter.context.sendBroadcast(scanIntent);

            String msg = String.format("安装包已保存到：\n%s", destPath);
            Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();

            // Handler() binds to the looper of the thread handling the click, here the UI thread.
            // The dialog stays open for two seconds after a successful copy.
            new Handler().postDelayed(dialog::dismiss, 2000L);
        } catch (Exception e) {
            Toast.makeText(adapter.context, StringHelper.newBuilder("提取失败：").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
