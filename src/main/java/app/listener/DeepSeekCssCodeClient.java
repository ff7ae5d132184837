/*
 * WebView client that runs server-supplied CSS snippets as JavaScript once each page finishes
 * loading. DeepSeekInitCallback installs it with the snippet list parsed from the init data.
 */
package app.listener;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.raine.tangping.activity.DeepSeekActivity;
import com.app.raine.tangping.bean.DeepSeekInitData;

import app.util.text.StringHelper;

import java.util.List;

public class DeepSeekCssCodeClient extends WebViewClient {

    public final DeepSeekActivity activity;
    public final List<DeepSeekInitData.CssCode> cssCodes;

    public DeepSeekCssCodeClient(DeepSeekActivity activity, List<DeepSeekInitData.CssCode> cssCodes) {
        this.activity = activity;
        this.cssCodes = cssCodes;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A null list means the init data carried no snippets, so the page is left exactly as
        // loaded.
        if (cssCodes == null) {
            Log.d("DeepSeekActivity", "onPageFinished() called with: cssCodes is null");
            return;
        }
        // Snippets run in list order on every finished load, which includes later navigations
        // inside the same WebView.
        for (DeepSeekInitData.CssCode code : cssCodes) {
            Log.d("DeepSeekActivity", StringHelper.newBuilder("onPageFinished() called with: code = [").append(code.getCode()).append("]").toString());
            DeepSeekActivity.evaluateJS(activity, code.getCode());
        }
    }
}
