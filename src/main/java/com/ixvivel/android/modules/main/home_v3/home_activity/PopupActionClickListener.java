/*
 * Handles the popup's action button. It always dismisses first. Then, if the event has redirect
 * content with a URI scheme, it passes the link to dialog.handleLink and logs a click event tagged
 * with that scheme.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.analytics.AppLogger;

class PopupActionClickListener implements View.OnClickListener {

    final ActivityEventView dialog;

    PopupActionClickListener(ActivityEventView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before any check closes the popup even when there is nothing to open.
        dialog.dismiss();
        if (dialog.event == null) return;
        String redirectUrl = dialog.event.redirect_content;
        if (TextUtils.isEmpty(redirectUrl)) return;
        Uri uri = Uri.parse(redirectUrl);
        String scheme = uri.getScheme();

        // Strings with no scheme are dropped with no navigation and no click log.
        if (scheme == null) return;
        dialog.handleLink(scheme, redirectUrl, uri);
        // 统计跳转
        if (dialog.context == null) return;

        AppLogger.logEvent(dialog.context, null,
                "popups", "click_go", scheme, null, null);
    }
}
