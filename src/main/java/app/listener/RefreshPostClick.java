/*
 * Reloads the displayed post by calling the activity's getPostData on each click.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

public class RefreshPostClick implements View.OnClickListener {
    public final PostViewActivity activity;

    public RefreshPostClick(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getPostData();
    }
}
