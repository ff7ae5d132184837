/*
 * Settings screen for a floating clock run by FloatingTimeService. onCreate attaches listeners
 * that each receive this activity to the enable switch, the opacity and hue sliders and the
 * time-sync button. The switch starts checked when the service appears among the running services.
 * The activity binds to the service without creating it, so FloatingServiceConnection can fill
 * floatingService. onActivityResult handles the return from the overlay permission screen, which
 * is matched by REQUEST_OVERLAY.
 */
package com.app.raine.tangping.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.raine.tangping.R;
import com.app.raine.tangping.service.FloatingTimeService;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.listener.ColorSliderListener;
import app.listener.FinishFloatingClick;
import app.listener.FloatingServiceConnection;
import app.listener.FloatingSyncClick;
import app.listener.FloatingSwitchListener;
import app.listener.OpacitySliderListener;

import java.util.List;

/**
 * 悬浮时钟设置页
 */
public class FloatingTimeActivity extends AppCompatActivity {

  /**
   * This is the request code matched in onActivityResult. Whatever opens the overlay settings must
   * pass this same value.
   */
  public static final int REQUEST_OVERLAY = 1;

  public SwitchMaterial floatingSwitch;
  public Slider opacitySlider;
  public Slider hueSlider;
  public View colorPreview;
  public Button syncButton;
  public ProgressBar syncProgress;
  public FloatingTimeService floatingService;
  /**
   * Created together with the activity, so the same instance goes to bindService and later to
   * unbindService.
   */
  public final FloatingServiceConnection serviceConnection = new FloatingServiceConnection(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_floating_time);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new FinishFloatingClick(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("悬浮时钟");

    // 初始化视图
    floatingSwitch = findViewById(R.id.switchFloatingTime);
    opacitySlider = findViewById(R.id.sliderOpacity);
    hueSlider = findViewById(R.id.sliderHue);
    colorPreview = findViewById(R.id.colorPreview);
    syncButton = findViewById(R.id.btnSyncTime);
    syncProgress = findViewById(R.id.progressSync);


    // 在Activity中检查服务状态
    if (isServiceRunning()) {
      // The checked state is set before the switch listener is attached, so restoring it here does
      // not fire that listener.
      floatingSwitch.setChecked(true);
    }

    //绑定服务启动开关事件监听
    floatingSwitch.setOnCheckedChangeListener(new FloatingSwitchListener(this));

    // 悬浮时钟的透明度调整
    opacitySlider.addOnChangeListener(new OpacitySliderListener(this));

    // 悬浮时钟的颜色值调整
    hueSlider.addOnChangeListener(new ColorSliderListener(this));

    // 联网同步服务器时间
    syncButton.setOnClickListener(new FloatingSyncClick(this));
    // Binds without BIND_AUTO_CREATE: floatingService is set only while the clock service runs.
    bindService(new Intent(this, FloatingTimeService.class), serviceConnection, 0);

    // 检查悬浮窗权限（Android 6.0+）
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Settings.canDrawOverlays(this);
    }

  }

  // 检查服务是否运行
  public final boolean isServiceRunning() {
    ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
    // On newer Android versions getRunningServices returns only the caller's own services. That
    // still includes this app's clock service.
    List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

    for (ActivityManager.RunningServiceInfo service : services) {
      // Matches on the fully qualified class name, so any running instance of the service counts.
      if (FloatingTimeService.class.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with bindService in onCreate. The connection is registered even with flags of 0, so it
    // must be unbound here.
    unbindService(serviceConnection);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.canDrawOverlays(this)) {
        Toast.makeText(this, "悬浮窗权限已授予", Toast.LENGTH_SHORT).show();
        // If the switch was unchecked, checking it here fires FloatingSwitchListener. Granting the
        // permission therefore leads straight into the switch's on path.
        floatingSwitch.setChecked(true);
      } else {
        Toast.makeText(this, "悬浮窗权限被拒绝，无法使用悬浮时钟功能", Toast.LENGTH_LONG).show();
      }
    }
  }


}
