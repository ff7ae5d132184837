/*
 * Appends the sent comment, built from the listener's text and username, to the activity's comment
 * list and has the adapter redraw the list.
 */
package com.app.raine.tangping.activity;

import com.app.raine.tangping.bean.Post;

public class AddCommentRunnable implements Runnable {
    public final CommentSendListener listener;

    public AddCommentRunnable(CommentSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.comments.add(new Post.Comment(listener.text, listener.username));
        listener.activity.commentAdapter.notifyDataSetChanged();
    }
}
