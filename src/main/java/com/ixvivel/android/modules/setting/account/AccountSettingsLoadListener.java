/*
 * Receives the result of the account settings load for AccountManagerActivity and switches the
 * screen between its content and its failure views. On success it stores the entity in
 * accountSettings before calling refreshAccountInfo, so the bind listeners can later write
 * provider ids into it. On failure the loading layout stays visible with the failure image and
 * text, and the progress indicator is hidden.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.AccountProtocol;
import com.ixvivel.android.protocols.entity.AccountSettingsEntity;

class AccountSettingsLoadListener implements AccountProtocol.AccountSettingsCallback {
    final AccountManagerActivity activity;

    AccountSettingsLoadListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccountSettingsEntity entity) {
        // Once isCreated is false, all view work is skipped here and in onFail.
        if (!activity.isCreated()) return;
        activity.content_layout.setVisibility(View.VISIBLE);
        activity.loading_layout.setVisibility(View.GONE);
        activity.fail_image.setVisibility(View.GONE);
        activity.fail_text.setVisibility(View.GONE);
        activity.loading_progress.setVisibility(View.GONE);
        activity.accountSettings = entity;
        activity.refreshAccountInfo(entity);
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (!activity.isCreated()) return;
        activity.content_layout.setVisibility(View.GONE);
        activity.loading_layout.setVisibility(View.VISIBLE);
        activity.fail_image.setVisibility(View.VISIBLE);
        activity.fail_text.setVisibility(View.VISIBLE);
        activity.loading_progress.setVisibility(View.GONE);
        activity.showFailToast(failEntity, activity.getString(R.string.cmm_fail));
    }
}
