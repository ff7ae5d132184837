package com.app.raine.tangping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.raine.tangping.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.monitor.util.MonitorUtil;
import app.monitor.util.UserAuthStore;
import standin.CloudServer;

/**
 * Starts the stand-in cloud server and clears the app's process-wide singletons, which outlive a
 * test's Application in Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CloudServer server;

    @Before
    public void resetWorld() {
        server = CloudServer.start();
        // Reset every time, because tests edit server.db (appId, removed goods, post status).
        // Without it, those edits would leak into the next test.
        server.reset();
        // Cleared so getInstance builds a store on this test's Application, not on the previous
        // test's.
        UserAuthStore.instance = null;
        // Without this, ids notified in an earlier test would suppress notifications for the same
        // posts here.
        MonitorUtil.notifiedIds.clear();
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of a 10 ms sleep give about 5 seconds before timing out.
        for (int i = 0; i < 500; i++) {
            // Idle first, so main-thread callbacks posted by reply threads run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Launches the app and waits until its init flow has stored the init data (message 1001). */
    public MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.viewPager != null && UserAuthStore.getInstance(activity).getAppInitData() != null);
        // One more idle runs whatever the init flow posts after storing the data.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the app, shows the tools page, taps a banner and opens what its press animation starts. */
    public <T extends Activity> T openTool(int banner, Class<T> type) {
        MainActivity main = startApp();
        main.bottomNavigation.setSelectedItemId(R.id.navigation_tools);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(banner).performClick();
        // 300 ms of looper time lets the press animation end and start its activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        T tool = next(main, type);
        shadowOf(tool).clearStartedServices(); // FloatingTimeActivity's bindService is listed too
        return tool;
    }

    /** Runs the listener that the pull-to-refresh gesture runs. */
    public static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reaches the private listener by reflection. Renaming the field in the library breaks
        // this. The spinner is not switched on, so callers that need it set it themselves.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    /** Creates and shows the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names. A missing start is reported as "but null".
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
