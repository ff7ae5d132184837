/*
 * Shows the hot posts of one HotPostTab as swipeable pages with a tab strip. onCreateView wires an
 * empty pager adapter to the ViewPager and TabLayout, shows a loading dialog and sends the tab's
 * tag to the "get_post_hot_all" cloud endpoint. HotPostsCallback then fills the adapter's page
 * lists, dismisses the dialog and notifies the adapter. The callback reaches into this fragment's
 * progressDialog and pagerAdapter fields, so both must be set before the call is made.
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.text.StringHelper;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.HotPostTab;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotPostTabFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public HotPostsPagerAdapter pagerAdapter;
    public HotPostTab hotPostTab;
    public ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The tab is expected under "hot_post_tab", because its name and tag are read further
            // down without a null check.
            hotPostTab = (HotPostTab) arguments.getSerializable("hot_post_tab");
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.text_data_loading));
        tabLayout = view.findViewById(R.id.tab_sub);
        viewPager = view.findViewById(R.id.viewpager_sub);
        // The adapter starts with no pages, so the pager and tabs stay empty until the reply
        // arrives.
        pagerAdapter = new HotPostsPagerAdapter(getChildFragmentManager(), hotPostTab.getName());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The dialog is shown before the request and is closed by HotPostsCallback on both success
        // and error.
        progressDialog.show();
        AsyncCustomEndpoints asyncCustomEndpoints = new AsyncCustomEndpoints();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag", hotPostTab.getTag());
        } catch (JSONException e) {
            // If adding the tag fails, the error is logged and the request is still sent without a
            // tag.
            Log.e("SubFragment", StringHelper.newBuilder("JSON error: ").append(e.getMessage()).toString());
        }
        asyncCustomEndpoints.callEndpoint("get_post_hot_all", jsonObject, new HotPostsCallback(this));
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the fragment is destroyed before the reply
        // arrived.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Pages come from two parallel lists matched by index, so fragments.get(i) is titled
     * titles.get(i). Both start empty and are filled from outside by HotPostsCallback, so getCount
     * returns 0 until then.
     */
    public static class HotPostsPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public HotPostsPagerAdapter(FragmentManager fm, String tab) {
            // With this behavior only the page currently shown is moved to the resumed state, and
            // the other pages stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
