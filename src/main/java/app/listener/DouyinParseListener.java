/*
 * Cloud-code callback for a video-link parse request made by VideoConverterActivity. A successful
 * reply is read as JSON into Douyin. An error field of 200 stores the returned URL on the
 * activity, shows the video container and wires a MediaController and VideoPreparedListener onto
 * the VideoView. Any other value shows the reply's msg as a toast, and a request error is only
 * logged. Whenever either branch completes normally, the activity's progress dialog, if set, is
 * dismissed last.
 */
package app.listener;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.VideoConverterActivity;
import com.app.raine.tangping.bean.Douyin;

import com.google.gson.Gson;

public class DouyinParseListener extends CloudCodeListener {
    public final VideoConverterActivity activity;


    public DouyinParseListener(VideoConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, BmobException e) {
        // 请求成功
        if (e == null) {
            String result = object.toString();
            Log.d("VideoConverterActivity", "jiexiResult() called with: result = [" + result + "]");
            // If the result is not valid JSON, Gson throws here and the progress dialog below is
            // not dismissed.
            Douyin response = new Gson().fromJson(result, Douyin.class);
            int code = response.getError();
            String message = response.getMsg();
            // 请求成功
            if (code == 200) {
                // getData() must be non-null whenever the code is 200, otherwise this line throws.
                final String videoUrl = response.getData().getUrl();
                // 显示视频容器
                activity.videoUrl = videoUrl;
                activity.videoContainer.setVisibility(View.VISIBLE);

                // 初始化视频播放器
                activity.videoView = activity.findViewById(R.id.videoView);

                // 设置媒体控制器
                MediaController mediaController = new MediaController(activity);
                // Anchoring to the VideoView positions the playback controls over that view.
                mediaController.setAnchorView(activity.videoView);
                activity.videoView.setMediaController(mediaController);

                // Only exceptions from setting the URI and the prepared listener are caught; they
                // are reported with a toast instead of propagating.
                try {
                    // 设置视频源并准备播放

                    activity.videoView.setVideoURI(Uri.parse(videoUrl));

                    // 设置准备监听器
                    activity.videoView.setOnPreparedListener(new VideoPreparedListener(activity));

                } catch (Exception ea) {
                    Toast.makeText(activity, "无法加载视频", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The error message is logged with a leading space; the user sees nothing on this path
            // except the dialog closing.
            StringBuilder stringBuilder = new StringBuilder(" ");
            stringBuilder.append(e.getMessage());
            Log.e("VideoConverterActivity", stringBuilder.toString());
        }

        // 取消进度条
        ProgressDialog progressDialog = activity.progressDialog;
        // progressDialog may be null if none was created, so it is checked before dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

}
