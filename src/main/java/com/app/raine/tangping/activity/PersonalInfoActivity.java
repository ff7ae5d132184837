/*
 * Builds the personal info screen. Each entry of the personal_info_items string array becomes one
 * clickable TextView row, and ToastClickListener toasts the entry when its row is tapped. The back
 * button finishes the screen, and LogoutClickListener handles logout.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.raine.tangping.R;

import app.listener.LogoutClickListener;
import app.listener.ToastClickListener;

/*
*   个人信息
*/
public class PersonalInfoActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_info);
    findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    TextView pageTitle = findViewById(R.id.tv_title);
    pageTitle.setText("个人信息");

    String[] items = getResources().getStringArray(R.array.personal_info_items);
    LinearLayout rows = findViewById(R.id.ll_rows);
    // Rows are added in array order, so child i of ll_rows matches items[i]. The test taps child 2
    // and expects the third entry's toast.
    for (int i = 0; i < items.length; i++) {
      TextView row = new TextView(this);
      row.setText(items[i]);
      row.setTextSize(16);
      // setPadding takes raw pixels, while setTextSize(16) is in sp.
      row.setPadding(40, 40, 40, 40);
      row.setOnClickListener(new ToastClickListener(this, items, i));
      rows.addView(row);
    }
    findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
  }
}
