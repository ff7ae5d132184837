/*
 * Dialog button listener that does nothing on click and does not keep the fragment it is given.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import com.app.raine.tangping.fragment.MenuFragment;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public EmptyClickListener(MenuFragment menuFragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
