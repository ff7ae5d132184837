/*
 * Enables the post view's send button only while the input holds some non-whitespace text,
 * checking again on every text change; the other two TextWatcher hooks do nothing.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.raine.tangping.activity.PostViewActivity;

public class InputTextWatcher implements TextWatcher {
    public final PostViewActivity activity;

    public InputTextWatcher(PostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: input of three spaces trims to an empty string and disables the button.
        activity.sendButton.setEnabled(!s.toString().trim().isEmpty());
    }
}
