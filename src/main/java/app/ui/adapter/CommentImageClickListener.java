package app.ui.adapter;

import android.view.View;

/**
 * Passes a tapped comment image's URL to the owning adapter's CommentCallback, reading that
 * callback at click time.
 */
public class CommentImageClickListener implements View.OnClickListener {

    public final CommentAdapter owner;
    public final String imageUrl;

    public CommentImageClickListener(CommentAdapter adapter, String imageUrl) {
        this.owner = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onClickCommentImage(imageUrl);
    }
}
