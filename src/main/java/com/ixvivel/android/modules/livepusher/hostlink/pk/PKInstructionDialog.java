/*
 * Bottom sheet dialog that shows a fixed instruction layout and adds no view setup beyond the base
 * class.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.os.Bundle;
import android.view.View;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;

public class PKInstructionDialog extends BaseBottomDialogFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.nn_livepusher_pk_instruction_dialog;
    }

    @Override
    public float getDimAmount() {
        // Dim level passed to the base class; 0.7 darkens what is behind the sheet but leaves it
        // visible.
        return 0.7f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
