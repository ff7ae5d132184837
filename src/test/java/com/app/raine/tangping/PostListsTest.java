/*
 * Exercises the app's post lists against the base class's test server: paging and refresh on the
 * latest page, keyword search, category tabs, hot-post tabs and the starred list. It also covers
 * what each list does when the server rejects requests. Failures are provoked by giving the server
 * data another appId, and server.reset brings normal replies back. find and tab look fragments up
 * in the activity's support fragment manager by class or by tab id. star writes a starred post
 * straight through the cloud endpoint, so the starred list has entries to show.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.CategoryPostsActivity;
import com.app.raine.tangping.activity.HotPostsActivity;
import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.PostViewActivity;
import com.app.raine.tangping.activity.SearchPostsActivity;
import com.app.raine.tangping.activity.StartPostsActivity;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.fragment.LatestPostsFragment;
import com.app.raine.tangping.fragment.MenuFragment;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragment.HotPostTabFragment;
import app.ui.fragment.PostListFragment;
import app.ui.fragment.PostTabFragment;
import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

public class PostListsTest extends AppTestBase {

    @Test
    public void latestPostsPageRefreshBackToTopAndOpen() throws Exception {
        MainActivity a = startApp();
        LatestPostsFragment f = find(a, LatestPostsFragment.class);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Pages hold ten posts, which the later counts of 20 and 30 rely on.
        waitUntil(() -> f.posts.size() == 10 && !f.loading);
        // Scrolling far past the end triggers the load of page 2.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -1); // still loading page 2: no second request
        waitUntil(() -> f.posts.size() == 20 && !f.loading);
        // After scrolling down, the back-to-top button is visible.
        assertEquals(View.VISIBLE, f.topButton.getVisibility());
        list.scrollBy(0, 100000);
        waitUntil(() -> f.posts.size() == 30 && !f.loading);
        // Indexes 10 and 20 are the first posts of pages 2 and 3, so pages are appended in order.
        assertEquals("美团 外卖 红包 满20减10", f.posts.get(10).getTitle());
        assertEquals("交行 买单吧 满减", f.posts.get(20).getTitle());
        f.topButton.performClick();
        // canScrollVertically(-1) is false only once the list is at its top.
        waitUntil(() -> !list.canScrollVertically(-1));
        refresh(f.swipeRefreshLayout);
        waitUntil(() -> !f.swipeRefreshLayout.isRefreshing());
        // Refresh replaces the list with the first page alone; with one page loaded, page reads 2.
        assertEquals(10, f.posts.size());
        assertEquals(2, f.page);
        // Row 1 is the second post, which is passed as a Parcelable inside a bundle extra under
        // the same key.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), intent.getComponent().getClassName());
        Post post = intent.getBundleExtra("INTENT_EXTRA_NAME_POST").getParcelable("INTENT_EXTRA_NAME_POST");
        assertEquals("淘宝 0元购 新人专享", post.getTitle());
    }

    @Test
    public void searchPagesUntilShortPageAndRollsBackFailedPage() {
        MainActivity a = startApp();
        a.findViewById(R.id.search_box).performClick();
        SearchPostsActivity s = next(a, SearchPostsActivity.class);
        View search = s.findViewById(R.id.btn_search);
        // An empty keyword only toasts and never starts a load.
        search.performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertFalse(s.loading);
        s.searchEdit.setText("红包");
        search.performClick();
        s.searchEdit.setText("淘宝");
        search.performClick(); // dropped: page 1 of 红包 is loading
        waitUntil(() -> s.posts.size() == 10 && !s.loading);
        // The keyword is still the first one: the second search was dropped, not queued.
        assertEquals("红包", s.keyword);
        // Rejected requests make page 2 fail; the toast reports it and page stays 1, so the same
        // page is asked for again.
        server.db.addProperty("appId", "other");
        s.resultsView.scrollBy(0, 100000);
        waitUntil(() -> !s.loading && ShadowToast.getTextOfLatestToast().startsWith("加载失败"));
        assertEquals(1, s.page);
        // Restoring the server and nudging the scroll retries page 2, which holds 7 results,
        // giving 17.
        server.reset();
        s.resultsView.scrollBy(0, -1);
        waitUntil(() -> s.posts.size() == 17 && !s.loading);
        assertEquals("光大 红包 阳光惠生活", s.posts.get(16).getTitle());
        s.resultsView.scrollBy(0, 100000); // 7 < 10: the last page
        // No load starts and page stays 2, because the short page ended paging.
        assertFalse(s.loading);
        assertEquals(2, s.page);

        s.searchEdit.setText("红包");
        search.performClick(); // a full first page again
        // A new search starts over, and its full first page turns hasMore back on.
        waitUntil(() -> !s.loading && s.hasMore && s.resultsView.getChildCount() > 0);
        s.searchEdit.setText("没有这个词");
        search.performClick(); // no results: the old rows go, and no page follows
        waitUntil(() -> !s.loading && s.resultsView.getChildCount() == 0);
        assertFalse(s.hasMore);
    }

    @Test
    public void categoryTabsLoadAndRefreshTheirPosts() throws Exception {
        MainActivity a = startApp();
        a.findViewById(R.id.layoutCategoryBanner).performClick();
        // The controller is kept so the screen can be destroyed at the end of the test.
        ActivityController<CategoryPostsActivity> screen = Robolectric.buildActivity(CategoryPostsActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        CategoryPostsActivity c = screen.get();
        assertEquals(4, c.tabLayout.getTabCount());
        assertEquals("淘宝天猫", c.tabLayout.getTabAt(1).getText().toString());
        c.tabLayout.getTabAt(1).select();
        // The fragment for tab id 2 is polled for until it exists and holds its 8 posts.
        waitUntil(() -> tab(c, "2") != null && tab(c, "2").posts.size() == 8);
        PostTabFragment f = tab(c, "2");
        for (Post p : f.posts) assertEquals("2", p.getCateid());
        // Status 3 on the second stored post, one of the 8, makes the refresh drop it, leaving 7.
        server.db.getAsJsonArray("posts").get(1).getAsJsonObject().addProperty("status", 3);
        // The spinner is turned on first, so the wait below sees the reply turn it off.
        f.swipeRefresh.setRefreshing(true);
        refresh(f.swipeRefresh);
        waitUntil(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(7, f.posts.size());
        assertEquals(7, f.recyclerView.getAdapter().getItemCount());

        server.db.addProperty("appId", "other"); // a failing refresh stops the spinner and the dialog
        f.swipeRefresh.setRefreshing(true);
        refresh(f.swipeRefresh);
        waitUntil(() -> !f.swipeRefresh.isRefreshing() && !f.progressDialog.isShowing());
        server.reset(); // a reply that arrives after the screen has closed is dropped
        refresh(f.swipeRefresh);
        // The screen is torn down while the refresh request is still out.
        screen.pause().stop().destroy();
        // The wait lets the late reply finish before the test ends.
        waitUntil(() -> f.posts.size() == 8);
    }

    @Test
    public void categoryWithoutInitDataToastsAndCloses() {
        // No app was started, so no init data is stored; the screen toasts the failure string and
        // finishes.
        CategoryPostsActivity c = Robolectric.buildActivity(CategoryPostsActivity.class).setup().get();
        assertEquals(c.getString(R.string.text_app_init_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
    }

    @Test
    public void hotPostTabsShowTheirHourListsAndResetOnSelect() {
        MainActivity a = startApp();
        a.findViewById(R.id.layoutHotBanner).performClick();
        HotPostsActivity h = next(a, HotPostsActivity.class);
        assertEquals(3, h.tabLayout.getTabCount());
        HotPostsActivity.HotPostPagerAdapter tabs = (HotPostsActivity.HotPostPagerAdapter) h.viewPager.getAdapter();
        // fragments is the outer adapter's list; index 1 is the second top tab.
        HotPostTabFragment bank = (HotPostTabFragment) tabs.fragments.get(1);
        // Each hot tab holds three hour lists once its reply has arrived.
        waitUntil(() -> bank.pagerAdapter != null && bank.pagerAdapter.getCount() == 3);
        assertEquals("24小时热帖", bank.tabLayout.getTabAt(1).getText().toString());
        // Selecting each inner page creates its list; tab 1's three lists hold 3, 5 and 7 posts.
        for (int i = 0; i < 3; i++) {
            bank.viewPager.setCurrentItem(i);
            PostListFragment list = (PostListFragment) bank.pagerAdapter.getItem(i);
            waitUntil(() -> list.adapter != null);
            assertEquals(new int[]{3, 5, 7}[i], list.adapter.getItemCount());
        }
        HotPostTabFragment all = (HotPostTabFragment) tabs.fragments.get(0);
        waitUntil(() -> all.pagerAdapter != null && all.pagerAdapter.getCount() == 3);
        for (HotPostTabFragment tab : new HotPostTabFragment[]{all, bank}) {
            for (int i = 0; i < 3; i++) {
                // Each list is read from its post_list argument: the first post has the most
                // comments, and more than the last one.
                List<Post> posts = (List<Post>) tab.pagerAdapter.getItem(i).getArguments().getSerializable("post_list");
                assertEquals(posts.stream().mapToInt(Post::getComments).max().getAsInt(), posts.get(0).getComments());
                assertTrue(posts.get(0).getComments() > posts.get(posts.size() - 1).getComments());
            }
        }
        // Selecting outer tab 1 also puts its inner pager back on the first page, though it was
        // left on the third.
        h.tabLayout.getTabAt(1).select();
        assertEquals(1, h.viewPager.getCurrentItem());
        assertEquals(0, bank.viewPager.getCurrentItem());
        // The pager now creates the third tab, which sends its own request: wait for its reply.
        HotPostTabFragment third = (HotPostTabFragment) tabs.fragments.get(2);
        waitUntil(() -> third.pagerAdapter != null && third.pagerAdapter.getCount() == 3);
    }

    @Test
    public void hotPostsFailureClosesTheLoadingDialog() {
        MainActivity a = startApp();
        server.db.addProperty("appId", "other");
        a.findViewById(R.id.layoutHotBanner).performClick();
        HotPostsActivity h = next(a, HotPostsActivity.class);
        // Only the first two tabs are checked, the ones the pager creates at once.
        for (Fragment tab : ((HotPostsActivity.HotPostPagerAdapter) h.viewPager.getAdapter()).fragments.subList(0, 2)) {
            HotPostTabFragment hot = (HotPostTabFragment) tab;
            waitUntil(() -> hot.progressDialog != null && !hot.progressDialog.isShowing());
            // A failed load leaves the tab with no hour lists.
            assertEquals(0, hot.pagerAdapter.getCount());
        }
    }

    @Test
    public void starredPostsListThisDevicesStars() throws Exception {
        MainActivity a = startApp();
        LatestPostsFragment f = find(a, LatestPostsFragment.class);
        waitUntil(() -> f.posts.size() == 10 && !f.loading);
        // Posts 3 and 0 are starred in that order.
        star(a, f.posts.get(3));
        star(a, f.posts.get(0));
        a.bottomNavigation.setSelectedItemId(R.id.navigation_menu);
        // The menu's user list is polled until both of its rows are shown.
        waitUntil(() -> find(a, MenuFragment.class) != null && find(a, MenuFragment.class).userRecycler.getChildCount() == 2);
        find(a, MenuFragment.class).userRecycler.getChildAt(1).performClick();
        StartPostsActivity s = next(a, StartPostsActivity.class);
        waitUntil(() -> s.postsAdapter != null);
        assertEquals(2, s.postsView.getAdapter().getItemCount());
        // Post 0 is listed before post 3, though it was starred second.
        assertEquals(f.posts.get(0).getTitle(), s.posts.get(0).getTitle());
        assertEquals(f.posts.get(3).getTitle(), s.posts.get(1).getTitle());

        server.db.addProperty("appId", "other"); // a failing query closes the loading dialog
        find(a, MenuFragment.class).userRecycler.getChildAt(1).performClick();
        StartPostsActivity failed = next(a, StartPostsActivity.class);
        waitUntil(() -> !failed.loadingDialog.isShowing());
        // After the failed query no adapter is ever created.
        assertNull(failed.postsAdapter);
    }

    /**
     * Returns the first fragment of the class among those added to the activity's own manager, or
     * null; child fragments are not searched.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Returns null until the pager has created the fragment for that tab id.
     */
    static PostTabFragment tab(CategoryPostsActivity activity, String tabId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostTabFragment && tabId.equals(((PostTabFragment) f).postTab.getTabId())) return (PostTabFragment) f;
        }
        return null;
    }

    /** Stars the post for this device through the cloud function the post view's star button calls. */
    static void star(MainActivity a, Post post) throws Exception {
        // The device id in the parameters ties the star to this device.
        JSONObject params = new JSONObject().put("url", post.getUrl()).put("title", post.getTitle())
                .put("cateid", post.getCateid()).put("deviceId", DeviceConfig.getDeviceId(a));
        // The callback records either the result or the exception, and the test polls until one
        // has arrived.
        List<Object> replies = new ArrayList<>();
        new AsyncCustomEndpoints().callEndpoint("user_start_post", params, new CloudCodeListener() {
            @Override
            public void done(Object result, BmobException e) {
                replies.add(e == null ? result : e);
            }
        });
        waitUntil(() -> !replies.isEmpty());
        // A successful reply describes the created record and so contains createdAt.
        assertTrue(String.valueOf(replies.get(0)).contains("createdAt"));
    }
}
