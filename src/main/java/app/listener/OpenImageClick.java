package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.PostViewActivity;

/**
 * Click handler that opens the image dialog for the image URL stored at construction.
 */
public class OpenImageClick implements View.OnClickListener {
    public final PostViewActivity activity;
    public final String imageUrl;

    public OpenImageClick(PostViewActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // The URL is fixed for each listener, so every image view needs its own instance.
        activity.showImageDialog(imageUrl);
    }
}
