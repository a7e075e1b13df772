/*
 * Click handler whose kind picks the action; kinds 0 and 1 both call MeFragmentV2.ensureLogin on
 * target.
 */
package com.ixvivel.android.modules.main.me.view;

import android.view.View;

public final class MeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any other kind throws NullPointerException.
                throw null;
            }
            // target must be a MeFragmentV2, or the cast throws ClassCastException.
            MeFragmentV2.ensureLogin((MeFragmentV2) this.target);
        } else {
            MeFragmentV2.ensureLogin((MeFragmentV2) this.target);
        }
    }
}
