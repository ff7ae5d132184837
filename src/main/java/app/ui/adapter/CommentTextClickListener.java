package app.ui.adapter;

import android.view.View;

/**
 * Passes a tapped comment's displayed text, with newlines inserted before its links, to the owning
 * adapter's CommentCallback.
 */
public class CommentTextClickListener implements View.OnClickListener {

    public final CommentAdapter owner;
    public final String text;

    public CommentTextClickListener(CommentAdapter adapter, String text) {
        this.owner = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onClickCommentText(text);
    }

}
