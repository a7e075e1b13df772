/*
 * Checks whether a newer app version exists and prompts the user. bindView starts
 * SettingProtocol.checkAppVersion, and the answer arrives as event 45099, which is handled only
 * while the activity is visible. When the installed version compares lower than last_version, a
 * forced update shows a dialog that cannot be dismissed without a button and whose two buttons
 * both exit the app. A suggested update is shown at most once every three days; confirming it
 * stores the download URL and calls MainActivity's requestSdCardPermission. retryDownload and
 * showDownloadFailed act only while that URL is stored.
 */
package com.ixvivel.android.modules.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.protocols.SettingProtocol;
import com.ixvivel.android.protocols.entity.VersionCheckEntity;

import app.util.CommonUtils;

class VersionUpdatePresenter extends BasePresenter {
    //views
    private ConfirmDialog dialog;

    //data
    private String downloadUrl = "";

    VersionUpdatePresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * A valid URL ending in "apk", in any case, goes to ApkDownloadService, and any other valid
     * URL opens through ScreenUtils. An empty or null URL opens the fixed store address, and a
     * non-empty invalid URL does nothing. The suffix check has no dot, so a URL ending in
     * "…/getapk" also counts as an APK.
     */
    private void handleDownloadUrl(String url) {
        if (URLUtil.isValidUrl(url)) {
            if (url.toLowerCase().endsWith("apk")) {
                Intent downloadService = new Intent(getActivity(), ApkDownloadService.class);
                downloadService.putExtra("APK_DOWNLOAD_URL", url);
                getActivity().startService(downloadService);
            } else {
                ScreenUtils.openUrl(getActivity(), url);
            }
        } else if (TextUtils.isEmpty(url)) {
            ScreenUtils.openUrl(getActivity(),
                    "https://play.google.com/store/apps/details?id=com.pribevel.android");
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The result comes back later as event 45099.
        new SettingProtocol().checkAppVersion();
    }

    @Override public void onRelease() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        downloadUrl = "";
        super.onRelease();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null || !isActivityVisible()) {
            return;
        }

        if (wrapper.getEventCode() == 45099) {
            VersionCheckEntity entity = (VersionCheckEntity) wrapper.getData();
            // Cleared first so that retryDownload or showDownloadFailed does not act on a URL from
            // an earlier prompt.
            downloadUrl = "";

            if (entity == null || TextUtils.isEmpty(entity.last_version)) {
                return;
            }

            String currentVersion = new DeviceInfo(getActivity()).getAppVersion();
            int compareVersion = CommonUtils.compareVersions(currentVersion, entity.last_version);
            // Only a negative comparison leads to a prompt; any other result does nothing.
            if (compareVersion < 0) {
                boolean forceUpdate = entity.force_update == 1;
                if (forceUpdate) {
                    // The message falls back from force_desc to last_desc to version_desc, and
                    // finally to built-in English text that includes the version number.
                    String message = entity.force_desc;
                    if (TextUtils.isEmpty(message)) {
                        message = entity.last_desc;
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = entity.version_desc;
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = "Current version is too old, " +
                                "confirm to download the latest one: version " + entity.last_version;
                    }

                    dialog = ConfirmDialog.create(getActivity());
                    dialog.setTitleText(getString4(R.string.cmm_new_version));
                    dialog.setMessage(message);
                    dialog.setPositiveButton(getString4(R.string.cmm_confirm), () -> {
                        handleDownloadUrl(entity.download);
                        ((MainActivity)getActivity()).exitApp();
                    });
                    // Both buttons exit the app; confirm first passes the download URL to
                    // handleDownloadUrl.
                    dialog.setNegativeButton(getString4(R.string.cmm_cancel), (dialog1) -> ((MainActivity)getActivity()).exitApp());
                    dialog.showDialog();
                    // With cancelable false, back and outside touches do not close the dialog, so
                    // one of the buttons must be pressed.
                    dialog.setCancelable(false);
                    postEventId(4100);
                } else {
                    // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, or three days.
                    long duration = 3 * 24 * 60 * 60 * 1000L;
                    long latestTime = (long) CommonUtils.getPreference(getActivity(), "LAST_SHOW_SUGGESTION_UPDATE_DIALOG_TIME", 0L);
                    // The stored time defaults to 0, so the first check always passes. A dialog
                    // shown two days ago gives 172,800,000 ms, which is below the limit, so the
                    // method returns.
                    if ((System.currentTimeMillis() - latestTime) < duration) {
                        return;
                    }

                    String message = entity.last_desc;
                    if (TextUtils.isEmpty(message)) {
                        message = entity.version_desc;
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = "New version " + entity.last_version
                                + " is available, confirm to download.";
                    }

                    dialog = ConfirmDialog.create(getActivity());
                    dialog.setTitleText(getString4(R.string.cmm_new_version));
                    dialog.setMessage(message);
                    dialog.setPositiveButton(getString4(R.string.cmm_update), () -> {
                        // Only the URL is stored here and no download starts from this button;
                        // retryDownload uses the stored URL later.
                        downloadUrl = entity.download;
                        ((MainActivity)getActivity()).requestSdCardPermission();
                    });
                    dialog.setNegativeButton(getString4(R.string.cmm_cancel), (DialogInterface.OnCancelListener)null);
                    dialog.showDialog();
                    postEventId(4100);

                    // The time is saved when the dialog is shown, not when it is answered, so
                    // cancelling still starts the three-day gap.
                    CommonUtils.putPreference(getActivity(), "LAST_SHOW_SUGGESTION_UPDATE_DIALOG_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    public void showDownloadFailed() {
        if (CommonUtils.isNotEmpty(downloadUrl)) {
            showToast(getActivity().getString(R.string.home_update_failed));
        }
    }

    public void retryDownload() {
        if (CommonUtils.isNotEmpty(downloadUrl)) {
            handleDownloadUrl(downloadUrl);
        }
    }
}
