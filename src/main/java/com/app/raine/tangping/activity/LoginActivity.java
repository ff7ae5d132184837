/*
 * Shows the login layout under the title "登录". The back button is handled by LoginCloseListener;
 * GoodsLoginTest expects a tap on it to leave the activity finishing.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.raine.tangping.R;

import app.listener.LoginCloseListener;

/*
*   登录
*/
public class LoginActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // btn_back and tv_title come from the shared title bar that the other screens here also use.
    findViewById(R.id.btn_back).setOnClickListener(new LoginCloseListener(this));
    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("登录");
  }
}
