/*
 * Handles the QR login result for MeQRScanActivity. Both outcomes dismiss the progress dialog,
 * clear the scanned flag and close the activity; failure reports the error with the login-failed
 * text, and success shows a toast.
 */
package com.ixvivel.android.modules.me;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.protocols.UserProtocol;

class MeQrLoginCallback implements UserProtocol.QrLoginCallback {
  final MeQRScanActivity activity;

  MeQrLoginCallback(MeQRScanActivity paramActivity) {
    this.activity = paramActivity;
  }

  @Override
  public void onFail(FailEntity error) {
    this.activity.dismissProgressDialog();
    String errorMessage = this.activity.getStringById(R.string.login_failed);
    this.activity.showScanError(error, errorMessage);
    // Clearing scanned lets QrScanCallback pass on the next decoded code; it is done before finish
    // on both paths.
    this.activity.scanned = false;
    this.activity.finish();
  }

  @Override
  public void onSuccess() {
    this.activity.dismissProgressDialog();
    this.activity.scanned = false;
    String successMessage = this.activity.getStringById(R.string.login_success);
    ToastUtils.show(this.activity, successMessage);
    this.activity.finish();
  }
}
