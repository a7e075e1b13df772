/*
 * Click handler for the finished dialog that posts result code 2, the code AuthorityStateObserver
 * handles by dismissing the finished dialog.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.view.View;

import app.core.util.result.AsyncResult;

class FinishedClickListener implements View.OnClickListener {
    final FinishedDialogFragment fragment;


    FinishedClickListener(FinishedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewModel.getResultLiveData().setValue(new AsyncResult(2));
    }
}
