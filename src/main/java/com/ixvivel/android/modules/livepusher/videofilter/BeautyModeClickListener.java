package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;

class BeautyModeClickListener implements View.OnClickListener {
    final BeautyFilterDialog dialog;

    BeautyModeClickListener(BeautyFilterDialog beautyFilterDialog) {
        this.dialog = beautyFilterDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The filter beauty panel is shown and the custom one is removed.
        this.dialog.llFilterBeauty.setVisibility(View.VISIBLE);
        this.dialog.llCustomBeauty.setVisibility(View.GONE);
        this.dialog.syncSeekBarsFromManager();
    }
}
