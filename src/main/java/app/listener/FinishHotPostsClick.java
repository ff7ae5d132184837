/*
 * Closes the hot posts screen: any click on the attached view finishes the held HotPostsActivity.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.HotPostsActivity;

public final class FinishHotPostsClick implements View.OnClickListener {
    public final HotPostsActivity activity;

    public FinishHotPostsClick(HotPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
