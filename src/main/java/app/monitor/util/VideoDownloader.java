/*
 * Downloads one file over HTTP into the public Downloads folder and shows its progress in a single
 * notification. DownloadTask uses the outer instance's context, file name and notification
 * manager. Its onPreExecute posts the notification, doInBackground streams the body and publishes
 * percentages, onProgressUpdate rewrites the notification, and onPostExecute shows success or
 * failure.
 */
package app.monitor.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloader {

    /**
     * Created in onPreExecute and reused by the later callbacks, so those callbacks rely on
     * onPreExecute having run first.
     */
    public NotificationCompat.Builder notificationBuilder;
    public Context context;
    public String url;
    public String fileName;
    public NotificationManager notificationManager;

    public VideoDownloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // 创建通知
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later require a channel for the notification, and the builder
                // below names this same id.
                String channelId = "download_channel";
                String channelName = "下载通知";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download_channel");
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setContentTitle("正在下载视频");
            builder.setContentText("下载进度：0%");
            builder.setProgress(100, 0, false);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            notificationBuilder = builder;

            // Every notify in this class uses id 1, so each call replaces the same notification
            // rather than adding one.
            notificationManager.notify(1, builder.build());
        }

        @Override
        public String doInBackground(String... strings) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            String downloadPath = null;
            try {
                // The address comes from the first argument given to execute.
                URL url = new URL(strings[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();

                // 判断是否连接成功
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-OK status is shown as a failed download.
                    return null;
                }

                // 计算下载进度
                int fileLength = httpURLConnection.getContentLength();
                // getContentLength returns -1 when the length is unknown. In that case no progress
                // is published, and the notification stays at 0% until the download finishes.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                inputStream = httpURLConnection.getInputStream();
                outputStream = new FileOutputStream(file);

                byte[] buffer = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    total += count;
                    if (fileLength > 0) {
                        // Computed in long so the product cannot overflow: 2048 of 8192 bytes
                        // gives 25. This publishes once per read, even when the percentage
                        // repeats.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    outputStream.write(buffer, 0, count);
                }

                // Set only after the loop finishes, so any exception leaves the path null and the
                // result counts as a failure.
                downloadPath = file.getAbsolutePath();

            } catch (Exception e) {
                // Any exception, such as a malformed address or a storage error, makes the task
                // return null. The finally block still closes the streams and the connection.
                return null;
            } finally {
                // A close error is swallowed and skips any remaining close, but the disconnect
                // below still runs.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return downloadPath;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // 更新通知
            int percent = progress[0];
            notificationBuilder.setContentText("下载进度：" + percent + "%");
            notificationBuilder.setProgress(100, percent, false);
            notificationManager.notify(1, notificationBuilder.build());
        }

        @Override
        public void onPostExecute(String path) {
            // A null path stands for any failure, either a non-OK status or an exception in
            // doInBackground.
            if (path != null) {
                // 下载成功
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setContentText("下载完成");
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                // auto cancel on, ongoing off
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setOngoing(false);
                notificationManager.notify(1, notificationBuilder.build());

                // 通知媒体库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intent.setData(uri);
                // Asks the media scanner to index the file at the saved path so media apps can
                // list it.
                context.sendBroadcast(intent);
            } else {
                // 下载失败
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setContentText("下载失败");
                notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setOngoing(false);
                notificationManager.notify(1, notificationBuilder.build());
            }
        }
    }
}
