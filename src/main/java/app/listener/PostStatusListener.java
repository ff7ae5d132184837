/*
 * Reports the outcome of a Bmob cloud-code call that changes a post's status. With no exception, a
 * null result is ignored, a reply containing updatedAt shows the success string followed by
 * statusSuffix, and any other reply is shown word for word; an exception shows its message.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PostViewActivity;

public class PostStatusListener extends CloudCodeListener {
    public final PostViewActivity activity;
    public final int statusSuffix;

    public PostStatusListener(PostViewActivity activity, int statusSuffix) {
        this.activity = activity;
        this.statusSuffix = statusSuffix;
    }

    @Override
    public void done(Object result, BmobException e) {
        String msg;
        Toast toast;
        if (e == null) {
            if (result == null) return;
            String res = result.toString();
            Log.d("PostViewActivity", "done() called with: result = [" + res + "], e = [" + e + "]");
            if (!res.contains("updatedAt")) {
                toast = Toast.makeText(activity, res, Toast.LENGTH_SHORT);
            } else {
                // The number is appended with no separator, e.g. a suffix of 3 makes the success
                // text end in 3.
                msg = activity.getString(R.string.toast_update_post_status_success) + statusSuffix;
                toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            }
        } else {
            msg = e.getMessage();
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
