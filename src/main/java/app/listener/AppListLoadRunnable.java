/*
 * Runnable that rebuilds AppManagerActivity's userApps and systemApps lists from the installed
 * packages and then posts the UI update to the activity's mainHandler. Each installed package that
 * has ApplicationInfo becomes one AppInfo holding its label, icon, version, SDK levels, install
 * times and enabled state. On success it posts AppManagerRefreshRunnable, which also refreshes the
 * pager's adapter. If anything throws, it posts ShowRecyclerRunnable instead, which only swaps the
 * progress bar for the pager.
 */
package app.listener;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.raine.tangping.activity.AppManagerActivity;
import com.app.raine.tangping.bean.AppInfo;

import java.util.List;

public final class AppListLoadRunnable implements Runnable{

    public final AppManagerActivity activity;

    public AppListLoadRunnable(AppManagerActivity appManagerActivity) {
        activity = appManagerActivity;
    }

    @Override
    public final void run(){
            try {
                PackageManager pm = activity.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);

                // Both lists are cleared before the loop, so a rerun replaces their contents
                // instead of appending; if an exception stops the loop, the lists keep whatever
                // was added up to that point.
                activity.userApps.clear();
                activity.systemApps.clear();

                for (PackageInfo packageInfo : packages) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Packages without ApplicationInfo are skipped and appear in neither list.
                    if (applicationInfo != null) {
                        AppInfo appInfo = new AppInfo(
                                pm.getApplicationLabel(applicationInfo).toString(),
                                packageInfo.packageName,
                                pm.getApplicationIcon(applicationInfo),
                                (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                                packageInfo.versionName,
                                packageInfo.versionCode,
                                applicationInfo.minSdkVersion,
                                applicationInfo.targetSdkVersion,
                                packageInfo.firstInstallTime,
                                packageInfo.lastUpdateTime,
                                applicationInfo.enabled
                        );

                        // System apps go into systemApps and all others into userApps,
                        // matching the system flag passed to AppInfo.
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            activity.systemApps.add(appInfo);
                        } else {
                            activity.userApps.add(appInfo);
                        }
                    }
                }
                // Posted only after the whole loop finishes, so the adapter is notified once, on
                // the handler's thread, with both lists filled.
                activity.mainHandler.post(new AppManagerRefreshRunnable(activity));

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the pager is still revealed so the progress bar does not stay up, but
                // its adapter is not told that the data changed.
                activity.mainHandler.post(new ShowRecyclerRunnable(activity));
            }

        }

}
