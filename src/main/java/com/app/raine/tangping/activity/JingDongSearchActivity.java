/*
 * Search screen for goods, with an input box, a search button and results in a two-column
 * staggered grid. The search click is handled by SearchGoodsClick, which receives this activity.
 * Through the public fields it can reach searchInput, networkHelper, progressDialog, page and
 * searchResults. searchResults is the list given to SearchGoodsAdapter when the adapter is
 * created.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.JPKSearchGoodsData;

import app.listener.FinishSearchClick;
import app.listener.SearchGoodsClick;
import app.monitor.util.NetworkHelper;
import app.monitor.util.UserAuthStore;
import app.ui.adapter.SearchGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/*
*   京东商品搜索
*/
public class JingDongSearchActivity extends AppCompatActivity {

  public UserAuthStore authStore;

  public EditText searchInput;
  public RecyclerView recyclerView;
  public SearchGoodsAdapter searchAdapter;
  public ProgressDialog progressDialog;
  public List<JPKSearchGoodsData.DataBean> searchResults = new ArrayList<>();

  /**
   * The page counter starts at 1 and is public for code that receives this activity. Nothing in
   * this class changes it.
   */
  public int page = 1;
  public NetworkHelper networkHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jingdong_goods_search);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new FinishSearchClick(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("京东搜索");

    // 初始化数据管理器
    authStore = UserAuthStore.getInstance(this);
    searchInput = findViewById(R.id.et_search);
    networkHelper = new NetworkHelper(this);

    //查询提示框
    progressDialog = new ProgressDialog(this);
    // The dialog is created and given its loading message once here, but it is not shown in
    // onCreate.
    progressDialog.setMessage(getString(R.string.text_data_loading));

    //查询开始
    findViewById(R.id.btn_search).setOnClickListener(new SearchGoodsClick(this));

    recyclerView = findViewById(R.id.recyclerView_home);
    searchAdapter = new SearchGoodsAdapter(searchResults);
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(gridLayoutManager);
    // The click listener is attached earlier in onCreate. No click can be handled before onCreate
    // returns, so the adapter is in place before any search runs.
    recyclerView.setAdapter(searchAdapter);
  }

}
