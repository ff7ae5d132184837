/*
 * Shows a list of AppInfo entries in a vertical RecyclerView through an AppInfoAdapter that also
 * receives the package manager. The list is read from the fragment arguments in onCreate, which
 * the fragment lifecycle runs before onCreateView builds the adapter, so appList is already set
 * when it is used.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AppInfoAdapter;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInfo;

import java.util.List;

public class AppListFragment extends Fragment {
    public List<AppInfo> appList;
    public AppInfoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments appList stays null and is handed to the adapter as it is.
            appList = (List<AppInfo>) arguments.getSerializable("app_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppInfoAdapter(requireContext(), appList, requireContext().getPackageManager());
        recyclerView.setAdapter(adapter);
        return view;
    }
}
