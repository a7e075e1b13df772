/*
 * Shares a text, an image and a link through a ShareDialog. share stores all three, then opens the
 * dialog with ShareDialogCallbacks attached. After the install check for the chosen channel, that
 * callback calls back into onFacebookAppChecked, onTwitterAppChecked or onLineAppChecked. Each of
 * these either shows a not-installed toast or hands the stored values to the matching helper. The
 * host activity must forward onActivityResult here so the helpers receive their results, and
 * unbindView dismisses any open dialog.
 */
package com.ixvivel.android.modules.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.liveroom.topinfo.ShareDialog;
import com.ixvivel.android.modules.liveroom.topinfo.ShareEditDialog;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.ShareHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;

public class SharePresenter extends BasePresenter {
    private ShareDialog shareDialog;
    private ShareEditDialog shareEditDialog;
    /**
     * Field initializers run after super(activity) returns, so getActivity() is called only once
     * the base constructor has finished.
     */
    private FacebookHelper loginHelper = new FacebookHelper(getActivity());
    private TwitterShareHelper shareHelper;
    private String shareImage;
    /**
     * Package-private so that ShareDialogCallbacks can read it for copy-link.
     */
    String shareLink;
    private String shareText;

    public SharePresenter(BaseActivity activity) {
        super(activity);
        this.loginHelper.setUseShareDialog(true);
        this.shareHelper = new TwitterShareHelper();
    }

    public void share(String content, String imagePath, String url) {
        // The values are stored before validation, so even a rejected call overwrites the previous
        // share's fields. Checks run in order and only the first gap is reported: content "hi"
        // with an empty image and an empty URL shows only share_no_picture.
        this.shareText = content;
        this.shareImage = imagePath;
        this.shareLink = url;
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastRes(getActivity(), R.string.share_no_content, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToastRes(getActivity(), R.string.share_no_picture, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastRes(getActivity(), R.string.share_no_link, Toast.LENGTH_SHORT);
        } else {
            this.shareDialog = new ShareDialog(getActivity(), false);
            this.shareDialog.setChannelListener(new ShareDialogCallbacks(this));
            this.shareDialog.show();
        }
    }
    
    public void onFacebookAppChecked(boolean installed) {
        if (!installed) {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.share_app_not_installed, new Object[]{"Facebook"}));
        } else if (this.loginHelper != null) {
            // Facebook gets only the link, and ShareResultListener reports the outcome.
            this.loginHelper.shareLink(this.shareLink, new ShareResultListener(this));
        }
    }
    
    public void onTwitterAppChecked(boolean installed) {
        if (!installed) {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.share_app_not_installed, new Object[]{"Twitter"}));
        } else if (this.shareHelper != null) {
            // Twitter receives the text, the image path and the link together.
            this.shareHelper.shareImageWithText(getActivity(), this.shareText, this.shareImage, this.shareLink);
        }
    }
    
    public void onLineAppChecked(boolean installed) {
        if (!installed) {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.share_app_not_installed, new Object[]{"Line"}));
        } else {
            // LINE gets the text and link joined by one space; for example, "Watch" and "L" become
            // "Watch L".
            ShareHelper.shareToLine(getActivity(), this.shareText + " " + this.shareLink);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both helpers receive every result forwarded here.
        if (this.loginHelper != null) {
            this.loginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (this.shareHelper != null) {
            this.shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override // com.ixvivel.android.common.base.BasePresenter
    public void unbindView() {
        // Open dialogs are dismissed before the base class unbinds the view.
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
        if (this.shareEditDialog != null && this.shareEditDialog.isShowing()) {
            this.shareEditDialog.dismiss();
        }
        super.unbindView();
    }

    @Override // com.ixvivel.android.common.base.BasePresenter
    public void bindView(View broadView) {
        super.bindView(broadView);
    }
}
