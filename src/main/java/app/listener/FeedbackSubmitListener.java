/*
 * Sends a report on the current post to the user_feedback cloud function when the report dialog's
 * send button is pressed. The reason comes from the one-element array that ReasonCheckedListener
 * fills, then from the typed text, then from a fixed placeholder. FeedbackUpdateListener gets the
 * reply.
 */
package app.listener;

import android.content.DialogInterface;
import android.util.Log;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.activity.PostViewActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitListener implements DialogInterface.OnClickListener {

    public final PostViewActivity activity;
    public final String[] selectedReason;
    public final TextInputEditText input;

    public FeedbackSubmitListener(PostViewActivity activity, String[] selectedReason, TextInputEditText input) {
        this.activity = activity;
        this.selectedReason = selectedReason;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty slot means "other" or no option was chosen, so the typed text is used; choosing
        // other and typing "spam " gives "spam".
        if (selectedReason[0].isEmpty()) {
            selectedReason[0] = input.getText().toString().trim();
        }

        String reason = selectedReason[0];
        if (reason.isEmpty()) {
            reason = "用户未填写内容";
        }
        StringBuilder data = new StringBuilder();
        // quote() escapes the reason and wraps it in quotes, so quotation marks typed by the user
        // stay inside the content value.
        data.append("{\"deviceId\":\"")
                .append(DeviceConfig.getDeviceId(activity))
                .append("\"")
                .append(",\"content\":")
                .append(JSONObject.quote(reason))
                .append(",\"url\":\"")
                .append(activity.post.getUrl())
                .append("\"")
                .append("}");

        String obj = data.toString();
        Log.d("PostViewActivity", "sendFeedback() called data = [" + obj + "]");
        // Json转换并构建参数
        JSONObject params = new JSONObject();
        try {
            // The built text goes in as one string under data, so the endpoint receives JSON text
            // nested inside the parameters.
            params.put("data", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncCustomEndpoints cloudCode = new AsyncCustomEndpoints();
        // 调用云函数
        cloudCode.callEndpoint("user_feedback", params, new FeedbackUpdateListener(activity));
    }
}
