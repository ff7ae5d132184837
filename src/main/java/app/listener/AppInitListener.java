/*
 * Handles the result of the get_app_init cloud function: it saves the returned data, then shows at
 * most one dialog, either an update prompt or a notice. A notice is considered only when no update
 * prompt is needed. Button handling lives in the listeners given to each dialog. On success the
 * activity's handler always gets message 1001.
 */
package app.listener;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import app.monitor.util.SpUtil;
import app.monitor.util.UserAuthStore;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.Notice;
import com.app.raine.tangping.bean.UpdateInfo;

import com.google.gson.Gson;

public class AppInitListener extends CloudCodeListener {
    public final MainActivity activity;

    public AppInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, BmobException e) {
        if (e == null) {
            String json = object.toString();
            
            Log.d("MainActivity", "convertResult() called with: result = [" + json + "]");
            // Parsed with a fresh Gson and written back with the store's own Gson, so
            // app_init_data_object holds that Gson's form of the data rather than the raw server
            // text.
            AppInitData initData = new Gson().fromJson(json, AppInitData.class);
            UserAuthStore store = UserAuthStore.getInstance(activity);
            String savedJson = store.gson.toJson(initData);
            store.prefs.edit().putString("app_init_data_object", savedJson).apply();
            
            UpdateInfo updateInfo = initData.getUpdateInfo();
            String latestVersion = updateInfo.getVersionName();
            String currentVersion = activity.getAppVersionName();
            String lastIgnoreVersion = SpUtil.getString("ignore_update_version", "");
            
            // Plain string comparison: running "1.0", server "1.1" and nothing ignored gives true;
            // running "1.1", or "1.1" stored as ignored, gives false.
            boolean needUpdate = !currentVersion.equals(latestVersion) 
                    && !lastIgnoreVersion.equals(latestVersion);
            
            if (needUpdate) {
                View updateView = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_and_update, null);
                CheckBox checkBox = updateView.findViewById(R.id.checkbox);
                TextView upTitle = updateView.findViewById(R.id.tv_title);
                TextView upContent = updateView.findViewById(R.id.tv_content);
                
                upTitle.setText(updateInfo.getTitle());
                upContent.setText(updateInfo.getContent());
                
                // Both buttons get the updateInfo; only the ignore listener also gets the checkbox
                // from this dialog's layout.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // A forced update cannot be cancelled.
                builder.setView(updateView)
                      .setCancelable(!updateInfo.isForceUpdate())
                      .setPositiveButton("马上更新", new UpdateDownloadListener(activity, updateInfo))
                      .setNegativeButton("忽略更新", new IgnoreVersionListener(checkBox, updateInfo))
                      .create()
                      .show();
            } else {
                Notice notice = initData.getNotice();
                String noticeVersion = notice.getVersionName();
                String lastNoticeVersion = SpUtil.getString("last_notice_version", "");
                
                // A notice is shown only when its version name differs from the one stored under
                // last_notice_version.
                if (!noticeVersion.equals(lastNoticeVersion)) {
                    View noticeView = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_and_update, null);
                    CheckBox checkBox = noticeView.findViewById(R.id.checkbox);
                    TextView nTitle = noticeView.findViewById(R.id.tv_title);
                    TextView nContent = noticeView.findViewById(R.id.tv_content);
                    
                    nTitle.setText(notice.getTitle());
                    nContent.setText(notice.getContent());
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Without cancel, back and outside taps do nothing, so the positive button is
                    // the only way to close the notice.
                    builder.setView(noticeView)
                          .setCancelable(false)
                          .setPositiveButton("确定", new NoticeDialogClickListener(checkBox, notice))
                          .create()
                          .show();
                }
            }
            
            // Sent right after a dialog is shown, not after it closes.
            activity.messageHandler.sendEmptyMessage(1001);
        } else {
            // A failed call only logs; nothing is saved and no dialog or message follows.
            Log.e("MainActivity", " " + e.getMessage());
        }
    }
}
