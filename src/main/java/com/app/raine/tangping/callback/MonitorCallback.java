/*
 * Listener for a monitor's results: success, failure with an error message, or a notification that
 * carries the related Post.
 */
package com.app.raine.tangping.callback;

import com.app.raine.tangping.bean.Post;

public interface MonitorCallback {

    /**
     * 成功事件回调
     */
    void onSucceed();

    /**
     * 失败事件回调
     */
    void onFailed(String error);

    /**
     * 消息提醒事件回调
     */
    void onNotify(Post post);
}
