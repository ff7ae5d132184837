/*
 * Lists installed apps on two tabbed pages, which the tabs suggest are user apps and system apps.
 * onCreate wires the back button, attaches a ViewPager2 adapter and a TabLayoutMediator, and hides
 * the pager behind a progress bar. It then hands an AppListLoadRunnable to a single-thread
 * executor. The runnable receives this activity, so it can reach the two lists, the views and
 * mainHandler, which posts onto the main thread. onDestroy shuts the executor down.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.listener.AppListLoadRunnable;
import app.listener.AppManagerCloseListener;
import app.listener.AppPagerAdapter;
import app.listener.AppTabTitleStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
*   应用管理
*/
public class AppManagerActivity extends AppCompatActivity {

  public TabLayout tabLayout;
  public ViewPager2 viewPager;
  public ProgressBar progressBar;

  /**
   * Both lists start empty and are public, so the pager adapter and the loading runnable can reach
   * them through the activity they are given.
   */
  public List<AppInfo> userApps = new ArrayList<>();
  public List<AppInfo> systemApps = new ArrayList<>();

  /**
   * A single worker thread, so any loads handed to it run one after another and never at the same
   * time.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final Handler mainHandler = new Handler(Looper.getMainLooper());


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_manager);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new AppManagerCloseListener(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("应用管理");

    // 初始化视图
    viewPager = findViewById(R.id.viewPager);
    tabLayout = findViewById(R.id.tabLayout);
    progressBar = findViewById(R.id.progressBar);

    // 设置ViewPager适配器
    AppPagerAdapter pagerAdapter = new AppPagerAdapter(this, this);
    viewPager.setAdapter(pagerAdapter);

    // 关联TabLayout和ViewPager
    new TabLayoutMediator(tabLayout, viewPager, AppTabTitleStrategy.instance).attach();

    // 显示加载进度
    progressBar.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.GONE);

    // 在后台线程加载应用列表
    executor.execute(new AppListLoadRunnable(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // shutdown lets a load that is already running or queued finish, but the executor accepts no
    // new tasks and does not interrupt a running one.
    executor.shutdown();
  }

}
