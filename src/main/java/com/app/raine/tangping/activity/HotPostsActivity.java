/*
 * Shows hot post categories as tabs over a ViewPager, with one HotPostTabFragment for each
 * HotPostTab in the cached init data. The nested adapter keeps fragments and titles in two
 * parallel lists, which addFrag fills together. The activity fills these lists after binding the
 * tab strip, then calls notifyDataSetChanged so that the pager and the tabs pick up the new pages.
 * HotPostsTabListener receives the activity and the adapter to handle tab selection.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.HotPostTab;
import com.google.android.material.tabs.TabLayout;

import app.listener.FinishHotPostsClick;
import app.listener.HotPostsTabListener;
import app.monitor.util.UserAuthStore;
import app.ui.fragment.HotPostTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门线报
 *
 */
public class HotPostsActivity extends AppCompatActivity {

  public ViewPager viewPager;
  public TabLayout tabLayout;
  public UserAuthStore authStore;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hot_posts);

    // 初始化数据管理器
    authStore = UserAuthStore.getInstance(this);

    ImageButton btnBack = findViewById(R.id.btn_back);
    btnBack.setOnClickListener(new FinishHotPostsClick(this));

    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("热门线报");

    // getAppInitData may be null, in which case no pager or tabs are set up and the screen stays
    // empty.
    // 获取数据
    AppInitData appInitData = authStore.getAppInitData();
    if (appInitData != null) {
      HotPostTab[] hotPostTabs = appInitData.getHotPostTabs();
      // ViewPager 和 条目
      viewPager = findViewById(R.id.viewpager_main);
      tabLayout = findViewById(R.id.tab_main);
      // 给 ViewPager 设置适配器
      HotPostPagerAdapter adapter = new HotPostPagerAdapter(getSupportFragmentManager());
      viewPager.setAdapter(adapter);
      // 将设置好的 ViewPager 和 TabLayout 进行绑定
      tabLayout.setupWithViewPager(viewPager);
      for (HotPostTab hotPostTab : hotPostTabs) {
        HotPostTabFragment fragment = new HotPostTabFragment();
        Bundle args = new Bundle();
        // Each fragment gets its tab as a serializable argument under "hot_post_tab". Fragment
        // arguments are kept when the fragment is recreated.
        args.putSerializable("hot_post_tab", hotPostTab);
        fragment.setArguments(args);
        String title = hotPostTab.getName();
        adapter.addFrag(fragment, title);
      }
      // This call is needed because the pages were added after setAdapter. Without it, the pager
      // and the tabs keep the zero count they read at that point.
      adapter.notifyDataSetChanged();// 手动刷新
      tabLayout.addOnTabSelectedListener(new HotPostsTabListener(this,adapter));
    }

  }

  public static class HotPostPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles are parallel lists, and position i in one matches position i in the
     * other. addFrag adds to both at once, so getItem and getPageTitle index the same page.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public HotPostPagerAdapter(FragmentManager fm) {
      super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);// 只有当前显示的Fragment进入resumed状态
    }

    void addFrag(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the stored instance. FragmentPagerAdapter calls this only when no fragment is
      // attached for the position yet.
      return fragments.get(position);
    }

    // 重写这个方法，将设置每个Tab的标题
    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }

}
