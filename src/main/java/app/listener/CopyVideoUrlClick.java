/*
 * Copies the activity's current video URL to the system clipboard as a plain-text clip labelled
 * video_url, then confirms with a short toast.
 */
package app.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.VideoConverterActivity;

public final class CopyVideoUrlClick implements View.OnClickListener {
    public final VideoConverterActivity activity;

    public CopyVideoUrlClick(VideoConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("video_url", activity.videoUrl));
        // The toast is shown whether or not videoUrl was set.
        Toast.makeText(activity, "\u94fe\u63a5\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
    }
}
