package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.SearchPostsActivity;

/**
 * Click handler that jumps the search results list straight back to its first item, without a
 * smooth scroll.
 */
public class ScrollToTopListener implements View.OnClickListener {

    public final SearchPostsActivity activity;

    public ScrollToTopListener(SearchPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultsView.scrollToPosition(0);
    }
}
