/*
 * Click handler that empties VideoConverterActivity's URL input field by setting its text to an
 * empty string, whichever view was clicked.
 */
package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.VideoConverterActivity;

public class ClearTextListener implements View.OnClickListener {
        public final VideoConverterActivity activity;

        public ClearTextListener(VideoConverterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.urlInput.setText("");
        }
    }
