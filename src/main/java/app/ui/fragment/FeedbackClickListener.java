/*
 * Sends the text from a feedback dialog to the "user_feedback" cloud endpoint when a dialog button
 * is pressed, and FeedbackCallback handles the reply. The request body is built in two layers: the
 * device id and the text go into one JSON object, and that object's string form becomes the value
 * of "data" in the outer object.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.fragment.MenuFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackClickListener implements DialogInterface.OnClickListener {
    public final MenuFragment fragment;
    public final TextInputEditText feedbackInput;

    public FeedbackClickListener(MenuFragment menuFragment, TextInputEditText feedbackInput) {
        this.fragment = menuFragment;
        this.feedbackInput = feedbackInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String input = feedbackInput.getText().toString().trim();
        // The input is trimmed first, so text made only of whitespace also gets the fixed
        // placeholder.
        String content = input.isEmpty() ? "用户未填写内容" : input;
        Context context = fragment.getContext();
        // build the payload with JSONObject so the user's text is escaped
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("deviceId", String.valueOf(DeviceConfig.getDeviceId(context)));
            dataObject.put("content", content);
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        String data = dataObject.toString();
        Log.d("MenuFragment", "sendFeedback() called data = [" + data + "]");
        JSONObject jsonObject = new JSONObject();
        try {
            // The value is a string, not a nested object, e.g.
            // {"data":"{\"deviceId\":\"...\",\"content\":\"...\"}"}.
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AsyncCustomEndpoints().callEndpoint("user_feedback", jsonObject, new FeedbackCallback(fragment));
    }
}
