/*
 * Runs a new goods search from the search box. It hides the keyboard and trims the keyword; if the
 * keyword is empty it asks for one with a toast. Otherwise it resets the activity's page to 1 and,
 * when the network helper reports a connection, calls the get_rexiao_sousuo cloud endpoint with
 * keyword and page, and JingDongSearchQueryListener handles the reply.
 */
package app.listener;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.activity.JingDongSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.text.StringHelper;

public final class SearchGoodsClick implements View.OnClickListener {
    public final JingDongSearchActivity activity;

    public SearchGoodsClick(JingDongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Log.d("JingDongSearchActivity", "searchGoods() called");
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        String keyword = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(activity, "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u8bcd", Toast.LENGTH_SHORT).show();
        } else {
            // Resetting to page 1 makes each new search start from the first page instead of
            // continuing an earlier search's paging.
            activity.page = 1;
            JSONObject params = new JSONObject();
            try {
                params.put("keyword", keyword);
                params.put("page", 1);
            } catch (JSONException e) {
                // After a JSON error the call still goes ahead with whatever parameters were set.
                Log.e("JingDongSearchActivity", StringHelper.newBuilder("JSON error: ").append(e.getMessage()).toString());
            }
            // Without a network the search is skipped and no message is shown.
            if (activity.networkHelper.isAvailable()) {
                new AsyncCustomEndpoints().callEndpoint("get_rexiao_sousuo", params, new JingDongSearchQueryListener(activity));
            }
        }
    }
}
