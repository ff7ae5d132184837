/*
 * Robolectric tests of how MainActivity starts: the home pager, the banner and list built from
 * init data, the notice and update dialogs, and what happens when the app-id request fails. Most
 * tests call startApp from the base class. Several first edit server.db so that the init answer
 * changes. Choices made in a dialog are read back through SpUtil keys. A later startApp in the
 * same test then shows how a remembered key changes which dialog appears.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.MainActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.listener.AppInitCallback;
import app.monitor.util.SpUtil;
import app.monitor.util.UserAuthStore;

public class StartTest extends AppTestBase {

    /** Taps a dialog button; the dialog hands the tap to its listener through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The wait on a condition that is already true lets the queued listener call run before
        // the caller asserts. Without it, the SpUtil writes the listener makes would not be seen
        // yet.
        waitUntil(() -> true);
    }

    @Test
    public void startBuildsHomeFromAppIdAndInitData() {
        MainActivity activity = startApp();
        // The pager has three pages. The navigation steps at the end map the menu item to page 2
        // and the tools item to page 1.
        assertEquals(3, activity.viewPager.getAdapter().getItemCount());
        assertTrue(UserAuthStore.getInstance(activity).isInitialized());
        // The list is filled after startApp returns, so it is polled until its adapter holds 10
        // items.
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 10;
        });
        // 1001: the red bag banner of the init data, its close control hides it
        assertEquals(View.VISIBLE, activity.redBagContainer.getVisibility());
        // Tapping the banner logo starts an activity whose data is the banner's link.
        activity.redBagLogo.performClick();
        assertEquals("https://example.com/redbag", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.iv_redbag_close).performClick();
        assertEquals(View.GONE, activity.redBagContainer.getVisibility());
        // 1003: this device's user is stored
        waitUntil(() -> !UserAuthStore.getInstance(activity).prefs.getString("username", "").isEmpty());
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_menu);
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_tools);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void noticeShowsOncePerNoticeVersionWhenRemembered() {
        startApp();
        // With the default init data no newer version is offered, so the latest dialog is the
        // notice.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("公告", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming with the box checked stores the notice version, "1", under
        // last_notice_version.
        assertEquals("1", SpUtil.getString("last_notice_version", ""));
        MainActivity again = startApp();
        // Once that version is stored, a new start shows no notice, so the latest dialog is still
        // the activity's own initDialog.
        assertSame(again.initDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDialogOpensDownloadOrRemembersIgnoredVersion() {
        // Offering version 2.0 makes the update dialog come up in place of the notice.
        server.db.getAsJsonObject("init").getAsJsonObject("updateInfo").addProperty("versionName", "2.0");
        MainActivity activity = startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/tangping.apk", download.getDataString());

        // ignoring without the box keeps offering it; with the box checked the version is skipped
        startApp();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", SpUtil.getString("ignore_update_version", ""));
        startApp();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Only a negative press with the box checked stores the offered version. The next start
        // then skips the update and shows the notice again.
        assertEquals("2.0", SpUtil.getString("ignore_update_version", ""));
        startApp();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void failingAppIdRequestLeavesAppUninitialisedWithMessage() throws Exception {
        // With appId gone from the server data, the app-id request gets an error answer.
        server.db.remove("appId");
        // The activity is built directly, so the start that fails can be inspected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.text_app_init_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserAuthStore.getInstance(activity).isInitialized());
        // The home pager is never built, so viewPager stays null.
        assertNull(activity.viewPager);
        assertNotNull(activity.initDialog);
        // An error answer from the server leaves initDialog showing, unlike the no-answer case
        // below.
        assertTrue(activity.initDialog.isShowing());

        // no answer at all (no network): OkHttp reports the failure on its own thread
        ShadowToast.reset();
        // The callback is given a null call. The join, then the wait, make sure the work handed to
        // the main thread has run before the dialog is checked.
        Thread network = new Thread(() -> new AppInitCallback(activity).onFailure(null, new IOException("offline")));
        network.start();
        network.join();
        waitUntil(() -> !activity.initDialog.isShowing());
        assertEquals(activity.getString(R.string.text_app_init_fail), ShadowToast.getTextOfLatestToast());
    }
}
