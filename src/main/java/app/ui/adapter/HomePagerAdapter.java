/*
 * Supplies the three fixed pages of a ViewPager2 home screen: latest posts at position 0, tools at
 * 1 and the menu at 2.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.app.raine.tangping.fragment.LatestPostsFragment;
import com.app.raine.tangping.fragment.MenuFragment;
import com.app.raine.tangping.fragment.ToolsFragment;

public class HomePagerAdapter extends FragmentStateAdapter {
    public HomePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new LatestPostsFragment();
            case 1:
                return new ToolsFragment();
            case 2:
                return new MenuFragment();
            // Any other position falls back to the latest-posts page; since getItemCount returns
            // 3, ViewPager2 only asks for positions 0 to 2.
            default:
                return new LatestPostsFragment();
        }
    }
}
