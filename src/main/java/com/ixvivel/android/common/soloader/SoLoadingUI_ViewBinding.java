/*
 * Butter Knife unbinder for the loading dialog that looks up its progress bar view by id.
 */
package com.ixvivel.android.common.soloader;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.CircleProgressBar;

public class SoLoadingUI_ViewBinding implements Unbinder {
    public SoLoadingUI_ViewBinding(SoLoadingUI target, View source) {
        // Throws if the view is absent or is not a CircleProgressBar; the text names the field in
        // that error.
        CircleProgressBar progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", CircleProgressBar.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
