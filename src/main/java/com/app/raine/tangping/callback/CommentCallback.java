/*
 * Receives taps on a comment, passing either its text or an image URL.
 */
package com.app.raine.tangping.callback;

public interface CommentCallback {
    void onClickCommentText(String comment);
    void onClickCommentImage(String url);
}
