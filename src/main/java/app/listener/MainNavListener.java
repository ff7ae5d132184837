package app.listener;

import android.view.Menu;
import android.view.MenuItem;

import com.app.raine.tangping.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public MainNavListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The menu items are in the home pager's page order, so the item's index is the page shown.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Menu menu = activity.bottomNavigation.getMenu();
        // Items are compared by identity. Passing false jumps straight to the page without a
        // scroll animation.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                activity.viewPager.setCurrentItem(i, false);
            }
        }
        // Returning true lets the tapped item show as selected.
        return true;
    }
}
