/*
 * Dismisses the search activity's loadingDialog when run, so it must be run on the UI thread.
 */
package app.listener;

import com.app.raine.tangping.activity.SearchPostsActivity;

// 关闭加载对话框
public final class DismissDialogTask implements Runnable {
    public final SearchPostsActivity owner;

    public DismissDialogTask(SearchPostsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadingDialog.dismiss();
    }
}
