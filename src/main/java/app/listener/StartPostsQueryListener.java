/*
 * Cloud-code callback that loads StartPostsActivity's post list. A successful reply is parsed as a
 * JSON array of Post. Then, on the UI thread, the RecyclerView is looked up and given a vertical
 * LinearLayoutManager, the posts are appended to activity.posts and a new PostListAdapter is
 * attached. The loading dialog is cancelled after the list is set up on success, and right after
 * logging on a request error.
 */
package app.listener;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.StartPostsActivity;
import com.app.raine.tangping.bean.Post;

import app.ui.adapter.PostListAdapter;
import com.google.gson.Gson;

import java.util.Collections;

public class StartPostsQueryListener extends CloudCodeListener {
    public final StartPostsActivity activity;

    public StartPostsQueryListener(StartPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, BmobException e) {
        // 请求成功
        if (e == null ) {
            String result = object.toString();
            Log.d("StartPostsActivity", "user_start_post  called with: result = [" + result + "], e = [" + e + "]");
            // 进行JSON解析
            final Post[] postItems = new Gson().fromJson(result, Post[].class);

            // Parsing runs on the callback's thread; only the view work and the changes to the
            // posts list go through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 初始化 RecyclerView
                    activity.postsView = activity.findViewById(R.id.recyclerview);
                    // 这里用线性显示，类似于 ListView
                    activity.postsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    // Posts are appended after any entries already in activity.posts, not
                    // replacing them; a null parse result would throw here.
                    Collections.addAll(activity.posts, postItems);
                    // 调用自定义的 adapter ，然后填充数据、显示效果；
                    activity.postsAdapter = new PostListAdapter(activity, activity.posts);
                    activity.postsView.setAdapter(activity.postsAdapter);
                    activity.postsAdapter.notifyDataSetChanged();

                    activity.loadingDialog.cancel();
                }
            });

        } else {
            StringBuilder stringBuilder = new StringBuilder(" ");
            stringBuilder.append(e.getMessage());
            Log.e("StartPostsActivity", stringBuilder.toString());
            // Also cancelled on failure, so the dialog does not stay up when the request errors.
            activity.loadingDialog.cancel();
        }
    }
}
