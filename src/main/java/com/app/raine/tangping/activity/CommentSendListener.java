/*
 * Handles the cloud endpoint reply to a posted comment. A reply whose text contains "updatedAt"
 * counts as success: it shows a toast and queues AddCommentRunnable on the UI thread, which shows
 * the comment locally. Any other reply text is shown as a toast, and so is the exception message
 * when there is one. A null result with no exception does nothing.
 */
package com.app.raine.tangping.activity;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;

public class CommentSendListener extends CloudCodeListener {
    public final PostViewActivity activity;
    public final String text;
    public final String username;


    /**
     * Holds the text and username that AddCommentRunnable later reads to build the local comment.
     */
    public CommentSendListener(PostViewActivity postViewActivity, String text, String username) {
        this.activity = postViewActivity;
        this.text = text;
        this.username = username;
    }

    @Override
    public void done(Object obj, BmobException bmobException) {
        Toast toast;
        if (bmobException == null) {
            if (obj == null) {
                return;
            }
            String reply = obj.toString();
            Log.d("PostViewActivity", "done() called with: result = [" + reply + "], e = [" + bmobException + "]");
            if (reply.contains("updatedAt")) {
                Toast.makeText(activity, R.string.toast_update_comment_success, Toast.LENGTH_SHORT).show();
                activity.runOnUiThread(new AddCommentRunnable(this));
                return;
            }
            toast = Toast.makeText(activity, reply, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(activity, bmobException.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
