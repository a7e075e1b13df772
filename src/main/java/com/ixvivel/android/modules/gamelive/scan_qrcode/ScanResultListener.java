/*
 * Adapts scanner callbacks to GamePcScanActivity. Each decoded result goes to onScanResult, which
 * applies the throttling. An error produces a toast only when a code was found but failed checksum
 * or format decoding, and all other scan errors stay silent.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.graphics.PointF;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;

import app.log.Logger;

class ScanResultListener implements QRCodeScannerView.ScanCallback {
    final GamePcScanActivity activity;

    ScanResultListener(GamePcScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanSuccess(String result, PointF[] points) {
        activity.onScanResult(result);
    }

    @Override
    public void onScanError(Exception e) {
        // Report only codes that were found but could not be decoded
        if (e instanceof ChecksumException || e instanceof FormatException) {
            Logger.debug("dq", "扫描错误 error -> " + e, null);
            String errorMsg = activity.getStringById(R.string.game_live_pc_scan_error_msg);
            ToastUtils.showToast(activity, errorMsg);
        }
    }
}
