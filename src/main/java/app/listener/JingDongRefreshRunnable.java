/*
 * Runnable that tells JingDongPHBActivity's goods adapter its data changed and then stops the
 * swipe-refresh spinner; because it changes views, it must run on the UI thread.
 */
package app.listener;

import com.app.raine.tangping.activity.JingDongPHBActivity;

public class JingDongRefreshRunnable implements Runnable{

        public final JingDongPHBActivity activity;
        public JingDongRefreshRunnable(JingDongPHBActivity jingDongPHBActivity) {
            activity = jingDongPHBActivity;
        }

        @Override
        public void run() {
            activity.goodsAdapter.notifyDataSetChanged();
            activity.refreshLayout.setRefreshing(false);
        }
    }
