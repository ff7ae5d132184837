/*
 * Lists the posts saved on the server for this device. onCreate shows a loading dialog and calls
 * the get_start_post cloud endpoint with the device id. StartPostsQueryListener receives the reply
 * together with this activity, whose public posts list, view, adapter and dialog it can reach.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.listener.CloseStartPostsListener;
import app.listener.StartPostsQueryListener;
import app.ui.adapter.PostListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class StartPostsActivity extends AppCompatActivity {

    public List<Post> posts = new ArrayList<>();
    public ProgressDialog loadingDialog;
    public RecyclerView postsView;
    public PostListAdapter postsAdapter;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_posts);
        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new CloseStartPostsListener(this));
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的收藏");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.text_data_loading));
        loadingDialog.show();
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", DeviceConfig.getDeviceId(this));//设备id
        } catch (JSONException e) {
            // A JSONException here leaves the body empty, but the endpoint is still called.
            e.printStackTrace();
        }
        // 调用云端控制器(Cloud Code)，异步回调
        ace.callEndpoint("get_start_post", body, new StartPostsQueryListener(StartPostsActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理资源
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
