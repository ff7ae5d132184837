/*
 * Adds a press effect to the entry that opens AppManagerActivity: the tapped view shrinks to 95%
 * over 100 ms. Only when that shrink ends normally does AppManagerLaunchRunnable scale the view
 * back and open the screen.
 */
package app.ui.fragment;

import android.view.View;

import com.app.raine.tangping.fragment.ToolsFragment;

public final class AppManagerClickListener implements View.OnClickListener {
    public final ToolsFragment toolsFragment;

    public AppManagerClickListener(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(100L)
                .withEndAction(new AppManagerLaunchRunnable(toolsFragment, view))
                .start();
    }
}
