/*
 * Robolectric tests of three tools opened from the home banners through openTool: the DeepSeek web
 * page, the app manager and the daily news page, plus rules for weekday and SDK names. Static
 * helpers install packages into the shadow package manager, read one tab's package list, create
 * the Download folder and read text from a dialog. Page loads are checked through ShadowWebView
 * and audio through ShadowMediaPlayer data sources. Saved files are checked by comparing their
 * bytes with the files under stubs/server.
 */
package com.app.raine.tangping;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.AppManagerActivity;
import com.app.raine.tangping.activity.DailyNewsActivity;
import com.app.raine.tangping.activity.DeepSeekActivity;
import com.app.raine.tangping.bean.AppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import app.monitor.util.DateUtil;
import app.ui.adapter.AppInfoAdapter;
import app.ui.fragment.AppListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

public class ToolsMoreTest extends AppTestBase {

    @Test
    public void deepSeekLoadsInitPageAndInjectsItsCss() {
        DeepSeekActivity activity = openTool(R.id.layout_deep_seek_banner, DeepSeekActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        // The page address comes from the init data that openTool's start fetched.
        waitUntil(() -> "https://chat.deepseek.com/".equals(web.getLastLoadedUrl()));
        // Robolectric's web view loads no page, so onPageFinished is called by hand to trigger the
        // script injection.
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("footer{display:none}"));
        // Two history entries let the first back press go back in the page. The second back press
        // finds no earlier entry, so the activity finishes.
        web.pushEntryToHistory("https://chat.deepseek.com/");
        web.pushEntryToHistory("https://chat.deepseek.com/a");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepSeekFallsBackWithoutInitDataOrOnError() {
        // With no startApp before it there is no init data, so the activity falls back at once.
        assertFallback(Robolectric.buildActivity(DeepSeekActivity.class).setup().get());
        startApp();
        // After a start, the DeepSeek entry is dropped from the server data. The new activity then
        // falls back once its request answers, which is why the loaded URL is polled.
        server.db.remove("deepseek");
        DeepSeekActivity activity = Robolectric.buildActivity(DeepSeekActivity.class).setup().get();
        waitUntil(() -> shadowOf(activity.webView).getLastLoadedUrl() != null);
        assertFallback(activity);
    }

    /**
     * Checks the fallback address and that the script injected on page finish names that page's
     * class prefix.
     */
    static void assertFallback(DeepSeekActivity activity) {
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://www.wenxiaobai.com/chat/200006", web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("botChatPage_inlet__"));
    }

    /** Installs a package on the device; its APK file holds the package name. */
    static void install(String name, String label, int flags) throws Exception {
        // Version 2.1 and code 21, and SDK 23 and 32, are the values the detail dialog later
        // shows.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.1";
        info.versionCode = 21;
        ApplicationInfo app = info.applicationInfo = new ApplicationInfo();
        app.packageName = name;
        app.nonLocalizedLabel = label;
        // Passing flags of 0 puts a package on the user tab, and FLAG_SYSTEM puts it on the system
        // tab.
        app.flags = flags;
        app.minSdkVersion = 23;
        app.targetSdkVersion = 32;
        // writeString returns the path it wrote, so sourceDir points at a temporary APK whose
        // content is the package name.
        app.sourceDir = Files.writeString(File.createTempFile(name, ".apk").toPath(), name).toString();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Package names on the given tab. */
    static List<String> tab(AppManagerActivity activity, int position) {
        // The switch is made without smooth scrolling, and idling the looper lets the page
        // fragment be created.
        activity.viewPager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its position.
        AppListFragment page = (AppListFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        return page.adapter.apps.stream().map(AppInfo::getPackageName).collect(Collectors.toList());
    }

    /** The device's Download folder, which exists on a device. */
    static File downloads() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs just returns false when the folder is already there, so calling it again does no
        // harm.
        dir.mkdirs();
        return dir;
    }

    /**
     * Reads the text of the TextView with the given id inside the dialog.
     */
    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void appManagerListsAppsOnTabsAndActsFromDetailDialog() throws Exception {
        install("com.example.notes", "便签", 0);
        install("com.android.demo", "系统演示", ApplicationInfo.FLAG_SYSTEM);
        AppManagerActivity activity = openTool(R.id.layout_app_manager_banner, AppManagerActivity.class);
        // The lists are ready once the progress bar is hidden.
        waitUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("用户应用", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("系统应用", activity.tabLayout.getTabAt(1).getText().toString());
        List<String> system = tab(activity, 1);
        assertTrue(system.contains("com.android.demo") && !system.contains("com.example.notes"));
        // The user page's root view is its RecyclerView. The row for the notes package is found by
        // its index in that tab's list, and tapping it opens the detail dialog.
        RecyclerView user = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
        user.findViewHolderForAdapterPosition(tab(activity, 0).indexOf("com.example.notes")).itemView.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("便签", text(dialog, R.id.tvAppName));
        assertEquals("包名：com.example.notes\n版本：2.1 (21)\n", text(dialog, R.id.tvPackageName));
        // SDK 23 is shown as Android 6.0 and SDK 32 as Android 12L.
        assertEquals("最低SDK：23（Android 6.0）\n当前SDK：32（Android 12L）\n", text(dialog, R.id.tvSdkInfo));
        // The update time is a 10-character date followed by an 8-character time.
        assertTrue(text(dialog, R.id.tvUpdateTime).matches("更新时间：[-\\d]{10} [:\\d]{8}"));

        dialog.findViewById(R.id.btnCopy).performClick();
        assertEquals("com.example.notes", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        // The first tap only asks for write permission. After the grant, the second tap copies the
        // APK to "label（package）.apk", whose content is the package name that install wrote.
        dialog.findViewById(R.id.btnExtract).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = downloads();
        dialog.findViewById(R.id.btnExtract).performClick();
        assertEquals("com.example.notes", Files.readString(new File(downloads, "便签（com.example.notes）.apk").toPath()));

        // The View button opens the system details page for the package and closes the dialog.
        dialog.findViewById(R.id.btnView).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.example.notes", settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dailyNewsShowsDayPlaysAudioAndSavesImage() throws Exception {
        DailyNewsActivity activity = openTool(R.id.layout_daily_news_banner, DailyNewsActivity.class);
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        LocalDate today = LocalDate.now();
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the
        // seven-character string. For a Sunday, 7 − 1 = 6 picks its last character.
        assertEquals(today + " 星期" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1), activity.dateText.getText().toString());
        assertEquals(9, activity.newsContainer.getChildCount());
        assertEquals("国内油价今晚上调", ((TextView) activity.newsContainer.getChildAt(0)).getText().toString());
        waitUntil(() -> activity.headImage.getDrawable() != null);

        DataSource audio = DataSource.toDataSource(activity.audioUrl);
        ShadowMediaPlayer.addException(audio, new IOException("offline")); // a failed load is tried again on the next tap
        activity.audioFab.performClick();
        assertEquals("音频播放失败", ShadowToast.getTextOfLatestToast());
        // The reset clears the queued exception. The media info then gives a 60000 ms clip with no
        // preparation delay, and the next three taps play, pause and play again.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity.audioFab.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        activity.audioFab.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.audioFab.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.downloadFab.performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Granting the permission alone does not save anything. The result is delivered with
        // request code 1001 and 0, which is PERMISSION_GRANTED, and the save runs later, so it is
        // polled through its toast.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        File downloads = downloads();
        activity.onRequestPermissionsResult(1001, asked, new int[]{0});
        waitUntil(() -> "图片已保存到下载目录".equals(ShadowToast.getTextOfLatestToast()));
        // The file name joins a fixed prefix, the date text shown on the page and ".png".
        File saved = new File(downloads, "\u6bcf\u65e5\u65e9\u62a5_" + activity.dateText.getText() + ".png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/standin/files/image.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void dailyNewsToastsServerError() {
        startApp();
        // After a start, removing appId makes the news request be refused. The toast puts the
        // server's error text after a fixed prefix.
        server.db.remove("appId");
        DailyNewsActivity activity = Robolectric.buildActivity(DailyNewsActivity.class).setup().get();
        waitUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals("获取数据失败：unauthorized app id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weekdayAndSdkNameRules() {
        // 2024-03-03 was a Sunday. Text that is not a date gives an empty string rather than an
        // exception.
        assertEquals("星期日", DateUtil.getWeekday("2024-03-03"));
        assertEquals("星期六", DateUtil.getWeekday("2026-12-12"));
        assertEquals("", DateUtil.getWeekday("明天"));
        // The adapter is built with nulls because only its name rule is used. SDK 34 maps to
        // "14.0", and 35 has no name, so it comes back as the number itself.
        AppInfoAdapter adapter = new AppInfoAdapter(null, null, null);
        assertEquals("14.0 35", adapter.androidVersionName(34) + " " + adapter.androidVersionName(35));
    }
}
