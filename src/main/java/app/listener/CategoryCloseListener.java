/*
 * Click handler that closes the CategoryPostsActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.CategoryPostsActivity;

public final class CategoryCloseListener implements View.OnClickListener {
    public final CategoryPostsActivity activity;

    public CategoryCloseListener(CategoryPostsActivity categoryPostsActivity) {

        this.activity = categoryPostsActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
