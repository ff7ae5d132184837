/*
 * Builds and shows the report dialog for the current post each time its view is clicked. Each
 * dialog gets a new one-element reason array that ReasonCheckedListener writes and
 * FeedbackSubmitListener reads, so a choice never carries over to the next dialog.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.PostViewActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ReportClickListener implements View.OnClickListener {
    public final PostViewActivity activity;

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
        TextInputEditText inputEditText = dialogView.findViewById(R.id.et_input);
        RadioGroup reasonGroup = dialogView.findViewById(R.id.rg_reason);
        TextInputLayout customInputLayout = dialogView.findViewById(R.id.text_input_layout);

        String[] selectedReason = new String[] {""};
        reasonGroup.setOnCheckedChangeListener(new ReasonCheckedListener(activity, customInputLayout, selectedReason));
        dialogBuilder.setTitle("举报");
        dialogBuilder.setPositiveButton("发送", new FeedbackSubmitListener(activity, selectedReason, inputEditText));
        dialogBuilder.setNegativeButton("取消", new DialogCancelListener(activity));
        dialogBuilder.setView(dialogView);
        // getWindow() is used after create() so the window flags are set on the built dialog
        // before show().
        AlertDialog dialog = dialogBuilder.create();
        // Clearing both flags lets the dialog's text field take focus and the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window then asks for the soft keyboard to be shown as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    public ReportClickListener(PostViewActivity activity) {
        this.activity = activity;
    }
}
