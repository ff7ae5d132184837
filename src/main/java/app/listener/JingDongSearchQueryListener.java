/*
 * Cloud-code callback for a JingDongSearchActivity goods search. On success the JSON reply is
 * parsed into JPKSearchGoodsData. The activity's searchResults list is then replaced with the
 * returned items, and JingDongSearchRefreshRunnable is run on the UI thread to redraw the list. On
 * a request error only the message is logged.
 */
package app.listener;

import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.activity.JingDongSearchActivity;
import com.app.raine.tangping.bean.JPKSearchGoodsData;

import com.google.gson.Gson;

import java.util.List;

public class JingDongSearchQueryListener extends CloudCodeListener {

    public final JingDongSearchActivity activity;

    public JingDongSearchQueryListener(JingDongSearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void done(Object object, BmobException e) {
        Log.d("JingDongSearchActivity", "get_rexiao_sousuo called with: object = [" + object + "], e = [" + e + "]");
        // 请求成功
        if (e== null ) {
            String result = object.toString();
            JPKSearchGoodsData response = new Gson().fromJson(result, JPKSearchGoodsData.class);
            Log.d("JingDongSearchActivity", "getGoods() called with: result = [" + result + "]");


            List < JPKSearchGoodsData.DataBean  >  goodsList=response.getData();
            // The list is cleared and refilled on the callback's thread before the redraw is
            // requested. A null data list would throw at size() right after the clear, leaving the
            // results empty and the adapter not notified.
            activity.searchResults.clear();
            for(int i=0;i< goodsList.size();i++){
                activity.searchResults.add(goodsList.get(i));
                Log.d("JingDongSearchActivity", "getpostlist() called with: result = [" + goodsList.get(i).getSku_name() + "]");
            }
            // The adapter notification goes through runOnUiThread because views may only be
            // changed on that thread.
            activity.runOnUiThread(new JingDongSearchRefreshRunnable(activity));


        } else {
            StringBuilder stringBuilder = new StringBuilder(" ");
            stringBuilder.append(e.getMessage());
            Log.e("JingDongSearchActivity", stringBuilder.toString());
        }
    }

}
