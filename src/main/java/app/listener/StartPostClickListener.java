package app.listener;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PostViewActivity;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the start button on a post. If the activity already marks the post as started, it only
 * shows a toast. Otherwise it sends the post's URL, category, times, title and the device id to
 * the Bmob cloud endpoint user_start_post, and StartPostListener handles the reply. This class
 * reads alreadyStarted but never changes it.
 */
public class StartPostClickListener implements View.OnClickListener {

    public final PostViewActivity activity;

    public StartPostClickListener(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.alreadyStarted) {
            Toast.makeText(activity, R.string.text_had_started, Toast.LENGTH_SHORT).show();
        } else {
            AsyncCustomEndpoints aceObject = new AsyncCustomEndpoints();
            JSONObject params = new JSONObject();
            // A JSONException stops filling at the failing key; the request is still sent with
            // whatever keys were added before it.
            try {
                params.put("url", activity.post.getUrl());
                params.put("catename", activity.post.getCatename());
                params.put("datetime", activity.post.getDatetime());
                params.put("cateid", activity.post.getCateid());
                params.put("shorttime", activity.post.getShorttime());
                params.put("title", activity.post.getTitle());
                params.put("deviceId", DeviceConfig.getDeviceId(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The call is asynchronous, and the listener receives the activity so it can update it
            // when the reply arrives.
            aceObject.callEndpoint("user_start_post", params, new StartPostListener(activity));
        }
    }
}
