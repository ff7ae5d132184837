/*
 * Shows one post passed in by intent: its title, time, poster, a body built from a JSON array of
 * text and image parts, and a comment list. In that list the post's local comments come first and
 * server comments follow. If the post arrives without JSON content, getPostData fetches content
 * and comments from a cloud endpoint and then calls renderPost. Otherwise onCreate renders at
 * once. Text is copied to the clipboard on tap. Images open in a dialog whose download button may
 * first ask for storage permission, with pendingImageUrl carrying the url across that callback.
 * Sending comments and changing post status also go through cloud endpoints, whose listeners
 * update this activity.
 */
package com.app.raine.tangping.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.callback.CommentCallback;
import com.app.raine.tangping.views.TextImageButton;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.listener.CommentSubmitListener;
import app.listener.DeletePostClick;
import app.listener.DeveloperModeClick;
import app.listener.InputTextWatcher;
import app.listener.OpenImageClick;
import app.listener.OpenPostUrlListener;
import app.listener.PostStatusListener;
import app.listener.PostViewCloseListener;
import app.listener.RefreshPostClick;
import app.listener.ReportClickListener;
import app.listener.MarkPostClick;
import app.listener.ShareClickListener;
import app.listener.StartPostClickListener;
import app.monitor.util.UserAuthStore;
import app.ui.adapter.CommentAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostViewActivity extends AppCompatActivity implements CommentCallback {

    /**
     * Post from the intent; getPostData overwrites its content and comment in place, and
     * renderPost reads both.
     */
    public Post post;
    /**
     * Backing list shared with commentAdapter; renderPost refills it and AddCommentRunnable
     * appends to it, so it is changed in place rather than reassigned and the adapter keeps seeing
     * the same list.
     */
    public List<Post.Comment> comments = new ArrayList<>();
    public ProgressDialog loadingDialog;
    public LinearLayout contentLayout;
    public RecyclerView commentsView;
    public CommentAdapter commentAdapter;
    public EditText commentEdit;
    public Button sendButton;

    public LinearLayout leftToolsLayout;
    public TextImageButton markButton;
    public TextImageButton originButton;
    public TextImageButton refreshButton;
    public TextImageButton removeButton;
    public TextImageButton startButton;

    public TextImageButton feedbackButton;
    public TextImageButton shareButton;

    public UserAuthStore authStore;
    /**
     * Text parts gathered in renderPost since the last image; it is flushed into one TextView
     * before each image and once more at the end.
     */
    public String textBuffer = "";
    public ClipboardManager clipboardManager;
    /**
     * Url of the image last opened in the dialog, read by onRequestPermissionsResult to save it
     * once the permission prompt is answered.
     */
    public String pendingImageUrl ="";
    /**
     * Zero, used as renderPost's first array index and as the threshold for a non-empty local
     * comment list.
     */
    public static final int DEFAULT_INDEX=0;
    /**
     * Uptimes of the last five title taps, shifted in by DeveloperModeClick.
     */
    public long[] titleTapTimes = new long[5];
    public boolean alreadyStarted = false;
      @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_native);
        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new PostViewCloseListener(this));
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("线报详情");
        authStore = UserAuthStore.getInstance(this);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        commentEdit = findViewById(R.id.et_comment);

        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new CommentSubmitListener(this));
        commentEdit.addTextChangedListener(new InputTextWatcher(this));

        Intent intent = getIntent();
        // The post sits in a bundle stored under the same key inside the intent extras; a missing
        // bundle or post makes this line or the log below throw a NullPointerException.
        Bundle bundle = intent.getBundleExtra("INTENT_EXTRA_NAME_POST");
        post = bundle.getParcelable("INTENT_EXTRA_NAME_POST");
        Log.d("PostViewActivity", "initPostData() called post" + post.toString());
        String time = post.getShorttime();
        String louzhu = post.getLouzhu();
        TextView tvTime = findViewById(R.id.tv_time);
        tvTime.setText(time);
        TextView tvLouzhu = findViewById(R.id.tv_louzhu);
        // Falls back to the generic user label when the poster name is null or empty.
        tvLouzhu.setText((louzhu == null || louzhu.isEmpty()) ? getString(R.string.text_user) : louzhu);
        TextView tvPostTitle = findViewById(R.id.tv_post_title);
        tvPostTitle.setText(post.getTitle());
        tvPostTitle.setOnClickListener(new DeveloperModeClick(this));
        contentLayout = findViewById(R.id.ll_content);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.text_data_loading));
        //评论区
        commentsView = findViewById(R.id.rv_comments);
        // The activity is both context and CommentCallback, so taps on comment text and images
        // come back to onClickCommentText and onClickCommentImage.
        commentAdapter = new CommentAdapter(comments, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        commentsView.setLayoutManager(layoutManager);
        commentsView.setAdapter(commentAdapter);
        //已经加载了,选择render，不需要重复渲染
        String content = post.getContent();
        // Content counts as already loaded only when it contains a '{'. Null, empty or plain text
        // goes to getPostData instead, which renders after the reply arrives.
        if (content != null && !content.isEmpty() && content.contains("{")) {
            renderPost();
        } else {
            //内容为空时,getPostData会加载并渲染post
            getPostData();
        }
        //左边工具栏
        leftToolsLayout = findViewById(R.id.ll_left_tools);
        // Developer tools are only ever made visible here, when the developer_status preference is
        // true; nothing here hides them.
        if (authStore.prefs.getBoolean("developer_status", false)) {
            leftToolsLayout.setVisibility(View.VISIBLE);
        }
        refreshButton = findViewById(R.id.tib_refresh);
        removeButton = findViewById(R.id.tib_remove);
        markButton = findViewById(R.id.tib_mark);
        originButton = findViewById(R.id.tib_origin);
        startButton = findViewById(R.id.tib_start);
        shareButton = findViewById(R.id.tib_share);
        feedbackButton = findViewById(R.id.tib_feedback);

        // Each tool listener gets the activity and works through its public fields and methods.
        refreshButton.setOnClickListener(new RefreshPostClick(this));
        removeButton.setOnClickListener(new DeletePostClick(this));
        markButton.setOnClickListener(new MarkPostClick(this));
        originButton.setOnClickListener(new OpenPostUrlListener(this));
        startButton.setOnClickListener(new StartPostClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        feedbackButton.setOnClickListener(new ReportClickListener(this));
    }


    /**
     * Rebuilds the body and comment list from post, clearing the content layout and the comment
     * list first so a second call shows nothing twice. It dismisses the loading dialog up front,
     * which covers both the direct call from onCreate and the callback from getPostData.
     */
    public final void renderPost() {
        loadingDialog.dismiss();
        contentLayout.removeAllViews();
        String content = post.getContent();
        JsonArray contentArray = JsonParser.parseString(content).getAsJsonArray();
        textBuffer = "";
        // Consecutive text parts are joined with newlines, and an image flushes them first so
        // order is kept. Example: text A, text B, img X, text C gives a TextView for "A\nB\n",
        // image X, then a TextView for "C\n". Parts of any other type are skipped.
        for (int i = DEFAULT_INDEX; i < contentArray.size(); i++) {
            JsonObject data = contentArray.get(i).getAsJsonObject();
            String type = data.get("type").getAsString();

            if (type.equals("text")) {
                textBuffer += data.get("raw").getAsString() + "\n";
            }
            else if (type.equals("img")) {
                // addTextView ignores an empty buffer, so back-to-back images add no empty
                // TextViews between them.
                addTextView(textBuffer, contentLayout);
                textBuffer = "";
                //渲染图片
                String src = data.get("raw").getAsString();
                Log.d("PostViewActivity", "onCreate() called with: data = [" + data + "]");
                addImageView(contentLayout, src);
            }
        }

        // Flushes the text after the last image, or all the text when the post has no images.
        addTextView(textBuffer, contentLayout);
        //本地评论
        List<Post.Comment> tempComments = post.getNativeComment();
        // The list is rebuilt on each render, so a second render shows no comment twice.
        comments.clear();
        if (tempComments != null && tempComments.size() > DEFAULT_INDEX) {
            comments.addAll(tempComments);
        }
        //服务器评论追加到本地评论之后
        String commentsStr = post.getComment();
        if (commentsStr != null && !commentsStr.isEmpty()) {
            Log.d("PostViewActivity", "onCreate() called with: comment = [" + commentsStr + "]");
            // Server comments arrive as a JSON array string, which Gson maps onto Post.Comment
            // objects.
            Post.Comment[] cs = new Gson().fromJson(commentsStr, Post.Comment[].class);
            Collections.addAll(comments, cs);
        }
        // A single full refresh after both comment sources are merged.
        commentAdapter.notifyDataSetChanged();
    }

    public final String addTextView(final String content, LinearLayout linearLayout) {
        if (!content.isEmpty()) {
            final String text = content + "\n";
            TextView textView = new TextView(this);
            textView.setText(text);
            textView.setTextSize(15);
            textView.setSingleLine(false);
            // 处理点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyText(text);
                }
            });
            // 设置自动链接
            textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
            // 设置 TextView 的 LinkMovementMethod
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.addView(textView);
        }
        return "";
    }

    /**
     * Null or empty sources add nothing; each image gets an OpenImageClick bound to its own url.
     */
    private void addImageView(LinearLayout linearLayout, final String src) {
        Log.d("PostViewActivity", "addImageView() called with: " + "linearLayout = [" + linearLayout + "], url = [" + src + "]");
        if (src == null || src.isEmpty()) return;

        ImageView imageView = new ImageView(this);
        imageView.setOnClickListener(new OpenImageClick(this,src));
        linearLayout.addView(loadImage(src, imageView));
    }

    /**
     * Glide loads the url into the given view at the image's original pixel size, showing the
     * launcher icon while loading and a delete icon on error. It returns the same view so callers
     * can add it inline.
     */
    public final ImageView loadImage(String url, ImageView imageView) {
        Glide.with(this).load(url)
                .placeholder(R.mipmap.ic_launcher) // 加载占位符图片
                .error(android.R.drawable.ic_menu_delete) // 加载错误图片
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);
        return imageView;
    }

    public final void showImageDialog(final String url) {
        // 创建一个弹出框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 创建一个ImageView作为弹出框的内容视图
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        // Set before the dialog shows because onRequestPermissionsResult has no other way to know
        // which image to save.
        this.pendingImageUrl = url;
        loadImage(url, imageView);
        //设置弹出框的内容视图
        builder.setView(imageView);
        builder.setPositiveButton(R.string.text_download_pic, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 检查是否有读取外部存储的权限
                if (ContextCompat.checkSelfPermission(PostViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1001 must match the check in onRequestPermissionsResult, or the
                    // save never happens after the grant.
                    ActivityCompat.requestPermissions(PostViewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1001);
                } else {
                    PostViewActivity.this.saveImage(url);
                }
            }
        });
        // 设置弹出框可以关闭
        builder.setCancelable(true);
        // 显示弹出框
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 判断权限请求是否是我们之前定义的权限请求
        if (requestCode == 1001) {
            // Only the first result is checked, since exactly one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意了权限请求，下载图片
                saveImage(pendingImageUrl);
            } else {
                // 用户拒绝了权限请求，给出相应提示
                Toast.makeText(this, R.string.permission_red_ext_denied_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Glide decodes the url into a Bitmap. Once it is ready, the Bitmap is written as a
     * quality-100 JPEG into Download under external storage, named after the current time in
     * milliseconds. The file is then passed to the media scanner, and a toast shows its full path.
     */
    public final void saveImage(String url) {
        // 以 Bitmap 形式加载图片
        Glide.with(this).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 获取当前时间戳并命名图片文件
                        String timeStamp = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        // 保存图片到本地
                        File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/", timeStamp);
                        try {
                            // If the Download folder is missing or not writable, this constructor
                            // throws an IOException, which the catch below reports.
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            // A failed write is reported, with no scan and no "saved to" toast.
                            e.printStackTrace();
                            Toast.makeText(PostViewActivity.this, "下载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 通知相册更新
                        PostViewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                        // 提示保存路径
                        Toast.makeText(PostViewActivity.this, getString(R.string.text_download_to) + imageFile, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks the server for content and comments by url and title, then copies both onto the
     * existing post and renders it. On error it closes the loading dialog and shows the error.
     */
    public final void getPostData() {
        Log.d("PostViewActivity", "getPostData() called " + post.getUrl());
        loadingDialog.show();
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        JSONObject body = new JSONObject();
        try {
            body.put("url", post.getUrl());
            body.put("title", post.getTitle());
            // A JSONException while filling the body is only printed; the request is still sent
            // with whatever fields were set.
            body.put("deviceId", DeviceConfig.getDeviceId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 调用云端控制器(Cloud Code)，异步回调
        ace.callEndpoint("get_post_content_and_comment", body, new CloudCodeListener() {
            @Override
            public void done(Object object, BmobException e) {
                Log.d("PostViewActivity", "get_post_content_and_comment done() called with: object = [" + object + "], e = [" + e + "]");
                if (e == null) {
                    String json = object.toString();

                    // Gson parses the reply into a temporary Post. Only its comment and content
                    // are copied onto the current post, so the url, title and other fields from
                    // the intent stay as they were.
                    Post post = new Gson().fromJson(json, Post.class);

                    PostViewActivity.this.post.setComment(post.getComment());
                    PostViewActivity.this.post.setContent(post.getContent());

                    // renderPost works on views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            renderPost();
                        }
                    });
                } else {
                    Log.e("PostViewActivity", " " + e.getMessage());
                    loadingDialog.dismiss();
                    Toast.makeText(PostViewActivity.this, "加载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * CommentCallback hook from the adapter: tapping a comment's text copies it, just like tapping
     * body text.
     */
    @Override
    public void onClickCommentText(String text) {
        copyText(text);
    }

    /**
     * Replaces the primary clip with plain text labeled "label" and confirms with a toast.
     */
    public final void copyText(String text) {
        // 获取ClipboardManager对象
        ClipData clipData = ClipData.newPlainText("label", text);
        this.clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(PostViewActivity.this, R.string.toast_copy_post_content_success, Toast.LENGTH_SHORT).show();
    }


    /**
     * Tapping a comment image opens it in showImageDialog, with the same download button.
     */
    @Override
    public void onClickCommentImage(String src) {
        showImageDialog(src);
    }
    /**
     * Sends status, objectId and device id to the change_post_status endpoint, and
     * PostStatusListener gets the reply along with the requested status. A JSONException from
     * building the body goes to the caller and nothing is sent.
     */
    public static void markPost(final PostViewActivity postViewActivity, String objectId, final int status) throws JSONException {
        Log.d("PostViewActivity", "markPost() called with: objectId = [" + objectId + "], status = [" + status + "]");
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        JSONObject body = new JSONObject();
        body.put("status", status);
        body.put("objectId", objectId);
        body.put("deviceId", DeviceConfig.getDeviceId(postViewActivity));
        CloudCodeListener listener = new PostStatusListener(postViewActivity, status);
        ace.callEndpoint("change_post_status", body,listener);
    }

    /**
     * Sends the comment text, post objectId and username to the user_pinglun endpoint. The comment
     * enters the local list only when CommentSendListener sees a successful reply. A JSONException
     * from building the body goes to the caller.
     */
    public final void sendComment(String comment, String username, String objectId) throws JSONException {
        Log.d("PostViewActivity", "sendComment() called with: comment = [" + comment + "], username = [" + username + "], objectId = [" + objectId + "]");
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        JSONObject body = new JSONObject();
        body.put("comment", comment);
        body.put("objectId", objectId);
        body.put("user", username);
        CloudCodeListener listener = new CommentSendListener(PostViewActivity.this, comment, username);
        ace.callEndpoint("user_pinglun", body,listener);
    }
}
