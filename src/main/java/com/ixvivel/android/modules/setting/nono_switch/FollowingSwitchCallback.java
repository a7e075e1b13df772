/*
 * Receives the server's follow and fans visibility settings for FollowingSwitchFragment. On result
 * code 0 with a non-empty JSON body, it writes both flags into the fragment and asks it to save
 * and sync its toggles. A non-zero code, an empty body or a failure leaves the fragment unchanged,
 * and a failure is only logged.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class FollowingSwitchCallback implements RequestCallback {
    final FollowingSwitchFragment fragment;

    FollowingSwitchCallback(FollowingSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (resultEntity.getCode() == 0) {
            String body = resultEntity.getBody();
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing key counts as visible because optInt defaults to 1, so a body of
                    // {} sets both flags true; any other value, such as 0 or 2, counts as hidden.
                    fragment.followEnabled = (jsonObject.optInt("follow_list_visible", 1) == 1);
                    fragment.fansEnabled = (jsonObject.optInt("fans_list_visible", 1) == 1);
                    fragment.saveAndSyncToggles();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {
        Logger.debug("FollowingSwitchFragment", failEntity.message, null);
    }
}
