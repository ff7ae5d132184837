/*
 * Handles a failed search page load by lowering the activity's page counter by one, from 3 to 2
 * for example, and then showing a toast with the error message.
 */
package app.listener;

import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;

import com.app.raine.tangping.activity.SearchPostsActivity;

// 加载失败回调
public final class SearchLoadFailedTask implements Runnable {
    public final SearchPostsActivity activity;
    public final BmobException error;

    public SearchLoadFailedTask(SearchPostsActivity activity, BmobException error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        activity.page--;
        Toast.makeText(this.activity, "加载失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
