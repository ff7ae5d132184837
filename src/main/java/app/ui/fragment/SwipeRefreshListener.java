/*
 * Pull-to-refresh restarts paging: page is set back to 1 before loadPosts(1) runs, so later page
 * loads count on from the first page again.
 */
package app.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.raine.tangping.fragment.LatestPostsFragment;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LatestPostsFragment fragment;

    public SwipeRefreshListener(LatestPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.page = 1;
        fragment.loadPosts(1);
    }
}
