/*
 * Robolectric tests for the goods ranking, goods search, login and personal info screens. Each
 * test starts the app first so the init data is stored. open builds the target screen from a fresh
 * intent. tap turns a card click into "action data" text, or null when nothing starts. One test
 * edits the server's goods data to check that a refresh reloads the list.
 */
package com.app.raine.tangping;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.raine.tangping.activity.JingDongPHBActivity;
import com.app.raine.tangping.activity.JingDongSearchActivity;
import com.app.raine.tangping.activity.LoginActivity;
import com.app.raine.tangping.activity.PersonalInfoActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsLoginTest extends AppTestBase {

    /** Starts the app, then builds the screen from its intent. */
    <T extends Activity> T open(Class<T> type) {
        // startApp runs while the argument is evaluated, so the init flow has finished before the
        // screen is created.
        return Robolectric.buildActivity(type, new Intent(startApp(), type)).setup().get();
    }

    /** Taps card i of the list; returns the link it opens, or null. */
    static String tap(Activity activity, RecyclerView list, int i) {
        // Scrolling and then idling lays out the card. findViewHolderForAdapterPosition returns
        // null for a card that is not laid out, and the click would then throw.
        list.scrollToPosition(i);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void rankingLoadsGridRefreshesAndOpensLinks() throws Exception {
        JingDongPHBActivity activity = open(JingDongPHBActivity.class);
        // waitUntil polls because the reply arrives on another thread; nine items is the server's
        // goods data.
        waitUntil(() -> activity.goodsAdapter.getItemCount() == 9);
        assertEquals(2, ((StaggeredGridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // the ranking opens the goods page of items that have a material URL
        assertEquals(Intent.ACTION_VIEW + " https://example.com/goods/1", tap(activity, activity.recyclerView, 0));
        // Card 4 starts nothing, which shows its item is one without a material url.
        assertNull(tap(activity, activity.recyclerView, 4));

        // Dropping the first server entry and refreshing must shrink the list from 9 to 8 and move
        // the next item to the front.
        server.db.getAsJsonArray("goods").remove(0);
        refresh(activity.refreshLayout);
        waitUntil(() -> activity.goodsAdapter.getItemCount() == 8);
        assertEquals("金龙鱼 大米 10kg", activity.goodsItems.get(0).getSkuName());
    }

    @Test
    public void searchSendsKeywordShowsResultsAndOpensCouponOrImage() throws Exception {
        JingDongSearchActivity activity = open(JingDongSearchActivity.class);
        View button = activity.findViewById(R.id.btn_search);
        // Tapping with the field empty only shows the prompt toast and starts no request.
        button.performClick();
        assertEquals("\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u8bcd", ShadowToast.getTextOfLatestToast());

        activity.searchInput.setText(" 维达 ");
        // page is preset to 3 to check that a new keyword restarts at page 1; the assertion runs
        // right after the click, before any reply arrives.
        activity.page = 3;
        button.performClick();
        assertEquals(1, activity.page);
        waitUntil(() -> activity.searchAdapter.getItemCount() == 3);
        assertEquals("维达 湿巾 10包", activity.searchResults.get(1).getSku_name());
        assertEquals(Intent.ACTION_VIEW + " https://example.com/goods/1", tap(activity, activity.recyclerView, 0));
        // Card 1 opens its image under the server's base url rather than a goods page.
        assertEquals(Intent.ACTION_VIEW + " " + server.base + "/files/image.png", tap(activity, activity.recyclerView, 1));

        // With no active network, the next search must leave the three earlier results in place.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.searchInput.setText("金龙鱼");
        button.performClick();
        // There is no condition to wait for, so the test idles 50 times at 20 ms each, about one
        // second, and then checks the count is unchanged.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(getMainLooper()).idle();
        assertEquals(3, activity.searchAdapter.getItemCount());
    }

    @Test
    public void loginClosesAndPersonalInfoToastsRowsAndConfirmsLogout() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.btn_back).performClick();
        assertTrue(login.isFinishing());

        // Built directly from an intent; the rows come from the personal_info_items resource, not
        // from any reply.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent(login, PersonalInfoActivity.class)).setup().get();
        ViewGroup rows = info.findViewById(R.id.ll_rows);
        // Four rows, one for each entry of the array.
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(2).performClick();
        // Child 2 is the third entry, and its toast is the entry text after a fixed prefix.
        assertEquals("点击了：手机号", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.btn_logout).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button only dismisses the dialog, so the screen stays open.
        assertFalse(info.isFinishing());
        info.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the positive button finishes the screen.
        assertTrue(info.isFinishing());
    }
}
