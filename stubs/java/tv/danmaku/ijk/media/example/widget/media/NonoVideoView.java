package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player library's video view. The app only uses its process-wide cache of last
 * play positions by stream address, which clearCache empties.
 */
public class NonoVideoView extends FrameLayout {
    private static final Map<String, Long> POSITIONS = new HashMap<>();

    public NonoVideoView(Context context) {
        super(context);
    }

    public NonoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static synchronized void clearCache() {
        POSITIONS.clear();
    }
}
