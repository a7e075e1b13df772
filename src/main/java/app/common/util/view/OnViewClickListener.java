package app.common.util.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on to onViewClick, dropping a click that comes within
 * 500 ms of the last one it passed on (a double tap opens a screen once).
 */
public abstract class OnViewClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500L;
    private long lastClickTime;
    private boolean clicked;

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onViewClick(v);
    }
}
