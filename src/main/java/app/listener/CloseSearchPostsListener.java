/*
 * Closes SearchPostsActivity when the view this listener is set on is clicked, by calling finish()
 * on the activity it holds.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.SearchPostsActivity;

public final class CloseSearchPostsListener implements View.OnClickListener {
    public final SearchPostsActivity activity;

    public CloseSearchPostsListener(SearchPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
