/*
 * Downloads the daily news image at the activity's imageUrl into the public Downloads folder, with
 * the date text shown on screen in the file name. Its network and file I/O block, so it must run
 * off the main thread, where Android forbids network access. It reports back on the UI thread with
 * ImageSavedTask on success, or with DownloadFailedTask and the exception on any IOException.
 */
package app.listener;

import android.os.Environment;

import com.app.raine.tangping.activity.DailyNewsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SaveNewsImageTask implements Runnable {
    public final DailyNewsActivity activity;

    public SaveNewsImageTask(DailyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.imageUrl).openConnection();
            connection.connect();
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String fileName = "\u6bcf\u65e5\u65e9\u62a5_" + activity.dateText.getText() + ".png";
            File file = new File(downloadDir, fileName);
            InputStream inputStream = connection.getInputStream();
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies in 1 KB chunks; read returns -1 only at end of stream, and only the bytes
                // actually read are written.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            activity.runOnUiThread(new ImageSavedTask(activity));
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new DownloadFailedTask(activity, e));
        }
    }
}
