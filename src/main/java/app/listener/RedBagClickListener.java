/*
 * Opens the URL of the held LogoRedBag when clicked by starting an ACTION_VIEW intent, so
 * whichever installed app handles that URL takes over. The URL is read at click time.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.bean.Redbag;

// 以隐式意图打开红包链接
public class RedBagClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Redbag.LogoRedBag redBag;

    public RedBagClickListener(MainActivity activity, Redbag.LogoRedBag redBag) {
        this.activity = activity;
        this.redBag = redBag;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redBag.getUrl())));
    }
}
