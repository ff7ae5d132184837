/*
 * Keeps link navigation inside the app's own WebView instead of passing URLs on to another app.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.raine.tangping.activity.DeepSeekActivity;

public class DeepSeekWebViewClient extends WebViewClient {
    public DeepSeekWebViewClient(DeepSeekActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 所有页面加载保持在同一个 WebView 中
        view.loadUrl(url);
        // Returning true tells WebView that this method has handled the URL itself.
        return true;
    }
}
