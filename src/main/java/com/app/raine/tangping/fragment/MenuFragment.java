/*
 * Builds the side menu screen: a user header read from stored JSON, a notice line, a two-row user
 * menu and a five-row function menu. Both menus sit in non-scrolling RecyclerViews fed by
 * MenuAdapter. Init data (notice, latest version, download and group links) comes from
 * UserAuthStore through the handler, which polls until the data exists and patches the notice and
 * version row if it arrives late. Each MenuAdapter gets this fragment as its
 * OnMenuItemClickCallback along with a menu type, and onMenuItemClick dispatches on that type and
 * the row position. onCreateView must run before any click, since the handlers use the context
 * field it sets.
 */
package com.app.raine.tangping.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.StartPostsActivity;
import com.app.raine.tangping.activity.ViewActivity;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.Notice;
import com.app.raine.tangping.bean.User;
import com.app.raine.tangping.callback.OnMenuItemClickCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.monitor.util.UserAuthStore;
import app.ui.adapter.MenuAdapter;
import app.ui.fragment.EmptyClickListener;
import app.ui.fragment.FeedbackClickListener;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements OnMenuItemClickCallback {

    /**
     * Menu type of the user menu; the function menu is built with type 1.
     */
    public static final int INITIAL_MENU_FLAG = 0;
    public TextView usernameView, userIdView;
    public RecyclerView userRecycler, menuRecycler;
    /**
     * Set in onCreateView and used by the click handlers and startActivityWithUrl.
     */
    public Context context;
    public Notice notice = null;
    public TextView noticeView;
    public User user;
    public UserAuthStore authStore;
    /**
     * Stays null until the store has init data. While it is null, the download and group clicks
     * fall back to fixed URLs.
     */
    public AppInitData appInitData;
    /**
     * Polls the store every 2 seconds with message 1003 until init data becomes available, then
     * stops. Data that arrives after the view was built is shown in its notice and version row.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1003) {
                appInitData = authStore.getAppInitData();
                if (appInitData == null) {
                    handler.sendEmptyMessageDelayed(1003, 2000L);
                } else if (noticeView != null) {
                    notice = appInitData.getNotice();
                    if (notice != null) {
                        noticeView.setVisibility(notice.isVisibility() ? View.VISIBLE : View.GONE);
                        noticeView.setText(notice.getContent());
                    }
                    String newVersionName = appInitData.getLatestVersionName();
                    // Index 4 of the function menu is the version row (update, feedback, group,
                    // share, version). For example, installed 1.2 with latest 1.3 rewrites it as
                    // the version label and 1.2, with 1.3 in parentheses.
                    if (!newVersionName.equals(getAppVersionName())) {
                        MenuAdapter menu = (MenuAdapter) menuRecycler.getAdapter();
                        menu.menuItems.set(4, getString(R.string.menu_version) + getAppVersionName() + "（新版本：" + newVersionName + ")");
                        menu.notifyItemChanged(4);
                    }
                }
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NonScrollableLayoutManager layoutManager;
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        context = getContext();
        authStore = UserAuthStore.getInstance(context);
        // The first poll runs here, so appInitData below is the stored init data when there is
        // one; otherwise the notice and version fallbacks are used.
        handler.dispatchMessage(handler.obtainMessage(1003));
        noticeView = view.findViewById(R.id.tv_notice);
        // 设置公告
        if (appInitData != null) {
            notice = appInitData.getNotice();
            if (notice != null) {
                noticeView.setVisibility(notice.isVisibility() ? View.VISIBLE : View.GONE);
                noticeView.setText(notice.getContent());
                noticeView.setFocusable(true);
                noticeView.requestFocus();
            }
        }

        // user 部分
        ArrayList<String> items = new ArrayList<>();
        // Row order sets the positions handled for menu type 0: position 0 shows a not-ready toast
        // and position 1 opens StartPostsActivity.
        items.add(getString(R.string.menu_user_setting));
        items.add(getString(R.string.menu_user_start));
        userRecycler = view.findViewById(R.id.rv_user);
        NonScrollableLayoutManager linearLayoutManager = new NonScrollableLayoutManager(this.context);
        // Turns off the list's own scrolling, so both canScroll checks in
        // NonScrollableLayoutManager return false.
        linearLayoutManager.scrollEnabled = false;
        this.userRecycler.setLayoutManager(linearLayoutManager);
        MenuAdapter adapter = new MenuAdapter(this.context, items, INITIAL_MENU_FLAG, this);
        this.userRecycler.setAdapter(adapter);
        this.userRecycler.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        // A fresh list for the function menu; the first list object stays with the user adapter.
        items = new ArrayList<>();
        // This order fixes positions 0 to 4 used by onMenuItemClick for type 1, and by the
        // handler, which rewrites index 4.
        items.add(getString(R.string.menu_function_update));
        items.add(getString(R.string.menu_function_feedback));
        items.add(getString(R.string.menu_function_group));
        items.add(getString(R.string.menu_function_share));
        String versionName = getAppVersionName();
        if (appInitData != null) {
            final String newVersionName = appInitData.getLatestVersionName();
            // The latest version name must be non-null here. When it differs from the installed
            // name the row also shows the latest version; otherwise it shows just the label and
            // the installed name.
            if (!newVersionName.equals(versionName)) {
                items.add((new StringBuilder()).append(getString(R.string.menu_version)).append(getAppVersionName())
                        .append("（新版本：")
                        .append(newVersionName)
                        .append(")").toString());
            } else {
                items.add((new StringBuilder()).append(getString(R.string.menu_version)).append(getAppVersionName()).toString());
            }
        } else {
            items.add((new StringBuilder()).append(getString(R.string.menu_version)).append(getAppVersionName()).toString());
        }
        // menu部分
        menuRecycler = view.findViewById(R.id.rv_menu);
        layoutManager = new NonScrollableLayoutManager(this.context);
        layoutManager.scrollEnabled = false;
        this.menuRecycler.setLayoutManager(layoutManager);
        // Type 1 routes this menu's taps to the second branch of onMenuItemClick. The version row,
        // position 4, has no case there, so tapping it does nothing.
        adapter = new MenuAdapter(this.context, items, 1, this);
        this.menuRecycler.setAdapter(adapter);
        this.menuRecycler.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        usernameView = view.findViewById(R.id.tv_username);
        userIdView = view.findViewById(R.id.tv_id);
        UserAuthStore userStore = UserAuthStore.getInstance(getContext());
        // The signed-in user is stored as JSON under user_object. With no entry, the default ""
        // makes Gson return null, which leads to the fallback text below.
        String userJson = userStore.prefs.getString("user_object", "");
        user = userStore.gson.fromJson(userJson, User.class);
        if (user != null) {
            usernameView.setText(user.getUserName());
            userIdView.setText(new StringBuilder().append("ID：").append(user.getObjectId()).toString());
        } else {
            usernameView.setText("用户获取异常请联系开发者");
            userIdView.setText("ID：null");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the init data poll.
        handler.removeMessages(1003);
        Log.d("MenuFragment", "onDestroy() called");
    }

    @Override
    public void onMenuItemClick(int menuType, int itemPosition) {
        // 分发事件
        switch (menuType) {
            // User menu (type 0); positions follow the order of the first items list.
            case 0:
                switch (itemPosition) {
                    case 0:
                        Toast.makeText(context, R.string.text_function_building, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        startActivity(new Intent(context, StartPostsActivity.class));
                        break;
                }
                break;
            // Function menu (type 1); position 4 has no case and does nothing.
            case 1:
                switch (itemPosition) {
                    case 0:
                        // Prefers the download link from init data; before that data has loaded, a
                        // fixed address opens instead.
                        if (appInitData != null) {
                            String link = appInitData.getDownloadUrl();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(intent);
                        } else {
                             Intent intent = new Intent(Intent.ACTION_VIEW,
                                     Uri.parse("https://download.example/app"));
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                        // Reuses the feedback dialog layout with the reason choices hidden and
                        // only the free-text input shown; FeedbackClickListener is given et_input.
                        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_feedback, null);
                        TextInputEditText et_input = customView.findViewById(R.id.et_input);
                        RadioGroup rg_reason = customView.findViewById(R.id.rg_reason);
                        TextInputLayout text_input_layout = customView.findViewById(R.id.text_input_layout);
                        rg_reason.setVisibility(View.GONE);
                        text_input_layout.setVisibility(View.VISIBLE);
                        ab.setTitle("反馈建议");
                        ab.setPositiveButton("发送", new FeedbackClickListener(this, et_input));
                        ab.setNegativeButton("取消", new EmptyClickListener(this));
                        ab.setView(customView);
                        AlertDialog alertDialog = ab.create();
                        // AlertDialog windows can carry these flags, which keep the soft keyboard
                        // from serving et_input. Clearing them and asking for
                        // SOFT_INPUT_STATE_VISIBLE lets the keyboard show with the dialog.
                        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        alertDialog.show();
                        break;
                    case 2:
                        // Opens the group link in ViewActivity, with a fixed fallback when init
                        // data is missing.
                        if (appInitData != null) {
                            startActivityWithUrl(appInitData.getQqGroupUrl(), ViewActivity.class);
                        } else {
                            startActivityWithUrl("http://group.example/join", ViewActivity.class);
                        }
                        break;
                    case 3:
                        // This local context shadows the field. The shared text always carries the
                        // fixed download address, not the one from init data.
                        Context context = getContext();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "给你分享个好用的线报软件，下载地址：https://download.example/app");
                        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
                        break;
                }
                break;
        }
    }

    /**
     * Reads the installed package's versionName. If the lookup throws, the error is printed and ""
     * is returned, so the version row then shows only its label.
     */
    public final String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 通过Intent传递URL
     */
    public final void startActivityWithUrl(String url, Class<?> targetClass) {
        // Puts the URL and a true flag under fixed extra keys for the target activity. It uses the
        // context field, so onCreateView must have run first.
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_NAME_URL", url);
        intent.putExtra("INTENT_EXTRA_NAME_SELF", true);
        intent.setClass(context, targetClass);
        startActivity(intent);
    }

    // 自定义LinearLayoutManager，可关闭滚动
    public class NonScrollableLayoutManager extends LinearLayoutManager {

        /**
         * True by default; onCreateView sets it false for both menus.
         */
        public boolean scrollEnabled = true;

        public NonScrollableLayoutManager(Context context) {
            // Always vertical and never reversed.
            super(context, RecyclerView.VERTICAL, false);
        }

        @Override
        public boolean canScrollHorizontally() {
            // The flag is combined with the parent's answer, so turning it off stops scrolling in
            // both directions. Turning it on still leaves horizontal scrolling off, since this
            // manager is vertical.
            return scrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
