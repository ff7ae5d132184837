/*
 * Handles the reply of the feedback cloud call made by FeedbackClickListener and reports the
 * outcome with a toast in the menu fragment's context. On an error the user sees nothing, and only
 * the error message is logged.
 */
package app.ui.fragment;

import android.util.Log;
import android.widget.Toast;

import app.util.text.StringHelper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.fragment.MenuFragment;

public class FeedbackCallback extends CloudCodeListener {
    public final MenuFragment fragment;
    public FeedbackCallback(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void done(Object result, BmobException e) {
        if (e == null) {
            String reply = result.toString();
            Log.d("MenuFragment", "done() called with: result = [" + reply + "], e = [" + e + "]");
            // A reply counts as success only if its text contains "createdAt"; any other reply,
            // including an empty one, shows the failure toast.
            if (reply.contains("createdAt")) {
                Toast.makeText(fragment.getContext(), R.string.toast_update_feedback_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getContext(), R.string.toast_update_feedback_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("MenuFragment", StringHelper.newBuilder(" ").append(e.getMessage()).toString());
        }
    }
}
