/*
 * Handles the Bmob cloud-code reply to a feedback update made from the post view. A reply whose
 * text contains createdAt counts as success and any other reply as failure, each shown as a toast;
 * an exception is only logged and shows no toast.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PostViewActivity;

import app.util.text.StringHelper;

public class FeedbackUpdateListener extends CloudCodeListener {
    public final PostViewActivity activity;

    public FeedbackUpdateListener(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object result, BmobException e) {
        if (e == null) {
            String res = result.toString();
            // e is always null on this branch, so the log line reads e = [null].
            Log.d("PostViewActivity", "done() called with: result = [" + res + "], e = [" + e + "]");
            if (res.contains("createdAt")) {
                Toast.makeText(activity, R.string.toast_update_feedback_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.toast_update_feedback_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("PostViewActivity", StringHelper.newBuilder(" ").append(e.getMessage()).toString());
        }

    }
}
