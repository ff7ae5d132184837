// Stand-in for the Bmob SDK (cn.bmob.v3), written from the app's calls: a failed cloud call.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
