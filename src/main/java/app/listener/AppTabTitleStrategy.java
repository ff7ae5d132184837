package app.listener;

import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.tabs.TabLayout;

/**
 * Shared stateless instance; titles the app manager's two tabs, in AppPagerAdapter's page order.
 */
public final class AppTabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {
        public static final   AppTabTitleStrategy instance = new AppTabTitleStrategy();

        @Override
        public void onConfigureTab(TabLayout.Tab tab, int position) {
            // Position 0 gets the user-apps title; every other position, not only 1, gets the
            // system-apps title.
            tab.setText(position == 0 ? "用户应用" : "系统应用");
        }
    }
