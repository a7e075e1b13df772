/*
 * Binds the check-in image view into a CheckInDelegate and clears it again in the ButterKnife
 * Unbinder pattern: the constructor requires iv_show_check_ui to exist as an SVGAImageView, and a
 * second unbind throws IllegalStateException after the first has cleared the target.
 */
package com.ixvivel.android.modules.main.check_in;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

public class CheckInDelegate_ViewBinding implements Unbinder {
    private CheckInDelegate target;

    public CheckInDelegate_ViewBinding(CheckInDelegate checkInDelegate, View view) {
        this.target = checkInDelegate;
        checkInDelegate.checkInSvgaImageView = Utils.findRequiredViewAsType(view, R.id.iv_show_check_ui, "field 'checkInSvgaImageView'", SVGAImageView.class);
    }

    @Override
    public void unbind() {
        CheckInDelegate checkInDelegate = this.target;
        if (checkInDelegate == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        checkInDelegate.checkInSvgaImageView = null;
    }
}
