/*
 * Bottom dialog showing a percentage and a description while a recorded video is processed,
 * choosing its work from status in onCreate. Status 11 only shows the publishing text. Status 10
 * checks canGenerateVideo and hands off to a ScreenshotCheckTask on the IO pool, and statuses 12
 * and 13 call generateVideo. setupWindow posts event 8248 with a success flag unless status is 11,
 * then dismisses; dismiss always posts 8254 and clears the handler's queue.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.live_record.media.VideoFileHelper;
import com.ixvivel.android.modules.live_record.media.VideoFrameSaver;
import app.download.ThreadPools;

public class RecordProgressDialog extends BaseBottomDialog {

    @BindView(R.id.record_pb_layout)
    LinearLayout record_pb_layout;
    @BindView(R.id.tv_progress_percent)
    TextView tvProgressPercent;
    @BindView(R.id.tv_pb_description)
    TextView tvPbDescription;
    @BindView(R.id.pb_close_btn)
    ImageView pbCloseBtn;

    WeakHandler handler;
    int progress;
    boolean videoGenerated;
    private boolean compact;
    boolean failed;
    VideoFileHelper fileHelper = VideoFileHelper.getInstance();
    private int status;
    String videoPath;
    private String descriptionText;

    /**
     * Runs on the IO pool, and only target 12 does any work, so a call with 13 returns without
     * generating.
     */
    private void generateVideo(final int target) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                if (12 == target) {
                    if (fileHelper.generateVideo(videoPath)) {
                        String screenshot = fileHelper.getCoverPath();
                        VideoFrameSaver.extractFrameToJpeg(videoPath, screenshot);
                        // Set before progress so a later setProgress(100) is shown as 100 instead
                        // of 99; progress and the delayed message 1 are only set when a handler
                        // exists.
                        videoGenerated = true;
                        if (handler != null) {
                            progress = 100;
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    } else {
                        ToastUtils.show(getContext(), getStringRes(R.string.live_record_generate_video_failed));
                        // progress can only equal 100 after a successful generation, so this
                        // reports a false result and dismisses.
                        setupWindow();
                    }
                }
            }
        });
    }

    final void setupWindow() {
        if (11 != status) {
            // Success needs both no failure flag and a progress of exactly 100.
            boolean result = !failed && progress == 100;
            postEvent(new EventWrapper(8248,
                    Boolean.valueOf(result)));
        }
        dismiss();
    }

    public void setDescription(String msg) {
        if (tvPbDescription != null) {
            tvPbDescription.setText(msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_live_record_progress_dialog_layout;
    }

    public void setProgress(int progress) {
        // Values of 100 and above are held at 99 until the video exists, e.g. setProgress(120)
        // before generation shows 99%; values below 100 pass through unchanged.
        if (progress >= 100) {
            if (videoGenerated) {
                progress = 100;
            } else {
                progress = 99;
            }
        }
        tvProgressPercent.setText(progress + "%");
        this.progress = progress;
    }

    @Override
    public void dismiss() {
        try {
            // Failures in the base dismiss are only printed, so the event and the handler cleanup
            // below still happen.
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        postEventId(8254);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPath = fileHelper.getVideoPath();

        // 60 dp in compact mode, 140 dp otherwise.
        int height = ScreenUtils.dp2px(getContext(), compact ? 60.0F : 140.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) record_pb_layout.getLayoutParams();
        layoutParams.height = height;
        record_pb_layout.setLayoutParams(layoutParams);

        // Touches outside the dialog do not close it.
        setCancelOnTouchOutside(false);
        setProgress(0);
        // Message 0 is sent at once for every status except 11, and only if a handler has been
        // set.
        if (handler != null && 11 != status) {
            handler.sendEmptyMessage(0);
        }
        pbCloseBtn.setOnClickListener(new RecordCancelListener(this));
        // Reset after setProgress(0) and before any worker below starts, so the workers begin with
        // the flag false.
        videoGenerated = false;

        if (11 == status) {
            descriptionText = getStringRes(R.string.live_record_publishing_txt);
        } else if (10 == status) {
            descriptionText = getStringRes(R.string.live_record_pb_generate_video_txt);
            // Without a generatable video, the failure text is set and setupWindow dismisses right
            // away.
            if (fileHelper.canGenerateVideo()) {
                ThreadPools.getIoPool().execute(new ScreenshotCheckTask(this));
            } else {
                setDescription(getStringRes(R.string.live_record_generate_video_failed));
                setupWindow();
            }
        } else if (12 == status) {
            descriptionText = getStringRes(R.string.live_record_pb_generate_video_txt);
            generateVideo(status);
        } else if (13 == status) {
            descriptionText = getStringRes(R.string.live_record_pb_generate_video_txt);
            generateVideo(status);
        } else {
            // Any other status only shows the loading text and starts no work.
            descriptionText = getStringRes(R.string.moment_record_loading);
        }
        setDescription(descriptionText);
    }

    protected RecordProgressDialog() {
        super(null);
    }
}
