package app.ui.fragment;

/**
 * Runs on the UI thread after posts changes, to redraw the list and stop the refresh spinner.
 */
public class RefreshUiRunnable implements Runnable {
    public final PostTabFragment fragment;
    public RefreshUiRunnable(PostTabFragment postTabFragment) {
        this.fragment = postTabFragment;
    }
    @Override
    public void run() {
        // tell the adapter's observers that the data set changed
        fragment.adapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
