/*
 * Adds a press effect to the entry that opens FloatingTimeActivity: the view shrinks to 95% over
 * 100 ms. Only when that shrink ends normally does FloatingTimeLaunchRunnable restore the view and
 * open the screen.
 */
package app.ui.fragment;

import android.view.View;

import com.app.raine.tangping.fragment.ToolsFragment;

public final class FloatingTimeClickListener implements View.OnClickListener {
    public final ToolsFragment toolsFragment;

    public FloatingTimeClickListener(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(100L)
                .withEndAction(new FloatingTimeLaunchRunnable(toolsFragment, view))
                .start();
    }
}
