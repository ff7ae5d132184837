/*
 * Feeds a ViewPager2 with two pages of app lists taken from the AppManagerActivity it holds.
 * createFragment picks the user list for position 0 and the system list otherwise, and hands it to
 * a new AppListFragment through its arguments bundle, so each page sees whatever the list holds
 * when the page is created.
 */
package app.listener;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.fragment.AppListFragment;

import com.app.raine.tangping.activity.AppManagerActivity;
import com.app.raine.tangping.bean.AppInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Two-page adapter: page 0 lists user apps, page 1 system apps.
 */
public class AppPagerAdapter extends FragmentStateAdapter {

    public final AppManagerActivity activity;

    public AppPagerAdapter(AppManagerActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return 2; // 两个标签页
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gets the system apps.
        List<AppInfo> apps = position == 0 ? activity.userApps : activity.systemApps;
        Fragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        // The cast needs the activity's list to be a Serializable implementation such as
        // ArrayList; any other non-null list throws ClassCastException here.
        args.putSerializable("app_list", (Serializable) apps);
        fragment.setArguments(args);
        return fragment;
    }
}
