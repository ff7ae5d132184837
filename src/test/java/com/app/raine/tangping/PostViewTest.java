/*
 * Opens the post view for the newest post of the latest list. It checks how the view fetches and
 * renders content, copies text, saves an image, lists and sends comments, stars, reports and
 * shares. It also covers opening the origin page and unlocking developer tools. tapNewestPost
 * starts the app and taps row 0 without consuming the started intent, so a test can change the
 * server's data before next() builds the post view. openFetched waits until the fetched content
 * has rendered as three child views. The server's stored posts, comments, stars and feedback are
 * changed directly to set up cases and read to check what was sent.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.PostViewActivity;
import com.app.raine.tangping.activity.ViewActivity;
import com.app.raine.tangping.bean.Post;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PostViewTest extends AppTestBase {
    /**
     * The same permission array is granted and passed to the result callback.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set by tapNewestPost and used to build the activities it started.
     */
    MainActivity main;

    /** Starts the app and taps the newest post of the latest list (post 101). */
    Post tapNewestPost() {
        main = startApp();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waits for the first page of ten posts.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        row(list, 0).performClick();
        // peek leaves the intent queued, so next() can still build the post view from it.
        return shadowOf(main).peekNextStartedActivity().getBundleExtra("INTENT_EXTRA_NAME_POST").getParcelable("INTENT_EXTRA_NAME_POST");
    }

    PostViewActivity openFetched() {
        tapNewestPost();
        PostViewActivity activity = next(main, PostViewActivity.class);
        // Post 101 renders as text, image and text.
        waitUntil(() -> activity.contentLayout.getChildCount() == 3);
        return activity;
    }

    static View row(RecyclerView list, int position) {
        // A list outside a sized window has no rows laid out; measuring it 1000 px wide with
        // unspecified height and laying it out gives a holder for every item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String clip(PostViewActivity a) {
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    JsonObject post101() {
        return server.db.getAsJsonArray("posts").get(0).getAsJsonObject(); // newest of data.json
    }

    @Test
    public void contentIsFetchedRenderedCopiedAndItsImageSaved() {
        PostViewActivity a = openFetched();
        TextView first = (TextView) a.contentLayout.getChildAt(0);
        ImageView image = (ImageView) a.contentLayout.getChildAt(1);
        // Each text block ends with a blank line.
        assertEquals("首页搜索 红包\n\n", first.getText().toString());
        assertEquals("亲测10元\n\n", ((TextView) a.contentLayout.getChildAt(2)).getText().toString());
        waitUntil(() -> image.getDrawable().getIntrinsicWidth() == 64); // the served image, not the 48-px placeholder
        // Tapping a text block copies it to the clipboard.
        first.performClick();
        assertEquals("首页搜索 红包\n\n", clip(a));

        image.performClick();
        // Download is created so the first save can succeed.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first save only asks for storage permission, with request code 1001.
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        // The permission is granted and the result delivered by hand, as the framework would after
        // the user's answer.
        shadowOf(a.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(1001, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："));
        // substring(7) cuts off the seven-character toast prefix, leaving the file path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(7));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), saved.getParentFile());
        assertTrue(saved.length() > 0);

        saved.delete();
        saved.getParentFile().delete(); // a failed write is no "saved to" and no scan
        // The broadcast count before the failed save shows that no further broadcast follows it.
        int broadcasts = shadowOf(a.getApplication()).getBroadcastIntents().size();
        image.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败："));
        assertEquals(broadcasts, shadowOf(a.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void failedContentFetchClosesTheDialogWithMessage() {
        tapNewestPost();
        // Rejecting requests after the tap but before the view is built makes the content fetch
        // fail.
        server.db.addProperty("appId", "other");
        PostViewActivity a = next(main, PostViewActivity.class);
        // The toast carries the server's error message.
        waitToast("加载失败: unauthorized app id");
        assertFalse(a.loadingDialog.isShowing());
        // a tool button that has no image still draws its text
        a.shareButton.setImageDrawable(null);
        // The check passes if drawing completes without an exception.
        a.shareButton.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void jsonContentRendersAtOnceMergingTextInBlockOrder() {
        tapNewestPost().setContent("[{\"type\":\"text\",\"raw\":\"a\"},{\"type\":\"text\",\"raw\":\"b\"},"
                + "{\"type\":\"img\",\"raw\":\"" + server.base + "/files/image.png\"},{\"type\":\"text\",\"raw\":\"c\"}]");
        PostViewActivity a = next(main, PostViewActivity.class);
        // Content already on the post renders at once, without waiting for a fetch.
        assertEquals(3, a.contentLayout.getChildCount());
        // Adjacent text blocks a and b share one view, joined by a newline; the image breaks the
        // run, so c gets its own view.
        assertEquals("a\nb\n\n", ((TextView) a.contentLayout.getChildAt(0)).getText().toString());
        assertTrue(a.contentLayout.getChildAt(1) instanceof ImageView);
        assertEquals("c\n\n", ((TextView) a.contentLayout.getChildAt(2)).getText().toString());
    }

    @Test
    public void commentsShowLocalThenServerAndSendOnlyNonBlank() {
        JsonArray stored = new JsonArray();
        // One comment is stored under the key the post view uses for post 101.
        stored.add(JsonParser.parseString("{\"type\":\"text\",\"raw\":\"早\",\"user\":\"甲\",\"time\":\"2024-01-01 08:00\"}"));
        server.comments.put("a1b2c3d401", stored);
        PostViewActivity a = openFetched();
        // Three comments: the one stored above, then two more, the third carrying an image.
        assertEquals(3, a.comments.size());
        assertEquals("早", a.comments.get(0).getRaw());
        assertEquals("中了5元", a.comments.get(1).getRaw());
        // Tapping comment text copies it; tapping a comment image opens a dialog.
        row(a.commentsView, 1).findViewById(R.id.tv_comment).performClick();
        assertEquals("中了5元", clip(a));
        row(a.commentsView, 2).findViewById(R.id.iv_comment).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Blank text disables the button, and a click anyway sets an error on the field.
        a.commentEdit.setText("  ");
        assertFalse(a.sendButton.isEnabled());
        a.sendButton.performClick();
        assertEquals("评论内容不能为空", a.commentEdit.getError().toString());
        a.commentEdit.setText(" 好价 ");
        assertTrue(a.sendButton.isEnabled());
        // The comment is trimmed before it is sent and shown.
        a.sendButton.performClick();
        waitUntil(() -> a.comments.size() == 4);
        assertEquals("好价", a.comments.get(3).getRaw());
        // The server now holds two comments under the key.
        assertEquals(2, server.comments.get("a1b2c3d401").size());
        assertEquals("好价", ((TextView) row(a.commentsView, 3).findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void starTurnsYellowThenSecondStarIsAlreadyStarred() {
        PostViewActivity a = openFetched();
        a.startButton.performClick();
        // The star icon turns yellow once the server has recorded the star.
        waitUntil(() -> shadowOf(a.startButton.getDrawable()).getCreatedFromResId() == R.drawable.ic_start_yellow);
        assertEquals(1, server.stars.size());
        a.startButton.performClick(); // the stand-in answers 401
        waitToast("已经收藏过了");
        // Toasts are cleared so the next check sees only a new one, shown at once without a
        // request.
        ShadowToast.reset();
        a.startButton.performClick();
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast()); // at once: no request
    }

    @Test
    public void reportSendsTheChosenOrTypedReason() {
        PostViewActivity a = openFetched();
        a.feedbackButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A preset reason is sent as the content together with the post's path.
        dialog.findViewById(R.id.rb_invite).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("提交成功，感谢反馈");
        assertTrue(server.feedback.get(0).contains("\"content\":\"含邀请拉人\",\"url\":\"/view/101.html\""));

        a.feedbackButton.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the other reason shows a text field whose input becomes the content.
        dialog.findViewById(R.id.rb_other).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_input_layout).getVisibility());
        ((TextView) dialog.findViewById(R.id.et_input)).setText("已过期");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.feedback.size() == 2);
        assertTrue(server.feedback.get(1).contains("\"content\":\"已过期\""));
    }

    @Test
    public void shareSendsTitleAndLinkThroughTheChooser() {
        PostViewActivity a = openFetched();
        a.shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is the title, a newline and the post's
        // link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("招行app 抽红包 最高88元\nhttp://new.xianbao.fun/view/101.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fiveQuickTitleTapsOpenDeveloperToolsThatMarkRemoveAndRefresh() {
        PostViewActivity a = openFetched();
        View title = a.findViewById(R.id.tv_post_title);
        // Advancing one second keeps earlier taps out of the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four taps, a 900 ms pause and four more leave the tools hidden, so the first four do not
        // count toward five; the next quick tap shows them.
        for (int i = 0; i < 4; i++) title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        for (int i = 0; i < 4; i++) title.performClick();
        assertEquals(View.GONE, a.leftToolsLayout.getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, a.leftToolsLayout.getVisibility());

        a.markButton.performClick();
        // The mark button sets status 6 on the server's post, and the remove button sets status 3.
        waitToast("帖子状态已更新：6");
        assertEquals(6, post101().get("status").getAsInt());
        a.removeButton.performClick();
        waitToast("帖子状态已更新：3");
        assertEquals(3, post101().get("status").getAsInt());

        // The server's post content is replaced by one text element, which the refresh shows
        // alone.
        JsonArray content = new JsonArray();
        content.add("已结束");
        post101().add("content", content);
        a.refreshButton.performClick();
        waitUntil(() -> a.contentLayout.getChildCount() == 1);
        assertEquals("已结束\n\n", ((TextView) a.contentLayout.getChildAt(0)).getText().toString());
        assertEquals(2, a.comments.size()); // the server's two, not shown twice
        // A new view built from the same intent shows the tools at once, so the unlock outlives
        // the activity.
        PostViewActivity again = Robolectric.buildActivity(PostViewActivity.class, a.getIntent()).setup().get();
        assertEquals(View.VISIBLE, again.leftToolsLayout.getVisibility());
    }

    @Test
    public void originOpensThePostPageInAWebView() {
        PostViewActivity a = openFetched();
        a.originButton.performClick();
        ViewActivity view = next(a, ViewActivity.class);
        // The origin button opens the post's page in the web view.
        assertEquals("http://new.xianbao.fun/view/101.html", shadowOf(view.webView).getLastLoadedUrl());
        // The back button finishes the web view screen.
        view.findViewById(R.id.btn_back).performClick();
        assertTrue(view.isFinishing());
    }
}
