/*
 * Hosts a web chat page in a WebView with JavaScript and DOM storage enabled. When UserAuthStore
 * reports that it is initialized, the activity calls the get_deepseek_init cloud endpoint and
 * leaves the page load to DeepSeekInitCallback. Otherwise it swaps in DeepSeekPageStyleClient and
 * loads a fixed chat address. evaluateJS is the static entry point for running script in this
 * activity's WebView. Back presses step back through the WebView history before leaving the
 * screen.
 */
package com.app.raine.tangping.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;

import app.listener.DeepSeekInitCallback;
import app.listener.DeepSeekPageStyleClient;
import app.listener.DeepSeekWebViewClient;
import app.listener.FinishDeepSeekClick;
import app.monitor.util.UserAuthStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
*   DeepSeek WEB
*/
public class DeepSeekActivity extends AppCompatActivity {

  public UserAuthStore authStore;
  public WebView webView;

  @Override
  public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      getOnBackPressedDispatcher().onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deep_seek);

    // 初始化数据管理器
    authStore = UserAuthStore.getInstance(this);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new FinishDeepSeekClick(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("满血版 DeepSeek");

    webView = findViewById(R.id.webView);

    //启用js
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);

    //网页自适应屏幕
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);

    // This is the default client. The page-style client below replaces it when the store is not
    // initialized.
    webView.setWebViewClient(new DeepSeekWebViewClient(this));

    requestDeepSeekInitData();
  }

  //DeepSeek初始化入参数据获取
  private void requestDeepSeekInitData() {
    Log.d("DeepSeekActivity", "requestDeepSeekInitData() called");
    if (authStore.isInitialized()) {
      new AsyncCustomEndpoints().callEndpoint("get_deepseek_init" , new DeepSeekInitCallback(this));
    }else{
      // The client is set before loadUrl, so the new client handles this load.
      webView.setWebViewClient(new DeepSeekPageStyleClient(this));
      webView.loadUrl("https://www.wenxiaobai.com/chat/200006");
    }
  }

  public static void evaluateJS(DeepSeekActivity activity, String code) {
    Log.d("DeepSeekActivity", "evaluateJS() called with: code = [" + code + "]");
    // evaluateJavascript is available from API 19. Passing a null callback discards the script's
    // result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      activity.webView.evaluateJavascript(code, null);
    } else {
      try {
        // On older versions the script runs as a javascript: URL, and the code is URL-encoded
        // before loading.
        activity.webView.loadUrl("javascript:" + URLEncoder.encode(code, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
  }

}
