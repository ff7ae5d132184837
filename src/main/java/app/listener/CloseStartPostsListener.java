/*
 * Closes StartPostsActivity when the view this listener is set on is clicked, by calling finish()
 * on the held activity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.StartPostsActivity;

public final class CloseStartPostsListener implements View.OnClickListener {
    public final StartPostsActivity activity;

    public CloseStartPostsListener(StartPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
