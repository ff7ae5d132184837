/*
 * Turns a short-video share link into a playable video. The parse button's listener leads to
 * parseVideoUrl, which shows the progress dialog and sends the link to the parse_douyin_video
 * cloud function. DouyinParseListener then handles the reply. The clear, replay, copy and download
 * listeners each receive this activity, and its public fields hold the state they share: the
 * input, the parsed url, the video views and the dialog.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;

import app.listener.ClearTextListener;
import app.listener.CopyVideoUrlClick;
import app.listener.DouyinParseListener;
import app.listener.DownloadVideoClick;
import app.listener.FinishVideoClick;
import app.listener.LinkParseClickListener;
import app.listener.ReplayVideoClick;

import org.json.JSONException;
import org.json.JSONObject;

/*
*   短视频链接解析
*/
public class VideoConverterActivity extends AppCompatActivity {

  public EditText urlInput;
  /**
   * Never assigned in this class, so it stays null until code elsewhere sets it.
   */
  public String videoUrl;
  public LinearLayout videoContainer;
  /**
   * Set by DouyinParseListener once a link has been parsed.
   */
  public VideoView videoView;
  public ProgressDialog progressDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_converter);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new FinishVideoClick(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("视频解析");

    urlInput = findViewById(R.id.et_url);
    videoContainer = findViewById(R.id.ll_video_container);
    // Only prepared here; parseVideoUrl shows it, and this class never dismisses it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.text_data_loading));

    findViewById(R.id.btn_parse).setOnClickListener(new LinkParseClickListener(this));
    findViewById(R.id.btn_clear).setOnClickListener(new ClearTextListener(this));
    findViewById(R.id.btn_replay).setOnClickListener(new ReplayVideoClick(this));
    findViewById(R.id.btn_copy).setOnClickListener(new CopyVideoUrlClick(this));
    findViewById(R.id.btn_download).setOnClickListener(new DownloadVideoClick(this));
  }

  /**
   * Sends the link to the parse cloud function; DouyinParseListener handles the reply.
   */
  public static void parseVideoUrl(VideoConverterActivity activity, String url) throws JSONException {
    // The dialog is shown before the parameters are built. A JSONException from put therefore
    // reaches the caller with the dialog already visible.
    activity.progressDialog.show();
    JSONObject params = new JSONObject();
    params.put("url", url);
    // The call is asynchronous, so the method returns before any reply arrives.
    new AsyncCustomEndpoints().callEndpoint("parse_douyin_video", params, new DouyinParseListener(activity));
  }
}
