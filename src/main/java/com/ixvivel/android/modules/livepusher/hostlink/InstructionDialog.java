/*
 * Bottom sheet dialog that shows a fixed instruction layout over a 0.7 dim amount; it adds no
 * behaviour of its own, since onViewCreated only forwards to the base class.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;

public class InstructionDialog extends BaseBottomDialogFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.nn_livepusher_friend_instruction_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
