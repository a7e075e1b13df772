/*
 * Wires the dialog's back button to its onClick method and undoes that on unbind, which may run
 * only once.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostGuessHistoryDialog_ViewBinding implements Unbinder {
    private HostGuessHistoryDialog target;
    private View backView;

    public HostGuessHistoryDialog_ViewBinding(final HostGuessHistoryDialog hostGuessHistoryDialog, View view) {
        this.target = hostGuessHistoryDialog;
        View backButton = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
        this.backView = backButton;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // reaches onClick only once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                hostGuessHistoryDialog.onClick(view);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            // The listener is removed and the view reference dropped so the button no longer holds
            // the dialog.
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
