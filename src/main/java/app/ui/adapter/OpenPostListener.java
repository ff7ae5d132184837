package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;
import com.app.raine.tangping.bean.Post;

/**
 * Opens PostViewActivity for the clicked post. The Post is put into a Bundle under
 * INTENT_EXTRA_NAME_POST, and that Bundle goes into the intent under the same key. The receiving
 * side must therefore read the Bundle first and then take the Post out of it.
 */
public final class OpenPostListener implements View.OnClickListener {

    public final PostListAdapter owner;
    public final Post post;

    public OpenPostListener(PostListAdapter adapter, Post post) {
        this.owner = adapter;
        this.post = post;
    }

    @Override
    public final void onClick(View v) {
        // Uses the adapter's context for both the intent's target class and startActivity.
        Context context = owner.context;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_EXTRA_NAME_POST", post);
        intent.putExtra("INTENT_EXTRA_NAME_POST", bundle);
        intent.setClass(context, PostViewActivity.class);
        context.startActivity(intent);
    }
}
