package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

/**
 * Click handler that opens the image dialog for the post whose id is stored at construction.
 */
public class OpenPostClick implements View.OnClickListener {
    public final PostViewActivity activity;
    public final String postId;

    public OpenPostClick(PostViewActivity activity, String postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onClick(View view) {
        activity.showImageDialog(postId);
    }
}
