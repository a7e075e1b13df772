/*
 * Turns FacebookHelper share outcomes into short toasts on the presenter's activity. Success and
 * error each show a message; cancel shows nothing.
 */
package com.ixvivel.android.modules.webview;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.login.helper.FacebookHelper;

class ShareResultListener implements FacebookHelper.ShareCallback {
    final SharePresenter owner;

    ShareResultListener(SharePresenter owner) {
        this.owner = owner;
    }

    @Override // com.ixvivel.android.modules.login.helper.FacebookHelper.ShareCallback
    public void onSuccess() {
        ToastUtils.showToastRes(this.owner.getActivity(), R.string.cmm_shared, Toast.LENGTH_SHORT);
    }

    @Override // com.ixvivel.android.modules.login.helper.FacebookHelper.ShareCallback
    public void onCancel() {
    }

    @Override // com.ixvivel.android.modules.login.helper.FacebookHelper.ShareCallback
    public void onError(String errorMsg) {
        // errorMsg is ignored, and the generic share_failed string is shown instead.
        ToastUtils.showToastRes(this.owner.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }
}
