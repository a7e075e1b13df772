/*
 * Bottom dialog built from its own layout, whose cancel view closes it; show() closes an open copy
 * before showing again.
 */
package com.ixvivel.android.modules.private_chat;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;

public class ChatLimitLevelDialog extends BaseBottomDialog {
    @BindView(R.id.tv_report_cancel)
    View reportCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reportCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLimitLevelDialog.this.dismiss();
            }
        });
    }

    /**
     * An open dialog is dismissed before super.show(), so calling show twice shows it once,
     * freshly.
     */
    @Override
    public void show() {
        if (isShowing()) {
            dismiss();
        }
        super.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_chat_limit_level_dialog;
    }

    protected ChatLimitLevelDialog() {
        super(null);
    }
}
