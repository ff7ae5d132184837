/*
 * Moves the service's floating window with the finger. A down event records the window position
 * and the raw touch point in one-element arrays shared with the caller. Each move then places the
 * window at that start position plus the finger's travel since the down. Only down and move events
 * are consumed; any other action returns false.
 */
package app.floating.timer;

import android.view.MotionEvent;
import android.view.View;

import com.app.raine.tangping.service.FloatingTimeService;

public final class DragTouchListener implements View.OnTouchListener {
    public final FloatingTimeService service;
    public final int[] initialX;
    public final int[] initialY;
    public final float[] touchX;
    public final float[] touchY;

    public DragTouchListener(FloatingTimeService floatingTimeService, int[] initialX, int[] initialY, float[] touchX, float[] touchY) {
        this.service = floatingTimeService;
        this.initialX = initialX;
        this.initialY = initialY;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        boolean handled = true;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                handled = false;
            } else {
                // Example: window at x 100 and finger down at raw x 300, then moved to 350, gives
                // x 150. The cast drops any fraction after the subtraction.
                service.layoutParams.x = initialX[0] + ((int) (motionEvent.getRawX() - touchX[0]));
                service.layoutParams.y = initialY[0] + ((int) (motionEvent.getRawY() - touchY[0]));
                service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
            }
        } else {
            initialX[0] = service.layoutParams.x;
            initialY[0] = service.layoutParams.y;
            touchX[0] = motionEvent.getRawX();
            touchY[0] = motionEvent.getRawY();
        }
        return handled;
    }
}
