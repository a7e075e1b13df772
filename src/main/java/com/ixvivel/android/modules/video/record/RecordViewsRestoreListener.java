/*
 * On dialog dismissal, makes the record button's inner view, its circle view and the music-select
 * button visible again; all three activity fields must be non-null by then.
 */
package com.ixvivel.android.modules.video.record;

import android.content.DialogInterface;
import android.view.View;

/**
 *  对话框关闭时恢复录制相关按钮的显示
 */
class RecordViewsRestoreListener implements DialogInterface.OnDismissListener {
    final MomentRecordActivity activity;

    RecordViewsRestoreListener(MomentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.recordBtnInnerView.setVisibility(View.VISIBLE);
        activity.recordBtnCircleView.setVisibility(View.VISIBLE);
        activity.musicSelectBtn.setVisibility(View.VISIBLE);
    }
}
