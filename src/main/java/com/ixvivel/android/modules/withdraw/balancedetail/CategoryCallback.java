/*
 * Loads withdraw category labels into the activity. Each label is added to categoryList and mapped
 * to its code in categoryCodeMap. A failure shows a toast with the server message, or a generic
 * failure string when there is none.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.ixvivel.android.protocols.entity.WithdrawCategoryListEntity;

class CategoryCallback implements WithdrawProtocol.CategoryCallback {
    final BalanceDetailActivity activity;

    CategoryCallback(BalanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WithdrawCategoryListEntity entity) {
        // A missing or empty response keeps the previous list. categoryCodeMap is never cleared,
        // so labels from earlier responses stay mapped, and a repeated label overwrites its code.
        if (entity == null || entity.models == null || entity.models.size() <= 0) return;
        activity.categoryList.clear();
        for (WithdrawCategoryListEntity.WithdrawLabel label : entity.models) {
            activity.categoryList.add(label.label);
            activity.categoryCodeMap.put(label.label, label.code);
        }
    }

    @Override
    public void onFailure(FailEntity entity) {
        ToastUtils.showToast(activity, entity.message != null ? entity.message : activity.getString(R.string.cmm_failed));
    }
}
