/*
 * The owning player sets the duration first, then pushes positions. setPosition scales each
 * position to the seek bar's range using that stored duration, and resetController clears it.
 * onFinishInflate binds the child views and sets both bar ranges, so none of the setters may run
 * before inflation has finished.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Control layer of NonoShortVideoView: play time, total time, a seek bar for the position and a
 * bar for the cached share. Its child views come from the layout it is declared in.
 */
public class NonoPlayerControllerView extends FrameLayout {

    /**
     * Seek bar steps: each step is a thousandth of the duration.
     */
    private static final int SEEK_MAX = 1000;

    ImageView mFullScreenBtn;
    TextView mPlayTimeText;
    TextView mTotalTimeText;
    SeekBar mSeekBar;
    ProgressBar mCacheProgressBar;
    View mControllerBar;
    ImageView loadingProgress;
    ImageView imgCover;

    private long duration;

    public NonoPlayerControllerView(Context context) {
        super(context);
    }

    public NonoPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before setMax, because the bars are null until bound.
        ButterKnife.bind(this);
        mSeekBar.setMax(SEEK_MAX);
        mCacheProgressBar.setMax(100);
    }

    public void setDuration(long durationMs) {
        this.duration = durationMs;
        mTotalTimeText.setText(formatTime(durationMs));
    }

    public void setPosition(long positionMs) {
        mPlayTimeText.setText(formatTime(positionMs));
        // For example, 30000 ms of 120000 gives 30000 * 1000 / 120000 = 250. Long arithmetic
        // avoids overflow, and a zero duration keeps the bar at 0.
        mSeekBar.setProgress(duration > 0 ? (int) (positionMs * SEEK_MAX / duration) : 0);
    }

    /**
     * The cached share of the video in percent.
     */
    public void setProgress(int percent) {
        // The range 0 to 100 was set in onFinishInflate.
        mCacheProgressBar.setProgress(percent);
    }

    public void showController() {
        mControllerBar.setVisibility(VISIBLE);
    }

    public void hideController() {
        mControllerBar.setVisibility(GONE);
    }

    public void resetController() {
        // With the duration back at 0, setPosition keeps the bar at 0 until setDuration is called
        // again.
        duration = 0;
        mPlayTimeText.setText(formatTime(0));
        mTotalTimeText.setText(formatTime(0));
        mSeekBar.setProgress(0);
        mCacheProgressBar.setProgress(0);
    }

    /**
     * The full-screen button turns the hosting activity between portrait and landscape.
     */
    void onClick(View v) {
        // Nothing happens when the context is not the Activity itself. Any orientation other than
        // landscape, unspecified included, turns into landscape.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Negative times show as 00:00. Minutes are not carried into hours, so 3725000 ms gives 3725 s
     * and "62:05". Locale.US keeps the digits ASCII.
     */
    static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
