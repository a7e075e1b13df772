/*
 * WebViewClient built on the JS bridge client. It routes special links, replaces a failed load
 * with a bundled error page, and asks the user about SSL errors. Both shouldOverrideUrlLoading
 * overloads clear the fragment's headerTitle, URL-decode the target and try handleUrl; whatever
 * handleUrl declines goes to the bridge base class. onReceivedError loads the local fail page once
 * per load, guarded by the fragment's hasLoadedPage flag. onPageFinished resets that flag and
 * re-enables web back for normal pages, but disables web back on the fail page.
 */
package com.ixvivel.android.modules.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.jsbridge.BridgeWebViewClient;
import com.ixvivel.android.common.jsbridge.WVJBWebView;
import com.ixvivel.android.entrance.DeepLinkRouter;

import app.log.Logger;
import app.util.CommonUtils;

import java.net.URLEncoder;

class BrowserWebViewClient extends BridgeWebViewClient {
    final BrowserFragment fragment;

    BrowserWebViewClient(BrowserFragment owner, WVJBWebView webView) {
        super(webView);
        this.fragment = owner;
    }

    private boolean handleUrl(String url, Uri uri) {
        String scheme = uri.getScheme();
        if (!"mailto".equalsIgnoreCase(scheme) && !"tel".equalsIgnoreCase(scheme) && !"sms".equalsIgnoreCase(scheme) && !"market".equalsIgnoreCase(scheme)) {
            if (url.startsWith("finish://streaming.example")) {
                this.fragment.handleTopupPage();
                return true;
            } else if (url.startsWith("http://bindprrovider.streaming.example")) {
                this.fragment.handleWithdrawPage();
                return true;
            } else if (url.startsWith("intent://") || url.startsWith("android-app://")) {
                BrowserFragment.openIntentUri(this.fragment, uri);
                return true;
            } else if (!url.startsWith("streamapp://")) {
                return false;
            } else {
                Intent intent = new Intent();
                // Deep links go to DeepLinkRouter tagged with FAST_ENTER_FROM=INNER_H5.
                intent.putExtra("FAST_ENTER_FROM", "INNER_H5");
                intent.setData(uri);
                DeepLinkRouter.fastEnterPage(this.fragment.getBaseActivity(), intent);
                return true;
            }
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        // When no installed app handles the scheme, startActivity throws
        // ActivityNotFoundException.
        this.fragment.startActivity(i);
        return true;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null URL counts as a normal page. The refresh icon shows when testUrlCheck or
        // isRefreshVisible is true, and resetting hasLoadedPage lets a later error load the fail
        // page again.
        if (url == null || !url.startsWith("file:///android_asset/webview_load_fail.html")) {
            if (this.fragment.h5ToolbarRefreshImg != null) {
                this.fragment.h5ToolbarRefreshImg.setVisibility((this.fragment.testUrlCheck || BrowserFragment.isRefreshVisible(this.fragment)) ? View.VISIBLE : View.GONE);
            }
            this.fragment.hasLoadedPage = false;
            this.fragment.webBackEnabled = true;
            return;
        }
        Logger.verbose("local fail html loaded");
        this.fragment.webBackEnabled = false;
    }

    @Override // android.webkit.WebViewClient
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.fragment.mWebView != null) {
            if (this.fragment.h5ToolbarRefreshImg != null && !this.fragment.h5ToolbarRefreshImg.isShown()) {
                this.fragment.h5ToolbarRefreshImg.setVisibility(View.VISIBLE);
            }
            // Only the first error in a load switches to the fail page. Without this flag,
            // repeated errors would reload the fail page each time.
            if (!this.fragment.hasLoadedPage) {
                try {
                    String originUrl = URLEncoder.encode(this.fragment.url, "UTF-8");
                    Logger.error("onReceivedError load fail html: file:///android_asset/webview_load_fail.html?ref=" + originUrl);
                    if (CommonUtils.isNotEmpty((CharSequence) description) && description.startsWith("net::ERR")) {
                        this.fragment.webBackEnabled = false;
                    } else {
                        String host = Uri.parse(CommonUtils.urlDecode(failingUrl, "UTF-8")).getHost();
                        this.fragment.webBackEnabled = "streaming.example".equals(host);
                    }
                    // ref is the fragment's original URL, not failingUrl, and desc appends the
                    // code in parentheses. For example, "net::ERR_TIMED_OUT" with code -8 encodes
                    // to net%3A%3AERR_TIMED_OUT%28-8%29. If encoding throws, for instance because
                    // fragment.url is null, the error is printed and no fail page loads.
                    String url = "file:///android_asset/webview_load_fail.html" + "?ref=" + originUrl + "&desc=" + URLEncoder.encode(description + "(" + errorCode + ")", "UTF-8") + "&dark_theme=" + this.fragment.darkTheme;
                    this.fragment.mWebView.loadUrl(url);
                    this.fragment.hasLoadedPage = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        Logger.error("onReceivedSslError error: " + error.toString());
        // Leaves the choice to the user: confirm calls proceed and cancel calls cancel. Until a
        // button is pressed, the load waits.
        ConfirmDialog confirmDialog = ConfirmDialog.create(this.fragment.getContext());
        confirmDialog.setMessage(this.fragment.getResString(R.string.ssl_expires_or_untrusted));
        confirmDialog.setPositiveButton(this.fragment.getResString(R.string.cmm_confirm), () -> {
            if (handler != null) {
                handler.proceed();
            }
        });
        confirmDialog.setNegativeButton(this.fragment.getResString(R.string.cmm_cancel), dialog -> {
            if (handler != null) {
                handler.cancel();
            }
        });
        confirmDialog.showDialog();
    }

    @Override // com.ixvivel.android.common.jsbridge.BridgeWebViewClient, android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Clearing headerTitle on every navigation lets BrowserChromeClient show the new page's
        // own title.
        this.fragment.headerTitle = null;
        if (CommonUtils.isNotEmpty((CharSequence) url)) {
            // Prefix and scheme checks run on the decoded string, but the base class still
            // receives the original url.
            String url2 = CommonUtils.urlDecode(url, "UTF-8");
            Uri uri = Uri.parse(url2);
            if (handleUrl(url2, uri)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        this.fragment.headerTitle = null;
        // This overload passes the request's raw Uri with a decoded string, so the Uri is not
        // decoded here. A null request goes straight to the base class.
        if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            if (handleUrl(CommonUtils.urlDecode(url, "UTF-8"), uri)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
