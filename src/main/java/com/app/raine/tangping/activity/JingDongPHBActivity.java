/*
 * Shows a ranked list of goods in a two-column staggered grid with pull-to-refresh. loadGoods runs
 * in onCreate and on every refresh. When UserAuthStore is initialized, it calls the
 * get_rexiao_paihangbang cloud endpoint, parses the JSON with Gson into JPKHotGoodsData, and
 * replaces the contents of goodsItems. It then posts JingDongRefreshRunnable to the UI thread.
 * goodsItems is the list handed to GoodsCardAdapter.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.JPKHotGoodsData;

import app.listener.JingDongRefreshRunnable;
import app.monitor.util.UserAuthStore;
import app.ui.adapter.GoodsCardAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/*
*   京东热销排行榜
*/
public class JingDongPHBActivity extends AppCompatActivity {

  public UserAuthStore authStore;
  public SwipeRefreshLayout refreshLayout;
  public RecyclerView recyclerView;

  public GoodsCardAdapter goodsAdapter;
  public List<JPKHotGoodsData.GoodsItem> goodsItems = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_jingdong);
    // 初始化数据管理器
    authStore = UserAuthStore.getInstance(this);

    refreshLayout = findViewById(R.id.swipe_refresh_layout_home);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadGoods();
      }
    });

    recyclerView = findViewById(R.id.recyclerView_home);
    goodsAdapter = new GoodsCardAdapter(goodsItems);
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(goodsAdapter);

    loadGoods();
  }

  //加载数据
  public final void loadGoods() {
    // The log text names updateGoods, but the method it comes from is loadGoods.
    Log.d("JingDongActivity","updateGoods() called");
    if (authStore.isInitialized()) {
      new AsyncCustomEndpoints().callEndpoint("get_rexiao_paihangbang" , new CloudCodeListener() {
        @Override
        public void done(Object object, BmobException e) {
          if (e == null) {
            String result = object.toString();
            // 京东排行榜
            Gson gson = new Gson();
            JPKHotGoodsData jpkHotGoodsData= gson.fromJson(result,JPKHotGoodsData.class);
            logGoods(result);
            List<JPKHotGoodsData.GoodsItem> data = jpkHotGoodsData.getData();

            // The list is cleared before copying, so each load replaces the previous items instead
            // of appending to them.
            goodsItems.clear();
            for (int i = 0; i < data.size(); i++) {
              goodsItems.add(data.get(i));
              Log.d("JingDongActivity","getpostlist() called with: result = ["+data.get(i).getSkuName() +"]");
            }
            // The view update is posted with runOnUiThread. JingDongRefreshRunnable receives this
            // activity, so it can reach the adapter and the refresh layout.
            runOnUiThread(new JingDongRefreshRunnable(JingDongPHBActivity.this));
          } else {
            Log.e("JingDongActivity", " " + e.getMessage());
            // On failure only the spinner is stopped. goodsItems keeps its previous contents, so
            // the grid keeps showing the last successful load.
            refreshLayout.setRefreshing(false);
          }
        }
      });
    } else {
      // When the store is not initialized, no request is made and a pull-to-refresh simply ends.
      refreshLayout.setRefreshing(false);
    }
  }

  //输出商品数据日志
  private void logGoods(String result) {
    Log.d("JingDongActivity","getGoods() called with: result = ["+ result +"]");
  }

}
