/*
 * Scroll listener for SearchPostsActivity's result list that drives both the back-to-top button
 * and paged loading. On every scroll event it shows topButton unless the list cannot scroll
 * further up. When the last visible item is within three of the end, the activity is not loading
 * and it has more results, it increments page and calls searchPosts with the current keyword.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.SearchPostsActivity;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
        public final SearchPostsActivity activity;

        public SearchScrollListener(SearchPostsActivity activity) {

            this.activity = activity;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only a missing layout manager returns early; a layout manager that is not a
            // LinearLayoutManager makes the cast above throw.
            if (null == layoutManager) {
                return;
            }



            // 已在顶部时隐藏返回顶部按钮
            boolean atTop = !recyclerView.canScrollVertically(-1);

                activity.topButton.setVisibility(atTop ? View.GONE : View.VISIBLE);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();


            // 接近列表末尾时加载下一页
            boolean atEnd = visibleItemCount + layoutManager.findFirstVisibleItemPosition() + 3 >= totalItemCount;

            // Example: 10 visible children starting at position 18 with 30 items gives 10+18+3=31
            // ≥ 30, so the next page is requested; loading and hasMore are the only guards against
            // requesting again on later scroll events.
            if (atEnd && !activity.loading && activity.hasMore) {
                activity.page++;
                activity.searchPosts(activity.keyword, activity.page);
            }
        }

    }
