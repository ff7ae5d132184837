/*
 * Refreshes the fragment's post list, clears its loading flag and moves page on by one, so page 1
 * becomes 2.
 */
package app.ui.fragment;

import com.app.raine.tangping.fragment.LatestPostsFragment;

public final class PageLoadRunnable implements Runnable {
    public final LatestPostsFragment fragment;

    public PageLoadRunnable(LatestPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.postAdapter.notifyDataSetChanged();
        fragment.setLoading(false);
        fragment.page++;
    }
}
