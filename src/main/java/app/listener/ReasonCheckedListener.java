/*
 * Keeps the chosen report reason in the one-element array shared with FeedbackSubmitListener, and
 * shows the custom text field only for the "other" option.
 */
package app.listener;

import android.view.View;
import android.widget.RadioGroup;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PostViewActivity;
import com.google.android.material.textfield.TextInputLayout;

public class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final PostViewActivity activity;
    public final TextInputLayout layout;
    public final String[] selection;

    public ReasonCheckedListener(PostViewActivity activity, TextInputLayout layout, String[] selection) {
        this.activity = activity;
        this.layout = layout;
        this.selection = selection;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_violation:
                layout.setVisibility(View.GONE);
                // Fixed reasons store their string resource text and hide the text field.
                selection[0] = activity.getString(R.string.text_feedback_reason_violation);
                break;
            case R.id.rb_other:
                layout.setVisibility(View.VISIBLE);
                // An empty string here tells FeedbackSubmitListener to read the typed text
                // instead.
                selection[0] = "";
                break;
            case R.id.rb_invite:
                layout.setVisibility(View.GONE);
                selection[0] = activity.getString(R.string.text_feedback_reason_invite);
                break;
            // Any other id leaves both the stored reason and the field as they were.
            default:
                break;
        }
    }
}
