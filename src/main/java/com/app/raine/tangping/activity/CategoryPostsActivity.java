/*
 * Builds a tab strip of post categories from the cached init data in UserAuthStore and pages
 * through them with a ViewPager. Each PostTab becomes a tab and is also added to postTabs, and the
 * TabPagerAdapter receives that list after the loop. The activity listens to both the tab strip
 * and the pager and mirrors selection in each direction. With no init data it shows a toast and
 * finishes before any adapter or listener is set.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.PostTab;
import com.google.android.material.tabs.TabLayout;

import app.listener.CategoryCloseListener;
import app.ui.adapter.TabPagerAdapter;
import app.monitor.util.UserAuthStore;

import java.util.ArrayList;
import java.util.List;

/*
*   分类新闻(线报)界面
*/
public class CategoryPostsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener,ViewPager.OnPageChangeListener {

  public TabLayout tabLayout;
  public ViewPager viewPager;
  public List<PostTab> postTabs = new ArrayList<>();
  public TabPagerAdapter pagerAdapter;

  public UserAuthStore authStore;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category_posts);

    // 初始化返回按钮
    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new CategoryCloseListener(this));

    // 设置标题
    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("线报分类");

    tabLayout = findViewById(R.id.tab_layout);
    viewPager = findViewById(R.id.view_pager);
    tabLayout.setupWithViewPager(viewPager);

    // 初始化数据管理器
    authStore = UserAuthStore.getInstance(this);

    // 获取数据
    AppInitData appInitData = authStore.getAppInitData();
    if (appInitData != null) {
      PostTab[] postTabArray = appInitData.getPostTabs();
      // getPostTabs is iterated with no null check, so the init data must carry an array. An empty
      // array gives zero tabs and an adapter with no pages.
      for (PostTab tab : postTabArray) {
        TabLayout.Tab tabCustom = tabLayout.newTab();
        tabCustom.setText(tab.getTabName());
        tabLayout.addTab(tabCustom);
        postTabs.add(tab);
      }
    } else {
      // 处理数据为空的情况
      Toast.makeText(this, R.string.text_app_init_fail, Toast.LENGTH_LONG).show();
      finish();
      // Returning here stops onCreate, so pagerAdapter stays null and no listener is registered on
      // an activity that is finishing.
      return;
    }


    tabLayout.setOnTabSelectedListener(this);

    // 设置页面适配器
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.postTabs);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // 手动设置 TabLayout 和 ViewPager 同步 切换页面的时候，TabLayout 中对应的 Tab也被选中。
    TabLayout.Tab tabCur = tabLayout.getTabAt(position);
    // This relies on a tab existing for every page position, because getTabAt returns null for a
    // position past the tab count.
    tabCur.select();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // 为 tab 设置点击事件，点击tab时，ViewPager 显示对应的 Fragment
    viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }
}
