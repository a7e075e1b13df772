/*
 * Centered dialog that shows download progress as a percentage on a circular bar and in a text
 * label. Each show resets the display to 0 and schedules a ProgressTimerTask on a Timer, first
 * after 100 ms and then every 500 ms. dismiss and hide both cancel that timer and drop any
 * messages queued on the ProgressHandler created in onCreate, where the close button also gets a
 * ShareProgressCancelListener. The callback, step, progress and file path fields are not private,
 * so other classes in the package can read and change them.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseCenterDialog;
import com.ixvivel.android.common.view.CircleProgressBar;

import java.util.Locale;
import java.util.Timer;

public class ShareProgressDialog extends BaseCenterDialog {
    @BindView(R.id.download_video_close_btn)
    View downloadCloseBtn;
    @BindView(R.id.download_progress_text)
    TextView downloadProgressText;
    @BindView(R.id.download_progressbar)
    CircleProgressBar downloadingProgressbar;
    Handler handler;
    private Timer progressTimer;
    DownloadCallback callback;
    int progressStep = 1;
    int progress = 0;
    /**
     * Stays empty until setFilePath is called.
     */
    String filePath = "";

    public interface DownloadCallback {
        void onFileReady(String filePath);
    }

    public ShareProgressDialog(Context context, DownloadCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Cancelling after super.dismiss stops further ticks once the dialog is gone.
        super.dismiss();
        cancelTimers();
    }

    @Override
    public void hide() {
        super.hide();
        cancelTimers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProgress(0.0f);
        this.downloadCloseBtn.setOnClickListener(new ShareProgressCancelListener(this));
        this.handler = new ProgressHandler(this);
    }

    @Override
    public void show() {
        super.show();
        setProgress(0.0f);
        // The Timer is created only when needed because cancelTimers discards the old one, and a
        // cancelled java.util.Timer cannot schedule new tasks.
        if (this.progressTimer == null) {
            this.progressTimer = new Timer();
        }
        // Runs after 100 ms, then every 500 ms
        ProgressTimerTask timeTask = new ProgressTimerTask(this);
        this.progressTimer.schedule(timeTask, 100L, 500L);
    }

    final void cancelTimers() {
        Timer timer = this.progressTimer;
        if (timer != null) {
            timer.cancel();
            // Nulling the field lets the next show create a fresh Timer; progress resets to 0 only
            // when a timer existed.
            this.progressTimer = null;
            this.progress = 0;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The value is truncated, not rounded: 42.9 shows as 42 on the bar and as "42%" in the label,
     * where %% writes a literal percent sign and Locale.US keeps the digits ASCII. Each view is
     * skipped while its field is null.
     */
    public void setProgress(float value) {
        CircleProgressBar circleProgressBar = this.downloadingProgressbar;
        if (circleProgressBar != null) {
            circleProgressBar.setProgress((int) value);
        }
        TextView textView = this.downloadProgressText;
        if (textView != null) {
            textView.setText(String.format(Locale.US, "%d%%", Integer.valueOf((int) value)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_liveroom_share_downloading_layout;
    }
}
