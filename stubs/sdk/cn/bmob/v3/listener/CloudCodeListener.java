// Stand-in for the Bmob SDK (cn.bmob.v3), written from the app's calls: the callback of a cloud
// function call, run on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class CloudCodeListener {
    /** result is the reply's text when e is null. */
    public abstract void done(Object result, BmobException e);
}
