/*
 * Checks the editor's text when submit is tapped and sends it to the server, which answers through
 * SubmitNoticeCallback.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.protocols.live.PushNoticeProtocal;

import app.session.UserSession;

import java.net.URLEncoder;

class SubmitNoticeListener implements View.OnClickListener {
    final EditPushNoticeActivity activity;

    SubmitNoticeListener(EditPushNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Text with only whitespace counts as empty, so "   " shows a toast and sends nothing.
        if (TextUtils.isEmpty(activity.mEtEdit.getText().toString().trim())) {
            ToastUtils.show(activity.getString(R.string.push_notice_empty), Toast.LENGTH_SHORT);
            return;
        }
        // The trimmed text is URL-encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset and turns spaces into '+'. For example, "hi there" is sent as
        // "hi+there".
        new PushNoticeProtocal().submitPushNotice(UserSession.getUserId(), URLEncoder.encode(activity.mEtEdit.getText().toString().trim()), new SubmitNoticeCallback(activity));
    }
}
