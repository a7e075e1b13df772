/*
 * Passes a JavaScript evaluation result to a StringCallback, turning a JSON string literal back
 * into a plain Java string. Results that are not quoted, such as numbers, objects or the text
 * null, are passed through unchanged.
 */
package com.ixvivel.android.common.jsbridge;

import android.webkit.ValueCallback;

import com.google.gson.Gson;

class ValueCallbackAdapter implements ValueCallback {
    final WVJBWebView.StringCallback callback;

    ValueCallbackAdapter(WVJBWebView webView, WVJBWebView.StringCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void onReceiveValue(Object value) {
        // evaluateJavascript delivers its result as a String, so this cast holds for the callbacks
        // the bridge creates.
        String strValue = (String) value;
        if (this.callback != null) {
            // Decode the JSON string literal returned by evaluateJavascript
            if (strValue != null && strValue.startsWith("\"") && strValue.endsWith("\"")) {
                strValue = new Gson().fromJson(strValue, String.class);
            }
            this.callback.onResult(strValue);
        }
    }
}
