/*
 * Sends a comment on the shown post when the submit view is clicked, using the trimmed text of
 * commentEdit, the username stored in the activity's auth prefs and the post's object id.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.raine.tangping.activity.PostViewActivity;

import org.json.JSONException;

public final class CommentSubmitListener implements View.OnClickListener {
    public final PostViewActivity activity;

    public CommentSubmitListener(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String commentContent = activity.commentEdit.getText().toString().trim();
        String username = activity.authStore.prefs.getString("username", "");
        String postId = activity.post.getObjectId();
        
        // Text made only of spaces trims to empty, so the field gets an error and nothing is sent.
        if (commentContent.isEmpty()) {
            activity.commentEdit.setError("评论内容不能为空");
        } else {
            try {
                activity.sendComment(commentContent, username, postId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The field is cleared and the keyboard hidden even when sendComment throws
            // JSONException, which is only printed.
            activity.commentEdit.setText("");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && activity.commentEdit.hasFocus()) {
                imm.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
                activity.commentEdit.clearFocus();
            }
        }
    }
}
