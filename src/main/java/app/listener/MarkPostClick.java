/*
 * On click, asks PostViewActivity.markPost to apply status code 6 to the displayed post; a
 * JSONException from building that request is rethrown as an unchecked exception.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

import org.json.JSONException;

public class MarkPostClick implements View.OnClickListener {
    public final PostViewActivity activity;

    public MarkPostClick(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            PostViewActivity.markPost(activity, activity.post.getObjectId(), 6);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
