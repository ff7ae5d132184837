/*
 * Runs as a foreground service that polls a cloud endpoint for new posts and raises a notification
 * for each post reported back. onCreate registers a control receiver, posts the ongoing foreground
 * notification and starts a Handler loop. Each pass of the loop checks connectivity and sign-in
 * state, calls the "get_post" endpoint with a PostQueryCallback given this service as its
 * MonitorCallback, and reschedules itself after the stored delay. The monitoring flag ties these
 * together: onDestroy clears it and removes pending runs, and the loop and onNotify both stop
 * acting once it is false.
 */
package com.app.raine.tangping.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.PostViewActivity;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.callback.MonitorCallback;

import androidx.core.app.NotificationCompat;

import app.monitor.util.MonitorUtil;
import app.monitor.util.PostQueryCallback;
import app.monitor.util.SpUtil;
import app.monitor.util.UserAuthStore;

/**
 * 后台监听Service，检测帖子更新
 */
public class MonitorService extends Service implements MonitorCallback {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, which for
     * a service is the main thread, so every loop run happens there.
     */
    public final Handler handler = new Handler();
    /**
     * Milliseconds between runs, read from SpUtil under KEY_MONITOR_TIME_DELAY with 5000 as the
     * default when unset.
     */
    public long monitorDelay;
    public boolean monitoring = false;
    public NotificationManager notificationManager;
    
    // 监听任务Runnable
    public final Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already queued when onDestroy clears the flag exits here without querying or
            // rescheduling.
            if (!monitoring) return;
            
            Log.d("MonitorService", "monitorLatestRunnable run() called");
            
            // 获取监听时间间隔设置
            monitorDelay = SpUtil.getLong("KEY_MONITOR_TIME_DELAY", 5000L);
            
            // 检查网络连接状态
            boolean isConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android M及以上版本使用新API
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                        // Only Wi-Fi, cellular or Ethernet transports count; an active network
                        // with none of these is treated as offline and the query is skipped.
                        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                            isConnected = true;
                        }
                    }
                } else {
                    // Android M以下版本使用旧API
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        isConnected = true;
                    }
                }
            }
            
            // 只有在有网络连接时才查询
            if (isConnected && UserAuthStore.getInstance(MonitorUtil.appContext).isInitialized()) {
                AsyncCustomEndpoints asyncCustomEndpoints = new AsyncCustomEndpoints();
                // The call is asynchronous, so its result can arrive after later runs have begun
                // or after the service is destroyed.
                asyncCustomEndpoints.callEndpoint("get_post", new PostQueryCallback(MonitorService.this));
            }
            
            // 下一次执行
            if (monitoring) {
                // Rescheduling from inside the run keeps a single chain started by onCreate; with
                // the default 5000 ms a query goes out about every five seconds plus the run's own
                // time.
                handler.postDelayed(this, monitorDelay);
            }
        }
    };
    
    // 广播Receiver初始化
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) return;

            Log.d("MonitorService", "onReceive: " + action);
            // 当接收广播后做出响应
            switch (action) {
                case "com.raine.app.geekbang.utils.MonitorUtil.ACTION_SET_TIME_DELAY":
                    // Only the field is refreshed; the run already queued keeps its old delay, and
                    // run() reloads the value itself when it next executes.
                    monitorDelay = SpUtil.getLong("KEY_MONITOR_TIME_DELAY", 5000L);
                    break;
                case "com.raine.app.geekbang.utils.MonitorUtil.ACTION_CHECK_ALIVE":
                    sendBroadcast(new Intent("com.raine.app.geekbang.utils.MonitorUtil.ACTION_IS_ALIVE"));
                    break;
                case "com.raine.app.geekbang.utils.MonitorUtil.ACTION_SHUTDOWN_SERVICE":
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MonitorService", "onCreate() called");
        // Set before the first post so the initial run passes its guard.
        monitoring = true;
        
        // 初始化NotificationManager（只获取一次）
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 初始化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raine.app.geekbang.utils.MonitorUtil.ACTION_CHECK_ALIVE");
        filter.addAction("com.raine.app.geekbang.utils.MonitorUtil.ACTION_SHUTDOWN_SERVICE");
        filter.addAction("com.raine.app.geekbang.utils.MonitorUtil.ACTION_SET_TIME_DELAY");
        registerReceiver(actionReceiver, filter);

        // 设置前台服务常驻通知并启动
        Intent backIntent = new Intent(this, MainActivity.class);
        // Request code 0 means each onCreate reuses and updates the same PendingIntent for the
        // ongoing notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, backIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.app.raine.tangping");
        
        // Channels exist only from API 26; on older devices the channel settings are skipped and
        // the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com.app.raine.tangping",
                    "帖子更新提醒",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setVibrationPattern(new long[]{100L, 100L, 200L});
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(channel);
        }

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentTitle("正在使用躺平APP监听全网羊毛线报");
        builder.setContentText("在首页右上角关闭或设置本服务");
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Notification id 1 is the ongoing foreground notification; setOngoing keeps it from being
        // swiped away while the service runs.
        startForeground(1, notification);
        
        // 初始化监听时间间隔
        monitorDelay = SpUtil.getLong("KEY_MONITOR_TIME_DELAY", 5000L);
        
        // 开始监听任务
        handler.post(monitorRunnable);
    }

    @Override
    public void onNotify(Post post) {
        // Results that arrive after onDestroy has cleared the flag are dropped, so no post
        // notification appears once the service is stopped.
        if (!monitoring) {
            return;
        }
        Log.d("MonitorService", "onNotify() called with: post = [" + post.toString() + "]");
        
        // 点击通知后，跳转PostViewActivity显示帖子详情
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_EXTRA_NAME_POST", post);
        // The post travels inside a Bundle stored under the same key, so the receiving activity
        // must read the Bundle extra first and then the Parcelable inside it.
        intent.putExtra("INTENT_EXTRA_NAME_POST", bundle);
        intent.setClass(this, PostViewActivity.class);
        // Using the post id as both request code and notification id gives each post its own
        // PendingIntent and notification; a repeat of the same id replaces the earlier one, with
        // FLAG_UPDATE_CURRENT refreshing its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, post.getId(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.app.raine.tangping");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        // These defaults apply on devices without channels; where channels exist, the channel's
        // own sound and vibration settings decide.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setContentTitle(post.getTitle());
        builder.setContentText(post.getCatename());
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notificationManager.notify(post.getId(), notification);
    }

    @Override
    public void onSucceed() {

    }

    @Override
    public void onFailed(String message) {
        Log.d("MonitorService", "onFailed() called with: message = [" + message + "]");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bind requests get no connection, so this service is driven only by
        // starts and broadcasts.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("MonitorService", "onDestroy() called");
        
        // 停止监听任务
        monitoring = false;
        // Removing the queued run and clearing the flag stop the loop, and the flag also silences
        // query results still in flight.
        handler.removeCallbacks(monitorRunnable);
        
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            Log.e("MonitorService", "Error unregistering receiver", e);
        }
        // 清除通知
        notificationManager.cancelAll();
        super.onDestroy();
    }
}
