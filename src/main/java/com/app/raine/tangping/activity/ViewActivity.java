/*
 * Displays in a WebView the page named by the INTENT_EXTRA_NAME_URL extra. JavaScript and DOM
 * storage are on, so script-driven pages can run. The back key first walks back through the
 * WebView's own history and leaves the activity only when none is left.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.raine.tangping.R;

import app.listener.FinishViewClick;

/*
*   网页浏览：显示 INTENT_EXTRA_NAME_URL 指向的页面
*/
public class ViewActivity extends AppCompatActivity {

  public WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new FinishViewClick(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("网页浏览");

    webView = findViewById(R.id.webView);
    // Both settings are off by default in WebView, so pages that need scripts or localStorage
    // would break without them.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // 链接在本页面内打开
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getIntent().getStringExtra("INTENT_EXTRA_NAME_URL"));
  }

  @Override
  public void onBackPressed() {
    // Without this check, one back press would close the screen even after several in-page
    // navigations.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
}
