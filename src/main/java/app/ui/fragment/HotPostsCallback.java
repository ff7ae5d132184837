/*
 * Turns the reply of the hot post request into three pages of HotPostTabFragment's pager. The JSON
 * is parsed with Gson into a HotPostList, and its three post arrays each become a
 * PostListFragment, added with a title in a fixed order. On an error the loading dialog is closed
 * and a toast shows the message instead.
 */
package app.ui.fragment;

import android.util.Log;
import android.widget.Toast;

import app.util.text.StringHelper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.bean.HotPostList;

import com.google.gson.Gson;

import java.util.Arrays;

public class HotPostsCallback extends CloudCodeListener {
    public final HotPostTabFragment hostFragment;
    public HotPostsCallback(HotPostTabFragment hotPostTabFragment) {
        this.hostFragment = hotPostTabFragment;
    }

    @Override
    public void done(Object result, BmobException e) {
        if (e == null) {
            String json = result.toString();
            // The dialog is closed before parsing, so it does not stay open if parsing throws.
            hostFragment.progressDialog.dismiss();
            HotPostList hotPosts = new Gson().fromJson(json, HotPostList.class);
            // Each list is reversed by newInstance. Arrays.asList writes through, so the arrays in
            // hotPosts are reversed as well.
            hostFragment.pagerAdapter.fragments.add(PostListFragment.newInstance(Arrays.asList(hotPosts.getRemen6())));
            // Each title is added right after its fragment, so the index in titles matches the
            // index in fragments.
            hostFragment.pagerAdapter.titles.add("6小时热帖");
            hostFragment.pagerAdapter.fragments.add(PostListFragment.newInstance(Arrays.asList(hotPosts.getRemen24())));
            hostFragment.pagerAdapter.titles.add("24小时热帖");
            hostFragment.pagerAdapter.fragments.add(PostListFragment.newInstance(Arrays.asList(hotPosts.getRemen48())));
            hostFragment.pagerAdapter.titles.add("48小时热帖");
            // Needed so the ViewPager, and the tabs linked to it by setupWithViewPager, pick up
            // the new count of three pages.
            hostFragment.pagerAdapter.notifyDataSetChanged();
        } else {
            Log.e("SubFragment", StringHelper.newBuilder("Error: ").append(e.getMessage()).toString());
            // On failure no pages are added, so the pager stays empty.
            hostFragment.progressDialog.dismiss();
            Toast.makeText(hostFragment.getContext(), StringHelper.newBuilder("加载失败: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
