/*
 * Builds a plain-text ACTION_SEND intent and wraps it in a chooser so the user picks the target
 * app. The text is the post title, a newline, then a fixed site prefix joined straight to the post
 * url.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

import app.util.text.StringHelper;

/**
 * Shares the post's title and link through the system chooser.
 */
public class ShareClickListener implements View.OnClickListener {

    public final PostViewActivity activity;

    public ShareClickListener(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The prefix has no trailing slash, so the post url must carry its own leading separator.
        shareIntent.putExtra(Intent.EXTRA_TEXT, StringHelper.newBuilder(activity.post.getTitle()).append("\nhttp://new.xianbao.fun").append(activity.post.getUrl()).toString());
        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}
