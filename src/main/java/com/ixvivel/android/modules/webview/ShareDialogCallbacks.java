/*
 * Handles channel taps from the ShareDialog opened by SharePresenter. For Facebook, LINE and
 * Twitter, it checks whether that app's package is installed and passes the answer to the
 * presenter's matching ...AppChecked method. Copy-link copies the presenter's shareLink and shows
 * a toast.
 */
package com.ixvivel.android.modules.webview;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.topinfo.ShareDialog;

class ShareDialogCallbacks implements ShareDialog.ShareChannelListener {
    final SharePresenter owner;

    ShareDialogCallbacks(SharePresenter owner) {
        this.owner = owner;
    }

    @Override // com.ixvivel.android.modules.liveroom.topinfo.ShareDialog.ShareChannelListener
    public void onFacebook() {
        // The presenter, not this class, decides whether to show the not-installed toast or start
        // the share.
        ScreenUtils.checkAppInstalled(this.owner.getActivity(), "com.facebook.katana", (ScreenUtils.InstallCheckCallback) installed -> this.owner.onFacebookAppChecked(installed));
    }

    @Override // com.ixvivel.android.modules.liveroom.topinfo.ShareDialog.ShareChannelListener
    public void onCopyLink() {
        // SharePresenter.share opens the dialog only after checking that the URL is non-empty, so
        // shareLink has text here.
        CommonHelper.copyToClipboard(this.owner.getActivity(), this.owner.shareLink);
        ToastUtils.showToast(this.owner.getActivity(), this.owner.getActivity().getString(R.string.cmm_copied));
    }

    @Override // com.ixvivel.android.modules.liveroom.topinfo.ShareDialog.ShareChannelListener
    public void onLine() {
        ScreenUtils.checkAppInstalled(this.owner.getActivity(), "jp.naver.line.android", (ScreenUtils.InstallCheckCallback) installed -> this.owner.onLineAppChecked(installed));
    }

    @Override // com.ixvivel.android.modules.liveroom.topinfo.ShareDialog.ShareChannelListener
    public void onTwitter() {
        ScreenUtils.checkAppInstalled(this.owner.getActivity(), "com.twitter.android", (ScreenUtils.InstallCheckCallback) installed -> this.owner.onTwitterAppChecked(installed));
    }
}
