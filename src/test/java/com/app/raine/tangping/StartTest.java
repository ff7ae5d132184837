package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.MainActivity;

import org.junit.Test;

import app.monitor.util.UserAuthStore;

public class StartTest extends AppTestBase {

    @Test
    public void startBuildsHomeFromAppIdAndInitData() {
        MainActivity activity = startApp();
        assertEquals(3, activity.viewPager.getAdapter().getItemCount());
        assertTrue(UserAuthStore.getInstance(activity).isInitialized());
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 10;
        });
        assertEquals(View.VISIBLE, activity.redBagContainer.getVisibility());
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_tools);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }
}
