package app.listener;

import android.view.View;

import com.app.raine.tangping.activity.LoginActivity;

/**
 * Click handler that closes the login screen by finishing LoginActivity; no result is set before
 * finishing.
 */
public final class LoginCloseListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
