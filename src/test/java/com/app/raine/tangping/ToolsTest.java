/*
 * Robolectric tests of the floating clock tool and the video link tool. The clock tests drive
 * FloatingTimeActivity's switch and sliders. Robolectric only records the services an activity
 * starts, so each recorded intent is passed to a ServiceController by hand. The service's views,
 * window attributes and background alpha are then read back. A bound-service test places a running
 * service into bindService and the running-services list before the activity opens, so the
 * activity finds it. The video tests parse pasted share text, then play, copy, download with a
 * progress notification, and clear.
 */
package com.app.raine.tangping;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.app.raine.tangping.activity.FloatingTimeActivity;
import com.app.raine.tangping.activity.VideoConverterActivity;
import com.app.raine.tangping.service.FloatingTimeService;
import com.google.android.material.slider.Slider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class ToolsTest extends AppTestBase {
    /** A user tap at a fraction of the slider's width. */
    static void tap(Slider slider, float at) {
        // The tap lands at the vertical middle. Down and up share one timestamp, so the slider
        // treats it as a tap, not a drag.
        float x = slider.getWidth() * at, y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String shown(FloatingTimeService service) {
        // Joining the two views gives the same HH:mm:ss.SSS shape as the formatter below, so the
        // strings can be compared in order.
        return service.timeView.getText() + "" + service.millisView.getText();
    }

    @Test
    public void floatingClockShowsDragsFadesRecoloursAndStops() {
        // With overlay permission granted, turning the switch on starts the service instead of
        // asking for permission.
        ShadowSettings.setCanDrawOverlays(true);
        FloatingTimeActivity activity = openTool(R.id.layout_floating_time_banner, FloatingTimeActivity.class);
        activity.floatingSwitch.setChecked(true);
        Intent start = shadowOf(activity).getNextStartedService();
        // The intent the activity recorded is delivered with start id 1. Later commands count up
        // from there.
        ServiceController<FloatingTimeService> controller = Robolectric.buildService(FloatingTimeService.class, start).create().startCommand(0, 1);
        FloatingTimeService service = controller.get();
        try {
            SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
            String before = clock.format(new Date());
            waitUntil(() -> shown(service).compareTo(before) >= 0); // the ticking time, to the millisecond
            assertTrue(shown(service).compareTo(clock.format(new Date())) <= 0);

            // The finger moves by 50 across and 80 down. The expected 50 and 180 mean the window
            // started at x 0, y 100 and moved by the same amount.
            service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 90, 0));
            // These are the layout attributes the window manager holds for the floating view.
            WindowManager.LayoutParams moved = service.floatingView.getViewRootImpl().mWindowAttributes;
            assertEquals(50, moved.x);
            assertEquals(180, moved.y);

            // A tap at the far right sends opacity 1.0, which gives alpha 255 once the activity's
            // intent is forwarded.
            tap(activity.opacitySlider, 1f);
            controller.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 2);
            assertEquals(255, service.background.getAlpha());
            controller.withIntent(new Intent("UPDATE_OPACITY").putExtra("opacity", 0.1f)).startCommand(0, 3);
            // An opacity of 0.1 is raised to the floor of 0.2, and 0.2 × 255 = 51.
            assertEquals(51, service.background.getAlpha()); // the floor: 0.2
            // A hue of 0 gives red, both in the service's text and in the activity's preview.
            tap(activity.hueSlider, 0f);
            controller.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 4);
            assertEquals(Color.RED, service.timeView.getCurrentTextColor());
            assertEquals(Color.RED, ((ColorDrawable) activity.colorPreview.getBackground()).getColor());

            View first = service.floatingView; // a second start replaces the window
            // Starting again with the first intent removes the old view and adds a new one. Idling
            // lets the removal finish before attachment is checked.
            controller.withIntent(start).startCommand(0, 5);
            shadowOf(getMainLooper()).idle();
            assertFalse(first.isAttachedToWindow());
            assertTrue(service.floatingView.isAttachedToWindow());

            // Turning the switch off makes the service stop itself.
            activity.floatingSwitch.setChecked(false);
            shadowOf(getMainLooper()).idle();
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            // Destroying in finally tears the service down even when an assertion fails.
            controller.destroy();
        }
    }

    @Test
    public void floatingSwitchAsksForOverlayPermissionFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatingTimeActivity activity = openTool(R.id.layout_floating_time_banner, FloatingTimeActivity.class);
        // Without the permission, the switch turns itself back off, a toast asks for the
        // permission and the overlay settings page for this package opens. No service is started.
        activity.floatingSwitch.setChecked(true);
        assertFalse(activity.floatingSwitch.isChecked());
        assertEquals("\u8bf7\u6388\u4e88\u60ac\u6d6e\u7a97\u6743\u9650\u4ee5\u4f7f\u7528\u60ac\u6d6e\u65f6\u949f\u529f\u80fd", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertNull(shadowOf(activity).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // Once the settings page returns with the permission granted, the switch turns on and the
        // service is started.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("悬浮窗权限已授予", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.floatingSwitch.isChecked());
        assertEquals(FloatingTimeService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void syncRunsOnTheBoundClockAndFailsAtOnceOffline() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FloatingTimeService> controller = Robolectric.buildService(FloatingTimeService.class).create();
        ComponentName name = new ComponentName(app, FloatingTimeService.class);
        // bindService for this component is given the binder from the controller's own onBind, so
        // the activity binds to that same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, controller.get().onBind(null));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        // Listing the service as running makes the activity turn the switch on and bind when it
        // opens.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));

        FloatingTimeActivity activity = openTool(R.id.layout_floating_time_banner, FloatingTimeActivity.class);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.floatingSwitch.isChecked());
        assertSame(controller.get(), activity.floatingService);
        // While the sync runs, the button is disabled and the progress is visible. Both return to
        // normal when the result arrives.
        activity.syncButton.performClick();
        assertFalse(activity.syncButton.isEnabled());
        assertEquals(View.VISIBLE, activity.syncProgress.getVisibility());
        waitUntil(() -> activity.syncButton.isEnabled());
        assertEquals(View.GONE, activity.syncProgress.getVisibility());
        assertEquals("\u540c\u6b65\u6210\u529f", ShadowToast.getTextOfLatestToast());

        // With no active network, the sync fails during the click itself, so the button never
        // turns off.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.syncButton.performClick();
        assertTrue(activity.syncButton.isEnabled());
        assertEquals("\u540c\u6b65\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text, taps parse and waits for the progress dialog to close. It returns the
     * activity so a call can be chained.
     */
    VideoConverterActivity parse(VideoConverterActivity activity, String text) {
        activity.urlInput.setText(text);
        activity.findViewById(R.id.btn_parse).performClick();
        waitUntil(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void videoLinkPlaysCopiesDownloadsAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted up front, so the download goes ahead without asking.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The short link in the share text resolves to the video file under server.base.
        VideoConverterActivity activity = parse(openTool(R.id.layout_video_banner, VideoConverterActivity.class),
                "7.15 复制打开抖音，看看【躺平】 https://v.douyin.com/iRNBho5/ 复制此链接，直接观看视频！");
        assertEquals(server.base + "/files/video.mp4", activity.videoUrl);
        assertEquals(View.VISIBLE, activity.videoContainer.getVisibility());
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(activity.videoUrl, video.getVideoURIString());
        // The view takes the screen width and keeps the video's aspect ratio for its height. For a
        // width of 320, 1920 / 1080 × 320 = 568.9, which is cut to 568.
        video.getOnPreparedListener().onPrepared(new MediaPlayer() { // the device reports a 1080x1920 video
            @Override public int getVideoWidth() { return 1080; }
            @Override public int getVideoHeight() { return 1920; }
        });
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, activity.videoView.getLayoutParams().width);
        assertEquals((int) (1920f / 1080 * width), activity.videoView.getLayoutParams().height);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // After a pause, replay puts the video back in START and shows a toast.
        activity.videoView.pause();
        activity.findViewById(R.id.btn_replay).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("\u91cd\u65b0\u64ad\u653e", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.videoUrl, clipboard.getPrimaryClip().getItemAt(0).getText());

        // Notification 1 is updated in place, and its text reads "下载完成" once the file is written.
        // The folder then holds exactly one file with the served bytes.
        activity.findViewById(R.id.btn_download).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> {
            Notification n = shadowOf(notifications).getNotification(1);
            return n != null && "下载完成".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        });
        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/standin/files/video.mp4")), Files.readAllBytes(saved[0].toPath()));

        // The failed download reports on the same notification id and leaves no second file in the
        // folder.
        activity.videoUrl = server.base + "/files/gone.mp4"; // the server answers 404
        activity.findViewById(R.id.btn_download).performClick();
        waitUntil(() -> "下载失败".equals(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(1, downloads.listFiles().length);

        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals("", activity.urlInput.getText().toString());
    }

    @Test
    public void parseTakesTheFirstLinkCutAtPunctuationAndToastsErrors() {
        // Blank input and text with no link each only raise a toast.
        VideoConverterActivity activity = parse(openTool(R.id.layout_video_banner, VideoConverterActivity.class), "  ");
        assertEquals("请输入视频链接", ShadowToast.getTextOfLatestToast());
        parse(activity, "复制打开抖音，看看【躺平】");
        assertEquals("未找到有效的短视频链接", ShadowToast.getTextOfLatestToast());
        // Only the first link is used. Here that is an unsupported one, so the later supported
        // link is ignored and videoUrl stays null.
        parse(activity, "看看 http://example.com/a https://v.douyin.com/b");
        assertEquals("不支持的链接", ShadowToast.getTextOfLatestToast());
        assertNull(activity.videoUrl);
        parse(activity, "看看https://v.douyin.com，复制 http://example.com/a");
        assertEquals(server.base + "/files/video.mp4", activity.videoUrl);
    }
}
