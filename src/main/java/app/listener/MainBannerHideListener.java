/*
 * Click handler that hides MainActivity's redBagContainer with View.GONE, so the container also
 * stops taking layout space; nothing here makes it visible again.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.MainActivity;

public class MainBannerHideListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainBannerHideListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.redBagContainer.setVisibility(View.GONE);
    }
}
