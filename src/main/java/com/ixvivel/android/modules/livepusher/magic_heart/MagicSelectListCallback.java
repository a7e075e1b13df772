/*
 * Passes a fetched magic list straight to the selection dialog's updateMagics. Errors are ignored,
 * leaving the dialog's list as it was.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.live.MagicEntity;
import com.ixvivel.android.protocols.live.MagicProtocal;

import java.util.List;

class MagicSelectListCallback implements MagicProtocal.SpecialEffectsCallback {
    final MagicSelectDialog dialog;
    MagicSelectListCallback(MagicSelectDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onSpecialEffects(List<MagicEntity> list) {
        dialog.updateMagics(list);
    }
    @Override
    public void onError(FailEntity error) {
    }
}
