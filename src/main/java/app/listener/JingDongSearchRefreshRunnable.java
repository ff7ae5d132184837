/*
 * Runnable that notifies JingDongSearchActivity's search adapter that searchResults changed; it
 * touches views, so it must run on the UI thread.
 */
package app.listener;

import com.app.raine.tangping.activity.JingDongSearchActivity;

public class JingDongSearchRefreshRunnable implements Runnable{

    public final JingDongSearchActivity activity;

    public JingDongSearchRefreshRunnable(JingDongSearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        //刷新 Adapter ，显示查询的数据
        activity.searchAdapter.notifyDataSetChanged();
    }
}
