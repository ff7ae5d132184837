/*
 * Reports a menu tap as the menu's type plus the tapped row's position.
 */
package com.app.raine.tangping.callback;

public interface OnMenuItemClickCallback {
    void onMenuItemClick(int menuType, int itemPosition);
}
