/*
 * Starts a new search in SearchPostsActivity when the search view is clicked, hiding the keyboard
 * first; an empty or blank keyword only shows a toast.
 */
package app.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.raine.tangping.activity.SearchPostsActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchPostsActivity activity;

    public SearchClickListener(SearchPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);

        String keyword = activity.searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(activity, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
        } else {
            // A new keyword restarts paging at 1 and empties the list, and the adapter is told at
            // once, so old results vanish before the request returns.
            activity.page = 1;
            activity.posts.clear();
            activity.resultsAdapter.notifyDataSetChanged();
            activity.searchPosts(keyword, activity.page);
        }
    }
}
