/*
 * Binds GamePcScanActivity's scanner and cover views from the layout and wires both clickable
 * views to the activity's close(View) method. The activity and the two clickable views are kept in
 * fields, so unbind can remove the listeners and null the references in reverse.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCodeScannerView;
import com.ixvivel.android.modules.gamelive.scan_qrcode.view.QRCoverView;

public class GamePcScanActivity_ViewBinding implements Unbinder {
    private GamePcScanActivity activity;
    private View closeView;
    private View tipsView;

    public GamePcScanActivity_ViewBinding(GamePcScanActivity target, View source) {
        activity = target;
        View view;
        // ButterKnife throws when the id is missing or the view has the wrong type, so the layout
        // must contain both views.
        target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'",
                QRCodeScannerView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", QRCoverView.class);
        view = Utils.findRequiredView(source, R.id.iv_pc_scan_close, "method 'close'");
        closeView = view;
        // The debouncing listener ignores rapid repeat clicks, so close cannot run twice from a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_game_live_pc_scan_tips, "method 'close'");
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close(view);
            }
        });
    }

    @Override
    public void unbind() {
        GamePcScanActivity target = activity;
        // The activity reference is cleared at once, so a second unbind reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mScannerView = null;
        target.mCoverView = null;

        // Removing the listeners drops the views' references back to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        tipsView.setOnClickListener(null);
        tipsView = null;
    }
}
