/*
 * Click handler that closes the PostViewActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

public final class PostViewCloseListener implements View.OnClickListener {

    public final PostViewActivity activity;
    public PostViewCloseListener(PostViewActivity postViewActivity) {
        this.activity = postViewActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
