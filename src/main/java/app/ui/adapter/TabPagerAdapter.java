/*
 * Builds one PostTabFragment page for each PostTab in the list. Each page's title is the tab's
 * name, and the tab is passed to the fragment as a parcelable argument under the key "object".
 */
package app.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.raine.tangping.bean.PostTab;

import app.ui.fragment.PostTabFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<PostTab> tabs;

    public TabPagerAdapter(FragmentManager fm, List<PostTab> tabs) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // creating a new instance here does not pile up copies.
        Fragment fragment = new PostTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("object",tabs.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

}
