/*
 * Shows a daily news brief: a header image, a date, a list of items, and floating buttons for
 * audio playback and image download. onCreate binds the views and listeners, shows the loading
 * layout and calls a Bmob cloud endpoint with the device id. DailyNewsCallback receives this
 * activity, so it can reach gson, the public views and the URL fields. Download first asks for
 * storage permission with request code 1001; once the permission is granted, it shows the loading
 * layout and saves the image on a new thread through SaveNewsImageTask. onDestroy releases
 * mediaPlayer when it is set.
 */
package com.app.raine.tangping.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.listener.AudioPlayClickListener;
import app.listener.CloseDailyNewsListener;
import app.listener.DailyNewsCallback;
import app.listener.DownloadImageClick;
import app.listener.SaveNewsImageTask;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/*
*   每日早报
 */
public class DailyNewsActivity extends AppCompatActivity {

  public TextView dateText;
  public LinearLayout newsContainer;
  public FloatingActionButton audioFab;
  public ImageView headImage;

  public String audioUrl;
  public String imageUrl;

  public MediaPlayer mediaPlayer;
  /**
   * Gson is created once in onCreate and kept for the callbacks that receive this activity.
   */
  public Gson gson;

  public FloatingActionButton downloadFab;
  public FrameLayout loadingLayout;
  public boolean playing = false;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_daily_news);

    gson = new Gson();

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new CloseDailyNewsListener(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("每日早报");

    // 初始化控件
    headImage = findViewById(R.id.ivHeadImage);
    dateText = findViewById(R.id.tvDate);
    newsContainer = findViewById(R.id.llNewsContainer);
    audioFab = findViewById(R.id.fabAudio);
    // 1、初始化控件
    downloadFab = findViewById(R.id.fabDownload);
    loadingLayout = findViewById(R.id.loadingLayout);

    // 设置FAB点击事件
    audioFab.setOnClickListener(new AudioPlayClickListener(this));
    // 2、设置下载FAB点击事件
    downloadFab.setOnClickListener(new DownloadImageClick(this));
    // 显示加载中布局
    loadingLayout.setVisibility(View.VISIBLE);

    requestDailyNews();

  }

  /// 每日早报数据获取
  private void requestDailyNews(){
    // DeviceConfig supplies the device id, which is the only request parameter sent.
    String deviceId = DeviceConfig.getDeviceId(this);
    JSONObject params =new JSONObject();
    try {
      params.put("deviceId", deviceId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The response arrives later in DailyNewsCallback. The loading layout stays visible until
    // something calls hideLoading.
    new AsyncCustomEndpoints().callEndpoint("get_daily_news", params, new DailyNewsCallback(this));
  }

  /// 隐藏加载界面
  public final void hideLoading() {
    // Public and final so that the callback and the save task, which both hold this activity, can
    // end the loading state.
    loadingLayout.setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // 释放MediaPlayer资源
    if (mediaPlayer != null) {
      // The player is released and then set to null, so any later null check sees that no player
      // remains.
      mediaPlayer.release();
      mediaPlayer = null;
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // 检查存储权限的请求码
    if (requestCode == 1001) {
      // An empty grantResults array, which is returned when the request is interrupted, is treated
      // the same as a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // On a grant, downloadImage runs again and this time gets past the permission check to
        // start the save.
        downloadImage();
      } else {
        Toast.makeText(this, "需要存储权限才能下载图片", Toast.LENGTH_SHORT).show();
      }
    }
  }

  //下载图片
  public final void downloadImage() {
    // 1、检查存储权限
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      != PackageManager.PERMISSION_GRANTED) {
      // Returns without saving. Saving resumes only through onRequestPermissionsResult after the
      // user grants the permission.
      ActivityCompat.requestPermissions(this,
        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        1001);
      return;
    }
    // 2、显示加载动画
    loadingLayout.setVisibility(View.VISIBLE);
    // 3、保存图片到本地
    new Thread(new SaveNewsImageTask(this)).start();
  }

}
