package com.ixvivel.android.common.jsbridge;

import android.webkit.ValueCallback;

class ValueCallbackAdapter implements ValueCallback {
    final WVJBWebView.StringCallback callback;

    ValueCallbackAdapter(WVJBWebView webView, WVJBWebView.StringCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void onReceiveValue(Object value) {
        String strValue = (String) value;
        if (this.callback != null) {
            // Unwrap the quoted string returned by evaluateJavascript
            if (strValue != null && strValue.startsWith("\"") && strValue.endsWith("\"")) {
                strValue = strValue.substring(1, strValue.length() - 1).replaceAll("\\\\", "");
            }
            this.callback.onResult(strValue);
        }
    }
}
