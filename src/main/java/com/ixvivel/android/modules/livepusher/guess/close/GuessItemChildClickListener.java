/*
 * Passes child clicks in the guess list to the dialog. Only the stop button of a row whose entity
 * and guessItem are both present opens the dialog's stop confirmation for that row.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;

class GuessItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

  final HostGuessingDialog dialog;

  GuessItemChildClickListener(HostGuessingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    GuessItemEntity itemEntity = dialog.adapter.getData().get(position);
    if (view.getId() == R.id.tv_stop && itemEntity != null && itemEntity.guessItem != null) {
      dialog.showStopDialog(itemEntity);
    }
  }
}
