/*
 * Lists menu strings as simple text rows and reports a tap through the callback, along with the
 * adapter's menuType and the row's position. This lets one callback serve several menus, told
 * apart by menuType. The context passed in inflates the rows, and the list is read at bind and
 * count time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.callback.OnMenuItemClickCallback;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public Context context;
    public List<String> menuItems;
    /**
     * Passed back unchanged with every click, so the callback knows which menu the position
     * belongs to.
     */
    public int menuType;
    public OnMenuItemClickCallback callback;
    
    public MenuAdapter(Context context, List<String> menuItems, int menuType, OnMenuItemClickCallback callback) {
        this.context = context;
        this.menuItems = menuItems;
        this.menuType = menuType;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.custom_simple_list_item_1,parent,false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        holder.menuText.setText(menuItems.get(position));
        // The position is fixed at bind time; if items are inserted or removed without a rebind,
        // the listener keeps the old index.
        holder.itemView.setOnClickListener(new MenuItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
    
    public static class MenuViewHolder extends RecyclerView.ViewHolder{
        public TextView menuText;
        public MenuViewHolder(View itemView) {
            super(itemView);
            menuText = itemView.findViewById(R.id.tv_menu);
        }
    }
}
