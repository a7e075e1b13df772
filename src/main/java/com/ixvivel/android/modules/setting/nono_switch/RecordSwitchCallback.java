/*
 * Applies the server's record setting to RecordSwitchFragment. It parses the body with Gson into
 * RecordStatus, caches the status through the fragment and checks the toggle when the status is 0.
 * On failure it shows the server's message if there is one.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.base.protocol.entity.RecordStatus;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

class RecordSwitchCallback implements RequestCallback {
    final RecordSwitchFragment fragment;

    RecordSwitchCallback(RecordSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        Gson gson = new Gson();
        String body = resultEntity.getBody();
        // Gson returns null for a null or empty body, and the check below skips that case; a
        // malformed body makes fromJson throw JsonSyntaxException.
        RecordStatus status = gson.fromJson(body, RecordStatus.class);
        if (status != null) {
            int s = status.status;
            fragment.saveRecordStatus(s);
            // Status 0 means on, so status 1 unchecks the toggle; the null check covers a toggle
            // field that unbind has already cleared.
            if (fragment.toggleButton != null)
                fragment.toggleButton.setChecked(s == 0);
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (failEntity != null && !TextUtils.isEmpty(failEntity.message))
            ToastUtils.showMessage(fragment.getBaseActivity(), failEntity.message);
    }
}
