/*
 * Shows a draggable overlay window with a time and milliseconds readout over other apps, and lets
 * its opacity and text colour be changed. Each start command either updates the existing views or,
 * for any other action, discards the previous window and timer and builds a new window. The
 * readout is driven by a TimeTickTask that a Timer runs every 10 ms. A receiver registered in
 * onCreate answers liveness checks and stops the service on request. onDestroy cancels the timer,
 * removes the window and unregisters the receiver, and clients in the same process can bind to get
 * the instance directly.
 */
package com.app.raine.tangping.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.raine.tangping.R;

import app.floating.timer.DragTouchListener;
import app.floating.timer.TimeTickTask;

import java.util.Timer;

/**
 * 显示时间的悬浮窗口Service
 */
public class FloatingTimeService extends Service {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View floatingView;
    public TextView timeView;
    public TextView millisView;
    public GradientDrawable background;
    /**
     * A window-building start replaces this with the intent's extra, and setOpacity raises
     * anything below 0.2 to 0.2.
     */
    public float opacity = 0.8f; // 透明度 (0f-1f)
    public int color = 0xFF66CCFF; // 文字颜色 (\u9ed8\u8ba4\u4e3a\u6d45\u84dd\u8272)
    public Timer timer;
    /**
     * Handed to bound clients; LocalBinder returns this very instance, so it only serves clients
     * in the same process.
     */
    public final IBinder binder = new LocalBinder();
    public Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Bound to the main looper so work from other threads can be posted to the main thread,
        // the only thread allowed to touch these views.
        handler = new Handler(Looper.getMainLooper());

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.raine.tangping.service.FloatingTimeService.ACTION_CHECK_ALIVE");
        filter.addAction("com.app.raine.tangping.service.FloatingTimeService.ACTION_SHUTDOWN_SERVICE");

        // Registered for the service's whole lifetime and unregistered in onDestroy; the filter
        // does not list the reply action, so the service never hears its own answer.
        registerReceiver(actionReceiver, filter);
    }

    /**
     * A null intent does nothing, and Android can deliver one when it restarts a START_STICKY
     * service. Any action other than the two update actions, including none, builds and adds a new
     * floating window in place of any earlier one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("UPDATE_OPACITY".equals(action)) {
                float newOpacity = intent.getFloatExtra("opacity", 0.8f);
                setOpacity(newOpacity);
            } else if ("UPDATE_COLOR".equals(action)) {
                int newColor = intent.getIntExtra("color", 0xFF66CCFF);
                color = newColor;
                // Before any window exists only the field changes, and a later window-building
                // start overwrites it with that intent's own extra.
                if (timeView != null && millisView != null) {
                    timeView.setTextColor(newColor);
                    millisView.setTextColor(color);
                }
            } else {
                opacity = intent.getFloatExtra("opacity", 0.8f);
                color = intent.getIntExtra("color", 0xFF66CCFF);

                // A window from an earlier start is replaced, with its timer.
                if (floatingView != null) {
                    // The old timer is cancelled before its view is removed, so no further ticks
                    // are scheduled for the window being discarded.
                    timer.cancel();
                    windowManager.removeView(floatingView);
                }
                // 创建悬浮窗口
                LayoutInflater inflater = LayoutInflater.from(this);
                floatingView = inflater.inflate(R.layout.layout_floating_time, null);
                timeView = floatingView.findViewById(R.id.tvTime);
                millisView = floatingView.findViewById(R.id.tvMilliseconds);
                timeView.setTextColor(color);
                millisView.setTextColor(color);
                // The layout's root background must be a GradientDrawable or this cast throws;
                // setOpacity fades only this drawable and leaves the text views' colours
                // unchanged.
                background = (GradientDrawable) floatingView.getBackground();
                // 设置窗口参数
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, and
                // FLAG_NOT_FOCUSABLE leaves key input with the app underneath while touches still
                // reach the view. With START|TOP gravity, x 0 and y 100 put the window's corner
                // 100 px below the screen's top-left.
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.x = 0;
                layoutParams.y = 100;

                // 拖动时记录的窗口初始位置和触摸坐标
                int[] initialX = new int[1];
                // One-element arrays give DragTouchListener mutable holders for the start position
                // and touch point that persist between touch events.
                int[] initialY = new int[1];
                float[] initialTouchX = new float[1];
                float[] initialTouchY = new float[1];

                // 设置触摸响应
                floatingView.setOnTouchListener(new DragTouchListener(this, initialX, initialY, initialTouchX, initialTouchY));

                // If addView throws, for example when the overlay permission is missing, the
                // method exits before the timer is created.
                windowManager.addView(floatingView, layoutParams);
                // 设置初始透明度
                setOpacity(opacity);

                // 启动定时器更新时间显示
                timer = new Timer();
                // Delay 0 gives the first tick at once, then one every 10 ms measured from the
                // start; Timer runs the task on its own background thread, not the main thread.
                timer.scheduleAtFixedRate(new TimeTickTask(this), 0, 10);
            }
        }
        return START_STICKY;
    }

    // 添加设置透明度的方法
    public void setOpacity(float newOpacity) {
        // Opacity is floored at 0.2, so alpha never drops below 51: 0.1 becomes 0.2 and gives 51,
        // while the default 0.8 gives 204.
        this.opacity = Math.max(newOpacity, 0.2f);
        if (background != null) {
            // 转换透明度到Alpha值 (0-255)
            int alpha = (int) (opacity * 255);
            background.setAlpha(alpha);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public FloatingTimeService getService() {
            return FloatingTimeService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 停止定时器
        if (timer != null) {
            timer.cancel();
        }

        // 移除悬浮窗口
        if (floatingView != null && windowManager != null) {
            // floatingView is set only by a window-building start, so a service that was only
            // created or only updated skips this removal.
            windowManager.removeView(floatingView);
        }

        // 取消广播
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the failure is only logged.
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            Log.e("FloatingTimeService", "Error unregistering receiver", e);
        }
    }

    // 广播Receiver初始化
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) return;

            Log.d("FloatingTimeService", "onReceive: " + action);
            // 当接收广播后做出响应
            switch (action) {

                case "com.app.raine.tangping.service.FloatingTimeService.ACTION_CHECK_ALIVE":
                    sendBroadcast(new Intent("com.app.raine.tangping.service.FloatingTimeService.ACTION_IS_ALIVE"));
                    break;
                case "com.app.raine.tangping.service.FloatingTimeService.ACTION_SHUTDOWN_SERVICE":
                    Log.d("FloatingTimeService", "ACTION_SHUTDOWN_SERVICE");
                    // stopSelf leads to onDestroy, which removes the window; while any client
                    // stays bound, the service is not destroyed until it unbinds.
                    stopSelf();
                    break;
            }
        }
    };

    public interface Callback {
        void onRunningChanged(boolean running);
    }
}
