/*
 * Adds a press effect to the entry that opens VideoConverterActivity: the tapped view shrinks to
 * 95% over 100 ms. Only when that shrink ends normally does VideoConverterLaunchRunnable restore
 * it and open the screen.
 */
package app.ui.fragment;

import android.view.View;

import com.app.raine.tangping.fragment.ToolsFragment;

public final class VideoConverterClickListener implements View.OnClickListener {

    public final ToolsFragment toolsFragment;

    public VideoConverterClickListener(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(100L)
                .withEndAction(new VideoConverterLaunchRunnable(toolsFragment, view))
                .start();
    }
}
