/*
 * Parses one page of search results into Post objects and merges them into the activity's list,
 * keeping hasMore and the adapter in step. page is the number of the page these results belong to,
 * fixed when the task is made.
 */
package app.listener;

import cn.bmob.v3.exception.BmobException;

import com.app.raine.tangping.activity.SearchPostsActivity;
import com.app.raine.tangping.bean.Post;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;

public final class SearchPostsParseTask implements Runnable {
    public final SearchPostsActivity activity;
    public final String json;
    public final int page;

    public SearchPostsParseTask(SearchPostsActivity activity, String json, int page) {
        this.activity = activity;
        this.json = json;
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            Post[] result = new Gson().fromJson(json, Post[].class);
            // Page 1 replaces the list; an empty result leaves it empty, with no more pages.
            if (page == 1) {
                activity.posts.clear();
                if (result.length == 0) {
                    activity.hasMore = false;
                    activity.resultsAdapter.notifyDataSetChanged();
                    return;
                }
            }
            int size = activity.posts.size();
            Collections.addAll(activity.posts, result);
            // 一页满 10 条时认为还有更多数据
            activity.hasMore = result.length >= 10;
            if (page == 1) {
                activity.resultsAdapter.notifyDataSetChanged();
                activity.resultsView.scrollToPosition(0);
            } else {
                // Later pages insert only the new rows: with 10 already listed and 10 more
                // arriving, rows 10 to 19 are added.
                activity.resultsAdapter.notifyItemRangeInserted(size, result.length);
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON fails before the list is touched and is reported through showError.
            activity.showError(new BmobException("数据解析失败"));
        }
    }
}
