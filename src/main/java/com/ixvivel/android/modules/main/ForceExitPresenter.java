/*
 * Shows a saved force-exit message once, when the presenter initialises. onInit reads the flag and
 * text from preferences and resets both before showing anything, so the next init finds nothing.
 * It then opens a confirm dialog with a confirm button and a report button that opens the ban
 * report screen. unbindView dismisses the dialog if it is still showing.
 */
package com.ixvivel.android.modules.main;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.setting.ReportActivity;

import app.util.CommonUtils;

public class ForceExitPresenter extends BasePresenter {

    private ConfirmDialog forceExitDialog;

    public ForceExitPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (forceExitDialog != null && forceExitDialog.isShowing()) {
            forceExitDialog.dismiss();
        }
    }

    @Override
    public void onInit() {
        if ((Boolean) CommonUtils.getPreference(getActivity(), "RECEIVE_FORCE_EXIT_MESSAGE", false)) {
            String message = (String) CommonUtils.getPreference(getActivity(), "FORCE_EXIT_MESSAGE_CONTENT", "");
            CommonUtils.putPreference(getActivity(), "RECEIVE_FORCE_EXIT_MESSAGE", false);
            CommonUtils.putPreference(getActivity(), "FORCE_EXIT_MESSAGE_CONTENT", "");

            // An empty saved message shows nothing, though the flag has already been cleared.
            if (CommonUtils.isNotEmpty(message)) {
                ConfirmDialog dialog = ConfirmDialog.create(this.getActivity());
                dialog.setMessage(message);
                dialog.addButton(this.getString4(R.string.cmm_confirm), (ConfirmDialog.ConfirmListener) null);
                dialog.addButton(this.getString4(R.string.cmm_report),
                        v -> ReportActivity.startBanReport(this.getActivity()));
                dialog.showDialog();
                // Kept so unbindView can dismiss it.
                this.forceExitDialog = dialog;
            }
        }
    }
}
