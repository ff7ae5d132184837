/*
 * Runnable posted when loading the app list throws: it hides the progress bar and shows the pager,
 * but unlike AppManagerRefreshRunnable it does not notify the adapter.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.AppManagerActivity;

public final class ShowRecyclerRunnable   implements Runnable{

    public final AppManagerActivity activity;

    public ShowRecyclerRunnable(AppManagerActivity appManagerActivity) {
            activity = appManagerActivity;
        }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.viewPager.setVisibility(View.VISIBLE);
    }
}
