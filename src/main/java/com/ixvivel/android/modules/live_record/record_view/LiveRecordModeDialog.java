/*
 * Bottom dialog for choosing between two record modes. A tap on a row marks it with its check icon
 * and red tip text, then posts a DismissDialogTask 100 ms later through a WeakHandler. Mode 2 is
 * applied only when DeviceSupport reported support at construction; otherwise a toast is shown,
 * mode stays unchanged, and the task is still posted. dismiss clears every pending handler
 * message.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.live_record.DeviceSupport;

public class LiveRecordModeDialog extends BaseBottomDialog implements View.OnClickListener {

    @BindView(R.id.iv_mode1_check)
    ImageView ivMode1Check;
    @BindView(R.id.iv_mode2_check)
    ImageView ivMode2Check;
    @BindView(R.id.mode1_layout)
    RelativeLayout mode1Layout;
    @BindView(R.id.mode2_layout)
    RelativeLayout mode2Layout;

    @BindView(R.id.tv_mode1_tips)
    TextView tvMode1Tips;
    @BindView(R.id.tv_mode2_tips)
    TextView tvMode2Tips;
    /**
     * Read once when the dialog is constructed, so a later change in device support is not seen.
     */
    private boolean deviceSupported = DeviceSupport.getInstance().getSupported();

    private Context context;
    private int mode;

    private void setupWindow() {
        // Any mode other than 1 shows the mode-2 state; 0xFFFF0000 is opaque red in ARGB.
        if (1 == mode) {
            ivMode1Check.setVisibility(View.VISIBLE);
            ivMode2Check.setVisibility(View.GONE);

            tvMode1Tips.setTextColor(0xFFFF0000);
            // context is assigned in onCreate, and setupWindow only runs from clicks, which can
            // only arrive after onCreate has set the listeners.
            tvMode2Tips.setTextColor(context.getResources().getColor(R.color.default_theme_text_003));
        } else {
            ivMode1Check.setVisibility(View.GONE);
            ivMode2Check.setVisibility(View.VISIBLE);

            tvMode2Tips.setTextColor(0xFFFF0000);
            tvMode1Tips.setTextColor(context.getResources().getColor(R.color.default_theme_text_003));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // Passing null removes every pending callback and message, so a queued task cannot run
            // after dismiss.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private WeakHandler handler = new WeakHandler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode1_layout:
                mode = 1;
                setupWindow();
                handler.postDelayed(new DismissDialogTask(this), 100);
                break;
            case R.id.mode2_layout:
                if (!deviceSupported) {
                    ToastUtils.show(context, getStringRes(R.string.live_record_device_not_support));
                } else {
                    mode = 2;
                    setupWindow();
                }
                // Posted on both branches, so the task is queued whether or not mode 2 was
                // accepted.
                handler.postDelayed(new DismissDialogTask(this), 100);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_live_record_mode_select_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Mode 2's tip text gets a different color resource when the device is unsupported, before
        // any click.
        int color = deviceSupported ? R.color.default_theme_text_003 : R.color.default_theme_text_004;
        tvMode2Tips.setTextColor(context.getResources().getColor(color));
        mode1Layout.setOnClickListener(this);
        mode2Layout.setOnClickListener(this);
    }

    protected LiveRecordModeDialog(Context context) {
        super(context);
    }
}
