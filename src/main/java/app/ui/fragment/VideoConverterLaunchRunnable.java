/*
 * Finishes the press effect started by VideoConverterClickListener and opens
 * VideoConverterActivity from the tools fragment's context.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.VideoConverterActivity;
import com.app.raine.tangping.fragment.ToolsFragment;

public final class VideoConverterLaunchRunnable implements Runnable {

    public final ToolsFragment toolsFragment;
    public final View view;

    public VideoConverterLaunchRunnable(ToolsFragment toolsFragment, View view) {
        this.toolsFragment = toolsFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100L)
                .start();
        // Called right after the scale-up is started, without waiting for it, so the new screen
        // opens while the view is still growing back to full size.
        toolsFragment.startActivity(new Intent(toolsFragment.getContext(), VideoConverterActivity.class));
    }
}
