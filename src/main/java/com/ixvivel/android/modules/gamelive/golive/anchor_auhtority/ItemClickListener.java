/*
 * Posts result code 1 to the grid adapter's view model with the feature stored in the clicked
 * view's tag, which AuthorityStateObserver handles by opening that feature.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.view.View;

import app.core.util.result.AsyncResult;

class ItemClickListener implements View.OnClickListener {
    final AuthorityGridAdapter adapter;

    ItemClickListener(AuthorityGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.viewModel.getResultLiveData().setValue(new AsyncResult(1, (AnchorFeature) v.getTag()));
    }
}
