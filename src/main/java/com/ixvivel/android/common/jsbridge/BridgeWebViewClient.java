/*
 * Intercepts WebView navigations that carry bridge signals from the page's script. A URL whose
 * scheme is the bridge scheme is consumed: its marker either injects the bridge script into the
 * page or pulls the pending message queue from it. All other URLs fall through to default
 * handling.
 */
package com.ixvivel.android.common.jsbridge;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private WVJBWebView webView;

    public BridgeWebViewClient(WVJBWebView webView2) {
        this.webView = webView2;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        app.log.Logger.debug("shouldOverrideUrlLoading:" + url);
        if (!url.startsWith("examplescheme")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (url.indexOf("__BRIDGE_LOADED__") > 0) {
            this.webView.loadBridge();
        } else if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
            this.webView.flushMessageQueue();
        } else {
            app.log.Logger.warn("UnkownMessage:" + url, new Object[0]);
        }
        // Returning true cancels the navigation, so bridge URLs never load a page, even when the
        // marker is unknown.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        Uri url = request.getUrl();
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("shouldOverrideUrlLoading:");
        sb.append(url.toString());
        app.log.Logger.debug(sb.toString());
        if (!"examplescheme".equalsIgnoreCase(url.getScheme())) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        String host = url.getHost();
        if ("__BRIDGE_LOADED__".equalsIgnoreCase(host)) {
            this.webView.loadBridge();
        } else if ("__WVJB_QUEUE_MESSAGE__".equalsIgnoreCase(host)) {
            this.webView.flushMessageQueue();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("UnkownMessage:");
            sb2.append(url.toString());
            app.log.Logger.warn(sb2.toString(), new Object[0]);
        }
        return true;
    }
}
