/*
 * Handles the cloud-code reply that sets up the DeepSeek screen. On success it parses the JSON
 * into DeepSeekInitData, installs a DeepSeekCssCodeClient with that data's CSS snippets and loads
 * that data's URL. On error it installs DeepSeekPageStyleClient with its fixed style rules and
 * loads a fixed chat page instead. In both branches the client is set before loadUrl, so the first
 * page's onPageFinished reaches the chosen client.
 */
package app.listener;

import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.activity.DeepSeekActivity;
import com.app.raine.tangping.bean.DeepSeekInitData;

import com.google.gson.Gson;

import app.util.text.StringHelper;

import java.util.List;

public class DeepSeekInitCallback extends CloudCodeListener {

    public final DeepSeekActivity activity;

    public DeepSeekInitCallback(DeepSeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object result, BmobException e) {
        if (e == null) {
            // On success the result object is read as JSON text through toString; a null result
            // would throw at this point.
            String json = result.toString();
            Log.d("DeepSeekActivity", "getDeepSeekInitData() called with: result = [" + json + "]");
            DeepSeekInitData data = new Gson().fromJson(json, DeepSeekInitData.class);
            List<DeepSeekInitData.CssCode> cssCodes = data.getCssCodes();
            // Must come before loadUrl on the next line, or the first page could finish before the
            // client that injects the snippets is attached.
            activity.webView.setWebViewClient(new DeepSeekCssCodeClient(activity, cssCodes));
            activity.webView.loadUrl(data.getUrl());
        } else {
            Log.e("DeepSeekActivity", StringHelper.newBuilder(" ").append(e.getMessage()).toString());
            // fall back to the default chat page with the built-in styles
            activity.webView.setWebViewClient(new DeepSeekPageStyleClient(activity));
            activity.webView.loadUrl("https://www.wenxiaobai.com/chat/200006");
        }
    }


}
