/*
 * WebView client that, after every page load, injects five style elements that hide parts of the
 * chat page by class-name prefix. DeepSeekInitCallback uses it as the fallback when the init data
 * cannot be fetched.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.raine.tangping.activity.DeepSeekActivity;

public class DeepSeekPageStyleClient extends WebViewClient {

    public final DeepSeekActivity activity;

    public DeepSeekPageStyleClient(DeepSeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Each script appends its own style element with one rule. The [class*=...] selector
        // matches any class attribute containing the prefix, whatever follows it, and !important
        // overrides the page's own display rules. Because this runs on each finished load,
        // repeated loads add further copies of the same rules.
        DeepSeekActivity.evaluateJS(activity, "var style = document.createElement('style');style.textContent = '[class*=\"page_ellipsis_ctl__\"] { display: none !important; }';document.head.appendChild(style);");
        DeepSeekActivity.evaluateJS(activity, "var style = document.createElement('style');style.textContent = '[class*=\"wxb_divmain__\"] { display: none !important; }';document.head.appendChild(style);");
        DeepSeekActivity.evaluateJS(activity, "var style = document.createElement('style');style.textContent = '[class*=\"ConverMenu_conversation_main_menu__\"] { display: none !important; }';document.head.appendChild(style);");
        DeepSeekActivity.evaluateJS(activity, "var style = document.createElement('style');style.textContent = '[class*=\"MsgInput_right_upload_tools__\"] { display: none !important; }';document.head.appendChild(style);");
        DeepSeekActivity.evaluateJS(activity, "var style = document.createElement('style');style.textContent = '[class*=\"botChatPage_inlet__\"] { display: none !important; }';document.head.appendChild(style);");
    }

}
