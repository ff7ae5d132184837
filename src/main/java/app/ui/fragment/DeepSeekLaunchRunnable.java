/*
 * Finishes the press effect started by DeepSeekClickListener and opens DeepSeekActivity from the
 * tools fragment's context.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.DeepSeekActivity;
import com.app.raine.tangping.fragment.ToolsFragment;

public final class DeepSeekLaunchRunnable implements Runnable {
    public final ToolsFragment toolsFragment;
    public final View view;

    public DeepSeekLaunchRunnable(ToolsFragment toolsFragment, View view) {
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
        // Called right after the scale-up is started, without waiting for it, so the activity
        // opens while the view is still returning to full size.
        toolsFragment.startActivity(new Intent(toolsFragment.getContext(), DeepSeekActivity.class));
    }
}
