/*
 * Chrome client for BrowserFragment. Besides the last page title, it keeps no state of its own and
 * reads and writes the fragment's package-private fields directly. The title and progress
 * callbacks decide when the toolbar shows the page title, which happens only while headerTitle is
 * null. They also drive the progress bar and end the refresh animation at 100. Full-screen video,
 * file choosing, geolocation and JavaScript alert and confirm either go to fragment methods or get
 * a ConfirmDialog built on the fragment's activity.
 */
package com.ixvivel.android.modules.webview;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class BrowserChromeClient extends WebChromeClient {
    final BrowserFragment fragment;
    /**
     * Keeps the latest title so onProgressChanged can still show it when loading reaches 100.
     */
    private String pageTitle = null;

    BrowserChromeClient(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.pageTitle = title;
        // After a back navigation, the title is applied as soon as it arrives rather than waiting
        // for progress 100. goingBack is reset even when a header title blocked the update.
        if (this.fragment.goingBack) {
            if (this.fragment.headerTitle == null) {
                BrowserFragment.showPageTitle(this.fragment, this.pageTitle);
            }
            this.fragment.goingBack = false;
        }
    }

    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // No new window is made; the popup transport gets the fragment's own WebView, so
        // window.open targets load in place. sendToTarget completes the handoff, and returning
        // true reports that the window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(this.fragment.mWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100, the stored title is shown unless a header title overrides it, and the bar hides.
        // Any other value shows the bar at that value; for example, 40 sets the bar to 40.
        if (newProgress == 100) {
            if (this.fragment.headerTitle == null && this.pageTitle != null) {
                BrowserFragment.showPageTitle(this.fragment, this.pageTitle);
            }
            if (this.fragment.progressBar != null) {
                this.fragment.progressBar.setVisibility(View.GONE);
            }
        } else if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.progressBar.setProgress(newProgress);
        }
        // Also at 100, the refresh icon stops spinning and refreshing is cleared. This runs even
        // when progressBar is null.
        if (newProgress == 100) {
            if (this.fragment.h5ToolbarRefreshImg != null) {
                this.fragment.h5ToolbarRefreshImg.clearAnimation();
            }
            this.fragment.refreshing = false;
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onHideCustomView() {
        this.fragment.exitFullScreen();
    }

    @Override // android.webkit.WebChromeClient
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        BrowserFragment.showCustomView(this.fragment, view, callback);
    }

    @Override // android.webkit.WebChromeClient
    public View getVideoLoadingProgressView() {
        // Returns an empty, full-size frame as the video loading view, built on the fragment's
        // activity.
        FrameLayout loadingView = new FrameLayout(this.fragment.getBaseActivity());
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return loadingView;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true takes over the chooser. Under the WebView contract, the fragment must
        // later deliver a value to multiFileCallback.
        this.fragment.multiFileCallback = filePathCallback;
        this.fragment.openFileChooser();
        return true;
    }

    /**
     * Each openFileChooser overload stores a single-file callback in fileCallback rather than
     * multiFileCallback, then opens the same chooser. The String arguments are ignored.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        this.fragment.fileCallback = uploadFile;
        this.fragment.openFileChooser();
    }

    public void openFileChooser(ValueCallback valueCallback, String s) {
        this.fragment.fileCallback = valueCallback;
        this.fragment.openFileChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        this.fragment.fileCallback = valueCallback;
        this.fragment.openFileChooser();
    }

    @Override // android.webkit.WebChromeClient
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ConfirmDialog locationDialog = ConfirmDialog.create(this.fragment.getBaseActivity());
        locationDialog.setMessage("Allow " + origin + " to use your location?");
        // The third argument, false, means the answer is not retained, so the prompt can come back
        // on later requests from the same origin.
        locationDialog.setPositiveButton(this.fragment.getResString(R.string.cmm_confirm), () -> callback.invoke(origin, true, false));
        locationDialog.setNegativeButton(this.fragment.getResString(R.string.cmm_cancel), dialog -> callback.invoke(origin, false, false));
        locationDialog.showDialog();
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The alert dialog is stored in loadingDialog, replacing whatever was there before.
        // result.confirm() runs right away, so the script continues without waiting for OK, and
        // returning true suppresses WebView's built-in dialog.
        this.fragment.loadingDialog = ConfirmDialog.create(this.fragment.getBaseActivity());
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.setMessage(message);
            this.fragment.loadingDialog.setPositiveButton(this.fragment.getResString(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
            this.fragment.loadingDialog.showDialog();
        }
        result.confirm();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        this.fragment.loadingDialog = ConfirmDialog.create(this.fragment.getBaseActivity());
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.setMessage(message);
            // The page's confirm() stays blocked until the positive button, the negative button or
            // a cancel resolves the JsResult. The cancel listener is attached after showDialog.
            this.fragment.loadingDialog.setPositiveButton(this.fragment.getResString(R.string.cmm_confirm), result::confirm);
            this.fragment.loadingDialog.setNegativeButton(this.fragment.getResString(R.string.cmm_cancel), dialog -> result.cancel());
            this.fragment.loadingDialog.showDialog();
            this.fragment.loadingDialog.setOnCancelListener(dialog -> result.cancel());
        }
        return true;
    }
}
