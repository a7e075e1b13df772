/*
 * Passes scanner results to MeQRScanActivity, forwarding only the first decoded code until the
 * scanned flag is cleared, and shows a toast for checksum or format errors.
 */
package com.ixvivel.android.modules.me;

import android.graphics.PointF;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;

import app.log.Logger;

class QrScanCallback implements QRCodeScannerView.ScanCallback {
  final MeQRScanActivity activity;

  QrScanCallback(MeQRScanActivity paramActivity) {
    this.activity = paramActivity;
  }

  @Override
  public void onScanSuccess(String qrCode, PointF[] paramArrayOfPointF) {
    // The flag is set before handling, so repeated decodes of the same code are ignored until
    // MeQrLoginCallback clears it.
    if (!this.activity.scanned) {
      this.activity.scanned = true;
      this.activity.handleScanResult(qrCode);
    }
  }

  @Override
  public void onScanError(Exception error) {
    // Any other exception type is ignored with no log or toast.
    if (((error instanceof ChecksumException)) || ((error instanceof FormatException))) {
      Logger.debug("dq", "扫描错误 error -> " + error, null);
      String errorMessage = this.activity.getStringById(R.string.game_live_pc_scan_error_msg);
      ToastUtils.show(this.activity, errorMessage);
    }
  }
}
