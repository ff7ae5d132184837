package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.bean.AppInfo;

/**
 * Copies the app's package name to the system clipboard as labelled plain text, then confirms with
 * a short toast. The clipboard service is fetched from the adapter's context on each click.
 */
public final class CopyPackageNameListener implements View.OnClickListener {

    public final AppInfoAdapter adapter;
    public final AppInfo appInfo;

    public CopyPackageNameListener(AppInfoAdapter appInfoAdapter, AppInfo appInfo) {
        this.adapter = appInfoAdapter;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View view) {
        ((ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("包名", appInfo.getPackageName()));
        Toast.makeText(adapter.context, "包名已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
