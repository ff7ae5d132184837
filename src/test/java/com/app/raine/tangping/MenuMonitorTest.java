/*
 * Drives the menu page and the monitor switch of the latest-posts page through Robolectric against
 * the base class's test server. It checks what views, toasts, started intents, notifications and
 * stored preferences show. Each test starts the app with startApp and polls with waitUntil until
 * asynchronous replies have landed. keepKeywords and restoreKeywords save and put back the static
 * keyword arrays in MonitorUtil, which some tests overwrite, so one test's keywords do not reach
 * the next. The switch tests build the monitor service from its recorded start intent through
 * switchOn, because Robolectric records a started service without creating it.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.PostViewActivity;
import com.app.raine.tangping.activity.StartPostsActivity;
import com.app.raine.tangping.activity.ViewActivity;
import com.app.raine.tangping.fragment.LatestPostsFragment;
import com.app.raine.tangping.fragment.MenuFragment;
import com.app.raine.tangping.service.MonitorService;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.monitor.util.MonitorUtil;
import app.monitor.util.SpUtil;
import app.monitor.util.UserAuthStore;

public class MenuMonitorTest extends AppTestBase {
    private Application app;
    /**
     * Hold the static keyword arrays as they were before the test; restoreKeywords assigns them
     * back.
     */
    private String[] blocked, monitored;

    @Before
    public void keepKeywords() {
        app = RuntimeEnvironment.getApplication();
        blocked = MonitorUtil.blockedKeywords;
        monitored = MonitorUtil.monitorKeywords;
        // The switch tests start MonitorService, which posts a foreground notification, so the
        // permission is granted before any test runs.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
    }

    @After
    public void restoreKeywords() {
        // Puts back the saved arrays, undoing direct assignments and changes made through the
        // settings dialog.
        MonitorUtil.blockedKeywords = blocked;
        MonitorUtil.monitorKeywords = monitored;
    }

    /** Shows the menu page once the user query has stored the user, or without it. */
    private MenuFragment openMenu(MainActivity activity, boolean withUser) {
        // Waits until the startup user query has stored user_object, so a removal below cannot be
        // overwritten by a reply that arrives later.
        waitUntil(() -> UserAuthStore.getInstance(activity).prefs.contains("user_object"));
        // commit writes synchronously, so the fragment created next already sees no stored user.
        if (!withUser) UserAuthStore.getInstance(activity).prefs.edit().remove("user_object").commit();
        // Selecting the tab only queues the fragment transaction; idling the main looper runs it
        // so the fragment exists for the lookup below.
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_menu);
        shadowOf(Looper.getMainLooper()).idle();
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
    }

    private static View row(RecyclerView list, int position) {
        // Holder lookup gives null for a position that is not laid out, so the row must be visible
        // once the looper has idled.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void menuShowsNoticeNewVersionAndUser() {
        // The server's init record advertises version 2.0, which the fifth menu row (position 4)
        // appends to the installed 1.0.
        server.db.getAsJsonObject("init").addProperty("latestVersionName", "2.0");
        MenuFragment menu = openMenu(startApp(), true);
        assertEquals(View.VISIBLE, menu.noticeView.getVisibility());
        assertEquals("欢迎使用躺平线报，线报仅供参考。", menu.noticeView.getText().toString());
        assertEquals("当前版本：1.0（新版本：2.0)", ((TextView) row(menu.menuRecycler, 4)).getText().toString());
        assertTrue(menu.usernameView.getText().toString().startsWith("躺平用户"));
        // The id line must be the label followed by exactly ten word characters.
        assertTrue(menu.userIdView.getText().toString().matches("ID：\\w{10}"));
    }

    @Test
    public void menuShowsInitDataThatArrivesAfterIt() {
        server.db.getAsJsonObject("init").addProperty("latestVersionName", "2.0");
        MainActivity activity = startApp();
        SharedPreferences prefs = UserAuthStore.getInstance(activity).prefs;
        // The init data stored at startup is kept and removed, so the menu first renders with only
        // the installed version.
        String initData = prefs.getString("app_init_data_object", null);
        prefs.edit().remove("app_init_data_object").commit();
        MenuFragment menu = openMenu(activity, true);
        assertEquals("当前版本：1.0", ((TextView) row(menu.menuRecycler, 4)).getText().toString());
        // Restoring the data and advancing the clock two seconds must update the already shown
        // notice and version row in place.
        prefs.edit().putString("app_init_data_object", initData).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("欢迎使用躺平线报，线报仅供参考。", menu.noticeView.getText().toString());
        assertEquals("当前版本：1.0（新版本：2.0)", ((TextView) row(menu.menuRecycler, 4)).getText().toString());
    }

    @Test
    public void menuRowsOpenTheirPages() {
        MenuFragment menu = openMenu(startApp(), true);
        MainActivity activity = (MainActivity) menu.getActivity();
        // The first user row only toasts that the feature is not ready; the second starts the
        // starred-posts screen.
        row(menu.userRecycler, 0).performClick();
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
        row(menu.userRecycler, 1).performClick();
        next(activity, StartPostsActivity.class);
        row(menu.menuRecycler, 0).performClick();
        // The first menu row starts an activity whose data string is the package address.
        assertEquals("https://example.com/tangping.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        row(menu.menuRecycler, 2).performClick();
        // The third row opens the in-app web view with the group address in its URL extra, and the
        // fourth shares through a chooser.
        assertEquals("https://example.com/group", next(activity, ViewActivity.class).getIntent().getStringExtra("INTENT_EXTRA_NAME_URL"));
        row(menu.menuRecycler, 3).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackIsSentAndToasted() {
        MenuFragment menu = openMenu(startApp(), true);
        // The second menu row opens the feedback dialog; the positive button sends the typed text,
        // whose body the server records.
        row(menu.menuRecycler, 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("多些银行线报");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The send is asynchronous, so the success toast is polled for rather than checked at
        // once.
        waitUntil(() -> "提交成功，感谢反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback.get(0).contains("多些银行线报"));
    }

    @Test
    public void menuWithoutUserShowsErrorAndInstalledVersion() {
        // With the default init data the version row shows only the installed version, even though
        // no user is stored.
        MenuFragment menu = openMenu(startApp(), false);
        assertEquals("用户获取异常请联系开发者", menu.usernameView.getText().toString());
        assertEquals("当前版本：1.0", ((TextView) row(menu.menuRecycler, 4)).getText().toString());
    }

    private LatestPostsFragment latest(MainActivity activity) {
        return (LatestPostsFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /** Turns the switch on and creates the service it started, as the system would. */
    private MonitorService switchOn(LatestPostsFragment posts) {
        posts.monitorSwitch.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        // The recorded intent must target MonitorService; building and creating the service from
        // it runs its onCreate.
        return Robolectric.buildService(MonitorService.class, started).create().get();
    }

    @Test
    public void switchOnStartsServiceAndIsRestoredOnNextStart() {
        LatestPostsFragment posts = latest(startApp());
        MonitorService service = switchOn(posts);
        assertEquals("正在使用躺平APP监听全网羊毛线报", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(View.VISIBLE, posts.settingButton.getVisibility());

        // A second startApp makes a new activity in the same application and preferences, so the
        // switch comes back checked and asks for the service again.
        LatestPostsFragment again = latest(startApp());
        assertTrue(again.monitorSwitch.isChecked());
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void switchOffStopsServiceAndHidesSettings() {
        LatestPostsFragment posts = latest(startApp());
        MonitorService service = switchOn(posts);
        // A second click turns monitoring off; idling runs the stop so the service has stopped
        // itself.
        posts.monitorSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(View.INVISIBLE, posts.settingButton.getVisibility());
        assertFalse(latest(startApp()).monitorSwitch.isChecked());
        // switchOn already consumed the first start request, so null means the new launch asked
        // for no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingsStoreDelayAndKeywords() {
        LatestPostsFragment posts = latest(startApp());
        MonitorService service = switchOn(posts);
        posts.settingButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Choosing 30 s is stored in milliseconds and pushed into the running service; an empty
        // monitor field leaves the monitor keywords as they were.
        dialog.findViewById(R.id.rb_30s).performClick();
        ((EditText) dialog.findViewById(R.id.et_blocked_keyword)).setText("淘宝#京东");
        ((EditText) dialog.findViewById(R.id.et_monitor_keyword)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000L, SpUtil.getLong("KEY_MONITOR_TIME_DELAY", 0));
        assertEquals(30000L, service.monitorDelay);
        assertEquals(List.of("淘宝", "京东"), List.of(MonitorUtil.blockedKeywords));
        assertEquals(List.of(monitored), List.of(MonitorUtil.monitorKeywords));
    }

    private static TreeSet<Integer> notifiedPostIds(NotificationManager manager) {
        // A TreeSet gives an order-independent comparison of notification ids.
        TreeSet<Integer> ids = new TreeSet<>();
        for (StatusBarNotification n : manager.getActiveNotifications()) ids.add(n.getId());
        return ids;
    }

    @Test
    public void serviceNotifiesMatchingPostsOnceAndOpensThem() {
        // split keeps the inner empty string, so the array holds four entries with the second one
        // empty.
        MonitorUtil.blockedKeywords = "拼多多##猫超#京东".split("#"); // an empty keyword blocks nothing
        switchOn(latest(startApp()));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // More than one active notification means post notifications have arrived; the expected
        // set holds id 1 besides the post ids.
        waitUntil(() -> manager.getActiveNotifications().length > 1);
        // 103 (京东), 107 (拼多多) and 108 (天猫超市) hold a monitored word too, but a blocked one wins
        assertEquals(new TreeSet<>(List.of(1, 101, 102, 104, 105, 106, 109, 110)), notifiedPostIds(manager));
        // The content intent is a PendingIntent; its shadow returns the wrapped intent, which
        // targets the post view.
        Intent tap = shadowOf(shadowOf(manager).getNotification(101).contentIntent).getSavedIntent();
        assertEquals(PostViewActivity.class.getName(), tap.getComponent().getClassName());
        // Building the post view from that intent shows post 101's title.
        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class, tap).setup().get();
        assertEquals("招行app 抽红包 最高88元", ((TextView) post.findViewById(R.id.tv_post_title)).getText().toString());

        // the next poll, one delay later, notifies only the new post, not the ones dismissed
        server.db.getAsJsonArray("posts").add(JsonParser.parseString("{objectId:'n1',id:111,title:'新 红包',cateid:'1',age:0,louzhu:'a',comments:0,content:[]}"));
        // Clearing every notification means any id active afterward came from the next poll.
        manager.cancelAll();
        // Five seconds of looper time is advanced to reach the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        waitUntil(() -> manager.getActiveNotifications().length > 0);
        // Only 111 shows up: the ten earlier posts, still on the server, are not notified again.
        assertEquals(new TreeSet<>(List.of(111)), notifiedPostIds(manager));
    }
}
