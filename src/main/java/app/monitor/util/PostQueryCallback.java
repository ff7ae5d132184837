/*
 * Handles a cloud-code reply. On success the result text is parsed as a JSON array of Post, and
 * each post not yet notified is checked against MonitorUtil's blocked and monitored keywords. A
 * match is reported through onNotify, and an error goes to onFailed.
 */
package app.monitor.util;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.callback.MonitorCallback;

import com.google.gson.Gson;

public final class PostQueryCallback extends CloudCodeListener {
    public final MonitorCallback callback;

    public PostQueryCallback(MonitorCallback monitorCallback) {
        this.callback = monitorCallback;
    }

    @Override
    public void done(Object obj, BmobException bmobException) {
        if (bmobException == null) {

            Gson gson = new Gson();
            Post[] posts = gson.fromJson(obj.toString(), Post[].class);

            for (int i = 0; i < posts.length; i++) {
                Post post = posts[i];
                String title = post.getTitle();
                String objectId = post.getObjectId();
                // Ids are stored only after a notification, so a post whose title matched nothing
                // is checked again on the next reply.
                if (!MonitorUtil.notifiedIds.contains(objectId)) {
                    boolean blocked = false;
                    // Any blocked keyword in the title suppresses the post, even when it also
                    // holds a monitored keyword. Empty keywords (from "##") match nothing.
                    for (String keyword : MonitorUtil.blockedKeywords) {
                        if (!keyword.isEmpty() && title.contains(keyword)) {
                            blocked = true;
                        }
                    }
                    if (!blocked) {
                        for (String keyword : MonitorUtil.monitorKeywords) {
                            if (!keyword.isEmpty() && title.contains(keyword)) {
                                MonitorUtil.notifiedIds.add(objectId);
                                this.callback.onNotify(post);
                                // Stopping at the first matching keyword means a title with
                                // several matches notifies only once.
                                break;
                            }
                        }
                    }
                }
            }
            return;
        }
        // Reached only when the exception is non-null; nothing is parsed on this path.
        this.callback.onFailed(bmobException.getMessage());
    }
}
