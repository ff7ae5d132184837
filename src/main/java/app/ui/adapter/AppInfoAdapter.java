/*
 * RecyclerView adapter that lists installed apps, one row per AppInfo with icon, name and package.
 * Clicking a row opens the detail dialog built by AppDetailClickListener. The adapter also acts as
 * shared state for that dialog's listeners, which read its context, its PackageManager and its
 * SDK-to-Android-version lookup.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInfo;

import java.util.List;

public class AppInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Read by position when binding and sized in getItemCount. The adapter keeps the list it was
     * given, so changes to that list show only after the RecyclerView rebinds.
     */
    public List<AppInfo> apps;
    public PackageManager packageManager;

    /**
     * Holds a row's three views, looked up once per inflated item_app row so that binding does not
     * search the view tree again.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView packageName;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ivAppIcon);
            this.name = itemView.findViewById(R.id.tvAppName);
            this.packageName = itemView.findViewById(R.id.tvPackageName);
        }
    }

    public AppInfoAdapter(Context context, List<AppInfo> apps, PackageManager packageManager) {
        this.context = context;
        this.apps = apps;
        this.packageManager = packageManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an AppViewHolder for every view type.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        AppInfo app = this.apps.get(position);

        viewHolder.icon.setImageDrawable(app.getAppIcon());
        viewHolder.name.setText(app.getAppName());
        viewHolder.packageName.setText(app.getPackageName());

        // A fresh listener is set on every bind, so a recycled row opens the app now at this
        // position rather than the one it showed before.
        viewHolder.itemView.setOnClickListener(new AppDetailClickListener(this, app, viewHolder));
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }





    /**
     * Maps API levels 21 to 34 to Android release names; for example 29 gives "10.0" and 32 gives
     * "12L". Any other level, such as 19 or 35, comes back as its number in text, so callers
     * always have something to show.
     */
    public final String androidVersionName(int sdkVersion) {
        switch (sdkVersion) {
            case 21:
                return "5.0";
            case 22:
                return "5.1";
            case 23:
                return "6.0";
            case 24:
                return "7.0";
            case 25:
                return "7.1";
            case 26:
                return "8.0";
            case 27:
                return "8.1";
            case 28:
                return "9.0";
            case 29:
                return "10.0";
            case 30:
                return "11.0";
            case 31:
                return "12.0";
            case 32:
                return "12L";
            case 33:
                return "13.0";
            case 34:
                return "14.0";
            default:
                return String.valueOf(sdkVersion);
        }
    }
}
