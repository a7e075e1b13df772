/*
 * Handles taps on child views of a level-1 emotion cell, choosing by the tapped view's id. The
 * error cover opens an explanation dialog, but only for an emotion whose isIllegal is true. The
 * delete view asks the activity's view model to delete that emotion by its id. It reads the
 * activity's firstLevelEmotions list by position. showExplain fills that list and attaches this
 * listener, and showEmotions later refills the same list.
 */
package com.pribevel.subscribe.profile.setting;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class EmotionItemClickListener implements EmotionAdapter.OnItemClickListener {

    final SubscribeSettingActivity activity;

    EmotionItemClickListener(SubscribeSettingActivity activity){
        this.activity = activity;
    }

    /**
     * Taps inside the level-1 grid. Each position is checked against firstLevelEmotions first, so
     * positions outside the list (-1 while a layout is pending) and null entries are ignored.
     */
    public void onItemClick(int position, View view) {
        int i = view.getId();
        // Taps on any other view id match neither branch and are ignored.
        if (i == R.id.iv_error_cover) {
            if (position >= 0 && position < activity.firstLevelEmotions.size()
                    && activity.firstLevelEmotions.get(position) != null
                    && activity.firstLevelEmotions.get(position).isIllegal()) {

                final ConfirmDialog dialog = ConfirmDialog.create(activity.getSelf());
                dialog.setConfirmButton(activity.getStringRes(R.string.cmm_ok), null);
                dialog.setTitle("");
                dialog.setContent(activity.getStringRes(R.string.fans_group_upload_fail_reason));
                dialog.show();
            }

        } else if (i == R.id.iv_delete) {
            if (position >= 0 && position < activity.firstLevelEmotions.size() && activity.firstLevelEmotions.get(position) != null) {
                activity.viewModel.deleteEmotion(activity.firstLevelEmotions.get(position).id);
            }
        }
    }
}
