/*
 * Shows a single record switch, where 0 means on and 1 means off. On view creation it paints the
 * toggle from the cached SP_RECORD_SWITCH pref, then fetches the server's value through
 * RecordSwitchCallback. A tap goes through RecordToggleListener to changeRecordStatus, which sends
 * the new state. The state is cached on success, and on failure the toggle is reset from the
 * cache.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.protocols.SettingProtocol;

import app.prefs.PrefsProvider;
import app.session.UserSession;

public class RecordSwitchFragment extends BaseModuleFragment {

    @BindView(R.id.switch_toggle)
    ToggleButton toggleButton;
    @BindView(R.id.tips1_textview)
    TextView tips1Textview;
    @BindView(R.id.tips1_hint_text)
    TextView tips1HintText;

    /**
     * state is 0 to turn recording on or 1 to turn it off, as RecordToggleListener computes it.
     */
    final void changeRecordStatus(int state) {
        SettingProtocol protocol = new SettingProtocol();
        protocol.setRecordAuthorisation(UserSession.getUserId(), state, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // The state is cached only after the server accepts it, so the pref holds a value
                // the server has acknowledged or reported.
                saveRecordStatus(state);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                // refreshToggle resets the toggle from the cache, which undoes the tap; for
                // example, with 0 cached, a failed turn-off re-checks the toggle. A null
                // failEntity leaves the toggle as it was tapped.
                if (failEntity != null) {
                    String errorMsg = failEntity.message;
                    showToastIfNotEmpty(errorMsg);
                    refreshToggle();
                }
            }

        });
    }

    /**
     * Shares the fragment's lock with refreshToggle, so saving and reading the cached status never
     * overlap.
     */
    synchronized void saveRecordStatus(int status) {
        PrefsProvider.getSettingPrefs().putValue(activity, "SP_RECORD_SWITCH", Integer.valueOf(status));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_switch_item_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tips1Textview.setText(R.string.cmm_record);
        tips1HintText.setText(R.string.setting_record_tips);
        // The cached value is shown first, so the toggle shows the last known state until the
        // server request returns.
        refreshToggle();
        toggleButton.setOnClickListener(new RecordToggleListener(this));
        SettingProtocol protocol = new SettingProtocol();
        protocol.getRecordSetting(UserSession.getUserId(), new RecordSwitchCallback(this));
    }

    private void showToastIfNotEmpty(String msg) {
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToast(getBaseActivity(), msg);
    }

    private synchronized void refreshToggle() {
        // When the pref is missing, the default 0 makes a fresh install show the switch as on.
        int status = (Integer) PrefsProvider.getSettingPrefs().getValue(activity, "SP_RECORD_SWITCH", Integer.valueOf(0));
        if (toggleButton != null) toggleButton.setChecked(status == 0);
    }
}
