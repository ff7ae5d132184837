/*
 * Tab listener for HotPostsActivity that, on selecting a tab, returns the matching
 * HotPostTabFragment's inner ViewPager to its first page without animation. The fragment is found
 * by tab position in the pager adapter's fragments list, so tab order must match that list's
 * order. Unselecting and reselecting do nothing.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.raine.tangping.activity.HotPostsActivity;
import com.app.raine.tangping.activity.HotPostsActivity.HotPostPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import app.ui.fragment.HotPostTabFragment;

public class HotPostsTabListener implements TabLayout.OnTabSelectedListener {

        public final HotPostPagerAdapter pagerAdapter;

        public HotPostsTabListener(HotPostsActivity hotPostsActivity, HotPostPagerAdapter pagerAdapter) {

            this.pagerAdapter = pagerAdapter;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // A null entry is tolerated, but an entry that is not a HotPostTabFragment makes the
            // cast throw.
            HotPostTabFragment currentFragment = (HotPostTabFragment) pagerAdapter.fragments.get(position);
            if (currentFragment != null) {
                // 切换标签时回到第一页
                ViewPager pager = currentFragment.viewPager;
                if (pager != null) {
                    // Passing false jumps to page 0 without the smooth-scroll animation.
                    pager.setCurrentItem(0, false);
                }
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {


        }
    }
