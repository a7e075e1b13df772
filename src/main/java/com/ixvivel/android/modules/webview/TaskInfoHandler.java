/*
 * Bridge handler that answers a page's request with the fragment's monthly task progress as JSON,
 * in the form {"code":0,"body":{host_id, level_task_id, current, target}}. When the fragment has
 * no progress, all four body fields are -1, so the page always receives the same keys.
 */
package com.ixvivel.android.modules.webview;

import com.ixvivel.android.common.jsbridge.WVJBWebView;

import app.log.Logger;

import org.json.JSONObject;

class TaskInfoHandler implements WVJBWebView.MessageHandler {
    final BrowserFragment fragment;

    TaskInfoHandler(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override // com.ixvivel.android.common.jsbridge.WVJBWebView.MessageHandler
    public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
        JSONObject taskDataJson;
        Logger.warn("ooo registerHandler: " + this.fragment.monthTaskProgress);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 0);
            JSONObject taskDataJson2 = new JSONObject();
            // Reads monthTaskProgress when each call arrives, so the answer reflects whatever the
            // fragment holds at that moment.
            if (this.fragment.monthTaskProgress != null) {
                taskDataJson2.put("host_id", this.fragment.monthTaskProgress.host_id);
                taskDataJson2.put("level_task_id", this.fragment.monthTaskProgress.level_task_id);
                taskDataJson2.put("current", this.fragment.monthTaskProgress.current);
                taskDataJson2.put("target", this.fragment.monthTaskProgress.target);
                taskDataJson = taskDataJson2;
            } else {
                // -1 marks missing progress in all four fields, while code stays 0.
                taskDataJson2.put("host_id", -1);
                taskDataJson2.put("level_task_id", -1);
                taskDataJson2.put("current", -1);
                taskDataJson2.put("target", -1);
                taskDataJson = taskDataJson2;
            }
            jsonObject.put("body", taskDataJson);
            // Without a callback, nothing is sent. A JSON failure is only printed, and no response
            // reaches the page.
            if (jsCallback != null) {
                jsCallback.onResponse(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
