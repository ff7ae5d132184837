// Stand-in for the Umeng SDK (com.umeng.commonsdk), written from the app's calls: the url as given,
// for a log message.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
