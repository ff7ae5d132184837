/*
 * Shows the newest posts in a paged list fetched from the Bmob cloud function get_post, with
 * shortcuts to the search, category and hot post screens and a switch for the monitor feature.
 * onCreateView wires the views, loads page 1 and restores the saved monitor state. Scrolling to
 * the end of the list calls loadPosts again with the current page value. loadPosts raises the
 * loading flag through setLoading and sends the page number. It then parses the JSON reply into
 * Post objects, puts them in the posts list given to PostListAdapter, and posts PageLoadRunnable
 * to the UI thread. Its state fields are public, and the fragment hands itself to several listener
 * classes.
 */
package com.app.raine.tangping.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.CategoryPostsActivity;
import com.app.raine.tangping.activity.HotPostsActivity;
import com.app.raine.tangping.activity.SearchPostsActivity;
import com.app.raine.tangping.bean.Post;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.monitor.util.MonitorUtil;
import app.monitor.util.SpUtil;
import app.monitor.util.UserAuthStore;
import app.ui.adapter.PostListAdapter;
import app.ui.fragment.MonitorSettingsDialogListener;
import app.ui.fragment.MonitorSwitchListener;
import app.ui.fragment.PageLoadRunnable;
import app.ui.fragment.SwipeRefreshListener;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestPostsFragment extends Fragment {

    private static final String TAG = "LatestPostFragment";

    /**
     * Given to PostListAdapter in onCreateView; loadPosts clears and appends to this same list
     * object rather than assigning a new one.
     */
    public List<Post> posts = new ArrayList<>();
    public PostListAdapter postAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FloatingActionButton topButton;
    public CardView categoryBanner;
    public CardView hotBanner;
    /**
     * Page number the scroll listener requests. It is set to 1 before the first load, and the
     * reply handler clears posts only while it is still 1.
     */
    public int page = 1;
    /**
     * Guards against overlapping requests: the scroll listener starts a load only while this is
     * false. setLoading sets it together with the refresh spinner, and the error branch of
     * loadPosts clears it directly.
     */
    public boolean loading = false;
    /**
     * The first real page is INITIAL_PAGE_FLAG + 1, that is 1.
     */
    public static final int INITIAL_PAGE_FLAG = 0;

    public ImageView guideButton;
    public Switch monitorSwitch;
    public ImageView settingButton;

    public UserAuthStore authStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts_latest, container, false);
        // Must be set before loadPosts runs further down, because loadPosts checks authStore
        // first.
        authStore = UserAuthStore.getInstance(getContext());
        categoryBanner = view.findViewById(R.id.layoutCategoryBanner);
        hotBanner = view.findViewById(R.id.layoutHotBanner);
        view.findViewById(R.id.search_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchPostsActivity.class));
            }
        });
        categoryBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CategoryPostsActivity.class));
            }
        });
        hotBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), HotPostsActivity.class));
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                // Direction -1 tests upward, so the back-to-top button shows only when the list is
                // not already at its top.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                topButton.setVisibility(canScrollUp ? View.VISIBLE : View.GONE);
                // 已滚动到列表末尾时加载下一页
                final int visibleItemCount = layoutManager.getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                // True when the last item is on screen, for example first visible 12 plus 8
                // visible children >= 20 items. On an empty list findFirstVisibleItemPosition
                // returns -1 (RecyclerView.NO_POSITION), so -1 + 0 >= 0 is false and no load
                // starts from here.
                final boolean hasLoadedAllItems = layoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount;
                // This runs on every scroll callback while the list is at its end, so only the
                // loading flag stops repeat requests. It passes the page field as it stands rather
                // than computing a next page.
                if (hasLoadedAllItems && !loading) {
                    loadPosts(page);
                }
            }
        });

        topButton = view.findViewById(R.id.fab_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without smooth scrolling.
                recyclerView.scrollToPosition(0);
            }
        });

        postAdapter = new PostListAdapter(getContext(), posts);
        recyclerView.setAdapter(postAdapter);
        // The field is set before the request because the reply handler checks page, not the
        // requested number, to decide whether to drop the old posts.
        this.page = INITIAL_PAGE_FLAG + 1;
        loadPosts(INITIAL_PAGE_FLAG + 1);

        // 获取相应按钮并设置监听事件
        settingButton = view.findViewById(R.id.iv_setting);
        guideButton = view.findViewById(R.id.iv_guide);
        monitorSwitch = view.findViewById(R.id.switch_monitor);
        // 加载引导图片
        Glide.with(getContext())
                .load(R.drawable.ic_guide_right)
                .into(guideButton);
        // 显示上次开启的状态
        boolean monitorState = SpUtil.prefs.getBoolean("KEY_MONITOR_IS_GOING", false);
        // The settings button appears only while monitoring is on. INVISIBLE rather than GONE
        // keeps its space in the layout.
        if (monitorState) {
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.INVISIBLE);
        }
        // The switch is checked before its change listener is attached below, so restoring the
        // saved state does not fire MonitorSwitchListener.
        monitorSwitch.setChecked(monitorState);
        // 设置监听器
        settingButton.setOnClickListener(new MonitorSettingsDialogListener(this, inflater, container));
        monitorSwitch.setOnCheckedChangeListener(new MonitorSwitchListener(this));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only hides the refresh spinner; the loading flag keeps whatever value it had.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1001 is handled here. An empty grantResults, as when the request is
        // cancelled, counts as denied and shows the tip.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MonitorUtil.start(getContext());
            } else {
                Toast.makeText(getContext(), R.string.permission_foreground_service_denied_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the spinner and the loading flag in step; loadPosts calls this with true at the start
     * of each load.
     */
    public final void setLoading(final boolean _loading) {
        this.swipeRefreshLayout.setRefreshing(_loading);
        this.loading = _loading;
    }

    public final void loadPosts(final int _page) {
        // Without an initialized store no request is sent and loading stays false, so each later
        // scroll that reaches the list end shows this toast again.
        if (!authStore.isInitialized()) {
            Toast.makeText(getContext(), R.string.text_app_not_init, Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(true);
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        JSONObject params = new JSONObject();
        try {
            // The cloud function receives {"page": n}; the first load sends page 1.
            params.put("page", _page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ace.callEndpoint("get_post", params, new CloudCodeListener() {
            @Override
            public void done(Object result, BmobException e) {
                if (e == null) {
                    // The reply's string form is read as a JSON array of Post objects.
                    Post[] results = new Gson().fromJson(result.toString(), Post[].class);
                    // While page is 1 the old posts are dropped and the reply replaces them; for
                    // any other value the results are appended.
                    if (page == INITIAL_PAGE_FLAG + 1) {
                        posts.clear();
                    }
                    for (Post p : results) {
                        posts.add(p);
                        Log.d(TAG, "getpostlist() called with: result = [" + p.getTitle() + "]");
                    }
                    // The fragment may be detached by the time the reply arrives, and then no UI
                    // update is posted.
                    if (LatestPostsFragment.this.getActivity() != null) {
                        LatestPostsFragment.this.getActivity().runOnUiThread(new PageLoadRunnable(LatestPostsFragment.this));
                    }
                } else {
                    // On failure the spinner and the flag are reset here directly, so the next
                    // scroll to the end can retry the same page.
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    Log.e(TAG, new StringBuilder(" ").append(e.getMessage()).toString());
                }
            }
        });
    }
}
