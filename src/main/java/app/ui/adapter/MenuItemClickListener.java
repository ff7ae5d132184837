/*
 * Forwards a tap on a menu row to the adapter's callback, with the adapter's menuType and the
 * position captured when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

public class MenuItemClickListener implements View.OnClickListener{
    public final MenuAdapter adapter;
    public final int position;

    public MenuItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onMenuItemClick(adapter.menuType, position);
    }
}
