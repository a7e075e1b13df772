/*
 * Butter Knife binding for MeQRScanActivity. It finds the scanner and cover views and wires the
 * close icon to close() through a DebouncingOnClickListener, which ignores rapid repeat taps.
 * unbind nulls the fields and detaches that listener.
 */
package com.ixvivel.android.modules.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCoverView;

public class MeQRScanActivity_ViewBinding implements Unbinder {
    private MeQRScanActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View closeView;

    public MeQRScanActivity_ViewBinding(final MeQRScanActivity target, View source) {
        this.target = target;

        target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", QRCodeScannerView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", QRCoverView.class);
        View view = Utils.findRequiredView(source, R.id.iv_pc_scan_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        MeQRScanActivity target = this.target;
        if (target == null) {
            // Unbinding twice throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mScannerView = null;
        target.mCoverView = null;

        // Detaching the listener keeps a late tap from calling close() on a released activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
