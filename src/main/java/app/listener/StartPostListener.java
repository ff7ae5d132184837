/*
 * Handles the Bmob reply to a start-post request. A reply containing createdAt counts as success:
 * it shows a toast and switches the start button to its yellow icon. A reply containing 401 marks
 * the post as already started and says so. Any other reply is ignored, and an exception is only
 * logged.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PostViewActivity;

import app.util.text.StringHelper;

public class StartPostListener extends CloudCodeListener {
    public final PostViewActivity activity;

    public StartPostListener(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object result, BmobException e) {
        if (e == null) {
            String res = result.toString();
            Log.d("PostViewActivity", "user_start_post  called with: result = [" + res + "], e = [" + e + "]");
            if (res.contains("createdAt")) {
                Toast.makeText(activity, R.string.text_start_success, Toast.LENGTH_SHORT).show();
                activity.startButton.setImageResource(R.drawable.ic_start_yellow);
            } else if (res.contains("401")) {
                activity.alreadyStarted = true;
                Toast.makeText(activity, R.string.text_had_started, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("PostViewActivity", StringHelper.newBuilder(" ").append(e.getMessage()).toString());
        }
    }
}
