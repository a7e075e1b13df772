/*
 * QR scanner screen, with the status bar hidden, that turns decoded text into a login request.
 * onCreate sets up the guide animation and schedules its intro a second later. It then gives the
 * scanner a 2 s interval, a callback and a camera permission check, and starts scanning; onPause
 * and onResume stop and resume the scanner. handleScanResult throttles results and calls
 * UserProtocol.requestQrLogin with a MeQrLoginCallback, while showScanError turns a failure into a
 * toast.
 */
package com.ixvivel.android.modules.me;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.CommonUtils;
import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.gamelive.scan_qrcode.ScanGuideAnimDelegate;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCoverView;
import com.ixvivel.android.protocols.UserProtocol;

public class MeQRScanActivity extends BaseActivity {
    @BindView(R.id.scanner_view)
    QRCodeScannerView mScannerView;
    @BindView(R.id.cover_view)
    QRCoverView mCoverView;

    volatile boolean scanned = false;
    /**
     * Plays the guide intro. It is posted on the scanner view 1 s after onCreate and removed in
     * onDestroy.
     */
    private final Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            scanGuideDelegate.playIntro();
        }
    };
    /**
     * Time of the last accepted scan. The starting 0 lets the first result through.
     */
    private long lastScanTime = 0;
    private ScanGuideAnimDelegate scanGuideDelegate;

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_me_qr_scan;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    /**
     * Synchronized so concurrent callers are checked against lastScanTime one at a time. Empty
     * text is dropped, and so is any result within 2 s of the last accepted one: after a scan
     * accepted at t=0, one at 1500 ms is ignored and one at 2100 ms is sent.
     */
    final synchronized void handleScanResult(String result) {
        long dt = System.currentTimeMillis() - lastScanTime;
        if (!TextUtils.isEmpty(result) && dt > 2 * 1000) {
            // Records that a scan happened, then shows a progress dialog while the login request
            // runs.
            CommonUtils.putPreference(mContext, "meHasScanned", true);
            showProgressDialog(getStringById(R.string.moment_record_loading), true);
            UserProtocol userProtocol = new UserProtocol();
            userProtocol.requestQrLogin(result, new MeQrLoginCallback(this));
            // The timestamp is taken after the request is sent, so the 2 s window starts from
            // then.
            lastScanTime = System.currentTimeMillis();
        }
    }


    @OnClick(R.id.iv_pc_scan_close)
    public void close() {
        mScannerView.stopScan();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(Boolean) CommonUtils.getPreference(mContext, "SP_IS_FIRST_ME_SCAN", true)) {
            ((Boolean) CommonUtils.getPreference(mContext, "meHasScanned", false)).booleanValue();
            int sdkInt = Build.VERSION.SDK_INT;
        }
        // The cover stays still until the guide animation's listener turns its animation on.
        mCoverView.setAnimated(false);
        scanGuideDelegate = new ScanGuideAnimDelegate(this, 2);
        scanGuideDelegate.bindView(contentView);
        scanGuideDelegate.setListener(() -> {
            if (mCoverView != null) {
                mCoverView.setAnimated(true);
            }
        });


        mScannerView.postDelayed(guideRunnable, 1000);
        mScannerView.setScanInterval(2 * 1000);
        mScannerView.setScanCallback(new QrScanCallback(this));
        mScannerView.setPermissionChecker(new QRCodeScannerView.PermissionChecker() {
            @Override
            public boolean checkPermission() {
                // Returns true only when the camera permission is already granted. Otherwise it
                // asks with request code 0 and returns false, leaving onRequestPermissionsResult
                // to open the camera.
                if (ContextCompat.checkSelfPermission(MeQRScanActivity.this,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
                ActivityCompat.requestPermissions(MeQRScanActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 0);
                return false;
            }
        });
        mScannerView.startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scanning and removes the guide runnable so the intro cannot play after destroy.
        if (mScannerView != null) {
            mScannerView.destroyDrawingCache();
            mScannerView.stopScan();
            mScannerView.removeCallbacks(guideRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // The camera opens only for request code 0 with exactly one granted result.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScannerView.openCamera();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.resumeScan();
    }

    public void showScanError(FailEntity failEntity, String defMsg) {
        String msg = defMsg;
        // The server message is used only with a positive code and non-empty text; otherwise
        // defMsg is shown.
        if (failEntity != null && failEntity.code > 0 && CommonUtils.isNotEmpty(failEntity.message)) {
            msg = failEntity.message;
        }
        ToastUtils.showToast(mContext, msg);
    }
}
