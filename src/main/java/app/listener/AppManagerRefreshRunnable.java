/*
 * Runnable posted once the app lists are loaded: it hides the progress bar, shows the pager and
 * tells the pager's adapter that its data changed.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.AppManagerActivity;

public final class AppManagerRefreshRunnable implements Runnable{

    public final AppManagerActivity activity;

    public AppManagerRefreshRunnable(AppManagerActivity appManagerActivity) {
            activity = appManagerActivity;
        }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.viewPager.setVisibility(View.VISIBLE);
        // The pager must already have an adapter set; a null adapter would throw here.
        activity.viewPager.getAdapter().notifyDataSetChanged();
    }
}
