/*
 * Click handler that shows a short toast naming one entry of a string array. The array and index
 * are fixed at construction and read on each click, so an index outside the array throws
 * ArrayIndexOutOfBoundsException only when the view is clicked.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.PersonalInfoActivity;

public final class ToastClickListener implements View.OnClickListener {
        public final PersonalInfoActivity  activity;
        public final String[] items;
        public final int index;

        public ToastClickListener(PersonalInfoActivity personalInfoActivity, String[] items, int index) {
            this.activity = personalInfoActivity;
            this.items = items;
            this.index = index;
        }

        @Override
        public final void onClick(View view) {
            Toast.makeText(activity, "点击了：" + items[index], Toast.LENGTH_SHORT).show();
        }
    }
