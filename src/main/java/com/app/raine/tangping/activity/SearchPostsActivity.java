/*
 * Searches posts by keyword through the get_post_by_keyword cloud endpoint and lists the results
 * in a RecyclerView backed by posts. searchPosts sets the keyword and loading state, shows a
 * dialog and calls the endpoint. Its callback clears loading, dismisses the dialog through
 * DismissDialogTask, and on the UI thread hands the raw reply and requested page to
 * SearchPostsParseTask, or the error to SearchLoadFailedTask via showError. The search button,
 * scroll listener and top button each get this activity and work through its public fields.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.listener.CloseSearchPostsListener;
import app.listener.DismissDialogTask;
import app.listener.ScrollToTopListener;
import app.listener.SearchClickListener;
import app.listener.SearchLoadFailedTask;
import app.listener.SearchPostsParseTask;
import app.listener.SearchScrollListener;
import app.monitor.util.UserAuthStore;
import app.ui.adapter.PostListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPostsActivity extends AppCompatActivity {

    public AsyncCustomEndpoints endpoints;
    public PostListAdapter resultsAdapter;
    public ProgressDialog loadingDialog;
    public FloatingActionButton topButton;
    public List<Post> posts = new ArrayList<>();
    public RecyclerView resultsView;

    public UserAuthStore authStore;
    /**
     * Keyword of the latest request, stored by searchPosts.
     */
    public String keyword = "";
    public int page = 1;
    /**
     * True from the start of a request until its callback runs; searchPosts returns early while it
     * is set, so one search request runs at a time.
     */
    public boolean loading = false;
    /**
     * Reset to true at the start of every request.
     */
    public boolean hasMore = true;
    public EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_posts);
        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new CloseSearchPostsListener(this));
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("线报搜索");

        authStore = UserAuthStore.getInstance(this);
        searchEdit = findViewById(R.id.et_search);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.text_data_loading));

        findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this));

        topButton = findViewById(R.id.fab_top);
        topButton.setOnClickListener(new ScrollToTopListener(this));


        resultsView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        resultsView.setLayoutManager(layoutManager);
        resultsAdapter = new PostListAdapter(this, posts);
        resultsView.setAdapter(resultsAdapter);

        resultsView.addOnScrollListener(new SearchScrollListener(this));
    }

    /**
     * Logs the error, then posts SearchLoadFailedTask to the UI thread, since it is called from
     * the endpoint callback.
     */
    public final void showError(BmobException e) {
        Log.e("SearchPostsActivity", "Error: " + e.getMessage());
        runOnUiThread(new SearchLoadFailedTask(this,e));
    }
    public final void searchPosts(String keyword, final int page) {

        // Until UserAuthStore reports it is initialized, a search only shows a toast and sends
        // nothing.
        if (!authStore.isInitialized()) {
            Toast.makeText(this, R.string.text_app_not_init, Toast.LENGTH_SHORT).show();
            return;
        }

        // 正在加载时不重复请求
        if (loading) return;

        // 设置搜索状态
        loading = true;
        // The keyword is stored and hasMore reset before the reply arrives, for every page
        // including later ones.
        this.keyword = keyword;
        hasMore = true;

        loadingDialog.show();

        // 构建请求参数
        JSONObject params = new JSONObject();
        try {
            params.put("keyword", keyword);
            // The page parameter is sent; the page field is left unchanged here.
            params.put("page", page);
        } catch (JSONException e) {
            Log.e("SearchPostsActivity", "JSON error: " + e.getMessage());
        }

        // 初始化API客户端
        endpoints = new AsyncCustomEndpoints();
        // 调用云端函数
        endpoints.callEndpoint("get_post_by_keyword", params, new CloudCodeListener() {
            @Override
            public void done(Object object, BmobException e) {
                // Cleared first, so the flag resets whether the call succeeded or failed.
                loading = false;
                // The activity is passed, so the task can dismiss its loading dialog.
                runOnUiThread(new DismissDialogTask(SearchPostsActivity.this));
                if (e == null) {
                    // The page captured in this call travels with the raw reply text, so the task
                    // knows which page it holds.
                    runOnUiThread(new SearchPostsParseTask(SearchPostsActivity.this,object.toString(),page));
                 } else {
                    showError(e);
                 }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理资源
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
