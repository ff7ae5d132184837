package app.listener;

import com.app.raine.tangping.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavListener implements BottomNavigationView.b {

    public final MainActivity activity;

    public MainNavListener(MainActivity activity) {
        this.activity = activity;
    }
}
