/*
 * Shows a list of Post items in a vertical RecyclerView through a PostListAdapter. newInstance
 * puts the list, in reversed order, into the arguments; onCreate reads it back, and onCreateView
 * builds the adapter from it.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PostListAdapter;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class PostListFragment extends Fragment {
    public List<Post> posts;
    public RecyclerView recyclerView;
    public PostListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments posts stays null and is passed to the adapter as it is.
            posts = (List<Post>) arguments.getSerializable("post_list");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts_hot, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new PostListAdapter(getContext(), posts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }
    public static PostListFragment newInstance(List<Post> posts) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        // The caller's list is reversed in place, so [A, B, C] becomes [C, B, A] for the caller
        // too.
        Collections.reverse(posts);
        // The cast throws ClassCastException unless the list implementation is Serializable, as
        // ArrayList and the list from Arrays.asList are.
        args.putSerializable("post_list", (Serializable) posts);
        fragment.setArguments(args);
        return fragment;
    }
}
