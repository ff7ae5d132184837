package app.listener;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;
import com.app.raine.tangping.activity.ViewActivity;

import app.util.text.StringHelper;

/**
 * Opens the current post's web page in ViewActivity, passing the full address as the
 * INTENT_EXTRA_NAME_URL extra.
 */
public class OpenPostUrlListener implements View.OnClickListener {

    public final PostViewActivity activity;

    public OpenPostUrlListener(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_NAME_URL", StringHelper.newBuilder("http://new.xianbao.fun").append(activity.post.getUrl()).toString());
        intent.setClass(activity, ViewActivity.class);
        activity.startActivity(intent);
    }
}
