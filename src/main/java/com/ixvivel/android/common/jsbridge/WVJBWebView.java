/*
 * A WebView that carries a two-way message bridge with the page's JavaScript. When the page
 * signals readiness, loadBridge injects the bridge script and then sends any replies held during
 * startup. When the page signals queued messages, flushMessageQueue fetches them as a JSON array.
 * Each one is either a reply to an earlier call or a request for a registered handler. Outgoing
 * messages are serialized to JSON and passed into the page's handler function.
 */
package com.ixvivel.android.common.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WVJBWebView extends WebView {
    private String bridgeScript;
    /**
     * Exposed to the page under the interface name set in setupBridge.
     */
    private HandlerRegistry jsInterface = new HandlerRegistry();
    private Map<String, MessageHandler> messageHandlers = new HashMap();
    /**
     * Keyed by responseId. An entry is removed when its reply arrives, so each callback fires at
     * most once.
     */
    private Map<String, ResponseCallback> responseCallbacks = new HashMap();
    /**
     * Holds replies produced before the bridge script is injected. It becomes null after
     * loadBridge drains it, and from then on replies are sent at once.
     */
    private ArrayList<WVJBMessage> startupMessageQueue = new ArrayList<>();
    private long uniqueId = 0;

    public interface MessageHandler {
        void handle(Object data, ResponseCallback responseCallback);
    }

    public interface ResponseCallback {
        void onResponse(Object data);
    }

    private class HandlerRegistry {
        Map<String, StringCallback> handlers;

        private HandlerRegistry() {
            this.handlers = new HashMap();
        }
    }

    public interface StringCallback {
        void onResult(String result);
    }

    public WVJBWebView(Context context) {
        super(context);
        setupBridge();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBridge();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupBridge();
    }

    /**
     * Called from every constructor, so any instance has JavaScript enabled and bridge URL
     * interception installed.
     */
    private void setupBridge() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        addJavascriptInterface(this.jsInterface, "WebViewJavascriptBridgeInterface");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // Empty names and null handlers are ignored. Registering a name again replaces the
        // previous handler.
        if (!TextUtils.isEmpty(handlerName) && handler != null) {
            this.messageHandlers.put(handlerName, handler);
        }
    }

    public void loadBridge() {
        try {
            // The asset is read once and cached. If the read produced an empty script, the check
            // sends the next call back to the asset.
            if (TextUtils.isEmpty(this.bridgeScript)) {
                InputStream inputStream = getResources().getAssets().open("WebViewJavascriptBridge.js");
                String scriptSource = "";
                try {
                    // The \A delimiter makes Scanner return the whole stream as one token.
                    Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                    if (s.hasNext()) {
                        scriptSource = s.next();
                    }
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bridgeScript = scriptSource;
            }
            evaluate(this.bridgeScript);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Queued replies must be dispatched after the script is evaluated, because they call into
        // the injected bridge object.
        if (this.startupMessageQueue != null) {
            for (WVJBMessage message : this.startupMessageQueue) {
                dispatchMessage(message);
            }
            this.startupMessageQueue = null;
        }
    }

    public void flushMessageQueue() {
        StringCallback callback = new StringCallback() {
            // An empty result means the page had nothing queued.
            public void onResult(String messageQueueString) {
                if (!TextUtils.isEmpty(messageQueueString)) {
                    WVJBWebView.this.processMessageQueue(messageQueueString);
                }
            }
        };
        String script = "WebViewJavascriptBridge._fetchQueue()";
        evaluateJavascript(script, new ValueCallbackAdapter(this, callback));
    }

    private void processMessageQueue(String messageQueueString) {
        if (!TextUtils.isEmpty(messageQueueString)) {
            app.log.Logger.warn("processMessageQueue:" + messageQueueString, new Object[0]);
            try {
                JSONArray messages = new JSONArray(messageQueueString);
                for (int i = 0; i < messages.length(); i++) {
                    WVJBMessage message = toMessage(messages.getJSONObject(i));
                    String responseId = message.responseId;
                    // A message with a responseId is a reply to a call made from Java. Any other
                    // message is a request from the page.
                    if (responseId != null) {
                        ResponseCallback responseCallback = this.responseCallbacks.remove(responseId);
                        if (responseCallback != null) {
                            responseCallback.onResponse(message.responseData);
                        }
                    } else {
                        ResponseCallback callback = null;
                        final String callbackId = message.callbackId;
                        // A reply callback is created only when the page sent a callbackId.
                        // Otherwise the handler gets null and cannot answer.
                        if (callbackId != null) {
                            callback = new ResponseCallback() {
                                public void onResponse(Object responseData) {
                                    WVJBMessage sendMessage = new WVJBMessage();
                                    sendMessage.responseId = callbackId;
                                    sendMessage.responseData = responseData;
                                    // This check runs when the handler replies, which may be
                                    // later, not when the message arrives.
                                    if (WVJBWebView.this.startupMessageQueue != null) {
                                        WVJBWebView.this.startupMessageQueue.add(sendMessage);
                                    } else {
                                        WVJBWebView.this.dispatchMessage(sendMessage);
                                    }
                                }
                            };
                        }
                        MessageHandler handler = this.messageHandlers.get(message.handlerName);
                        if (handler != null) {
                            handler.handle(message.data, callback);
                        } else {
                            Log.e("WebViewJavascriptBridge", "No handler for message from JS:" + message.handlerName);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void dispatchMessage(WVJBMessage message) {
        JSONObject jo = new JSONObject();
        try {
            if (message.callbackId != null) {
                jo.put("callbackId", message.callbackId);
            }
            // Fields that are null are left out of the JSON, so the page sees only the keys that
            // are set.
            Object data = message.data;
            if (data != null) {
                jo.put("data", data);
            }
            String handlerName = message.handlerName;
            if (handlerName != null) {
                jo.put("handlerName", handlerName);
            }
            String responseId = message.responseId;
            if (responseId != null) {
                jo.put("responseId", responseId);
            }
            Object responseData = message.responseData;
            if (responseData != null) {
                jo.put("responseData", responseData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String messageJSON = jo.toString();
        // The JSON is placed inside a single-quoted JS string. Backslashes are doubled first, so
        // the escapes added afterwards are not doubled again. For example, x'y becomes x\'y.
        evaluate("WebViewJavascriptBridge._handleMessageFromJava('" + messageJSON.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f") + "');");
    }

    private WVJBMessage toMessage(JSONObject jo) {
        WVJBMessage message = new WVJBMessage();
        try {
            if (jo.has("callbackId")) {
                // optString turns a non-string id into its text form, so ids compare as strings in
                // responseCallbacks.
                message.callbackId = jo.optString("callbackId");
            }
            if (jo.has("data")) {
                message.data = jo.get("data");
            }
            if (jo.has("handlerName")) {
                message.handlerName = jo.optString("handlerName");
            }
            if (jo.has("responseId")) {
                message.responseId = jo.optString("responseId");
            }
            if (jo.has("responseData")) {
                message.responseData = jo.get("responseData");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    private void evaluate(String javascript) {
        // The result of the script is discarded; the adapter has no callback.
        evaluateJavascript(javascript, new ValueCallbackAdapter(this, null));
    }
}
