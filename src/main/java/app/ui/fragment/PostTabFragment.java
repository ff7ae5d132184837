/*
 * Shows the posts of one PostTab category in a list with pull-to-refresh. onCreateView reads the
 * tab from the arguments, builds the adapter around the posts field and loads the posts once if
 * the UserAuthStore reports that it is initialized. loadPosts shows a loading dialog and sends the
 * category id to the "get_post_byid" cloud endpoint. On success it replaces the contents of posts
 * and runs RefreshUiRunnable on the UI thread, which notifies the adapter and stops the refresh
 * spinner; on failure it closes the dialog and stops the spinner directly.
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.monitor.util.UserAuthStore;
import app.ui.adapter.PostListAdapter;
import app.util.text.StringHelper;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.bean.PostTab;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTabFragment extends Fragment {
    public PostListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public PostTab postTab;
    public RecyclerView recyclerView;
    /**
     * This one list instance is filled in place by loadPosts and never reassigned, so the list
     * given to the adapter is the one that changes.
     */
    public List<Post> posts = new ArrayList<>();
    public ProgressDialog progressDialog;
    public UserAuthStore authStore;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);

        authStore = UserAuthStore.getInstance(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.text_data_loading));
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        // The listener reads postTab only when a refresh happens, so assigning postTab a few lines
        // below is enough.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts(postTab.getTabId());
            }
        });
        // The arguments must hold a PostTab under "object"; getArguments is used without a null
        // check.
        postTab = (PostTab) getArguments().getParcelable("object");
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PostListAdapter(getContext(), posts);
        recyclerView.setAdapter(adapter);
        // If the store is missing or not initialized, only a long toast is shown and the list
        // stays empty, though a swipe can still call loadPosts.
        if (authStore != null && authStore.isInitialized()) {
            loadPosts(postTab.getTabId());
        } else {
            Toast.makeText(getContext(), R.string.text_app_init_fail, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void loadPosts(String tabId) {
        // The dialog is shown for every load, including each pull-to-refresh.
        progressDialog.show();
        AsyncCustomEndpoints asyncCustomEndpoints = new AsyncCustomEndpoints();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cateid", tabId);
        } catch (JSONException e) {
            // A failure to build the request is rethrown unchecked instead of being logged.
            throw new RuntimeException(e);
        }

        asyncCustomEndpoints.callEndpoint("get_post_byid", jsonObject, new CloudCodeListener() {
            @Override
            public void done(Object result, BmobException e) {
                if (e == null) {
                    String json = result.toString();
                    progressDialog.dismiss();
                    Post[] newPosts = new Gson().fromJson(json, Post[].class);
                    // Clearing first makes a refresh replace the list instead of appending to it,
                    // and an empty reply array leaves the list empty.
                    posts.clear();
                    for (int i = 0; i < newPosts.length; i++) {
                        posts.add(newPosts[i]);
                        Log.d("PostListDemoFragment", "getpostlist() called with: result = [" + newPosts[i].getTitle() + "]");
                    }
                    // Skipped when the fragment was detached before the reply arrived.
                    if (PostTabFragment.this.getActivity() != null) {
                        // The adapter notification and the end of the spinner are handed to the UI
                        // thread through RefreshUiRunnable.
                        PostTabFragment.this.getActivity().runOnUiThread(new RefreshUiRunnable(PostTabFragment.this));
                    }
                } else {
                    Log.e("PostListDemoFragment", StringHelper.newBuilder(" ").append(e.getMessage()).toString());
                    progressDialog.dismiss();
                    // On failure posts keeps its previous contents, and only the dialog and the
                    // spinner are stopped.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

}
