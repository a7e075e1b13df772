/*
 * Binds ScanGuideAnimDelegate's guide ViewStub from its root view and fails if the stub is
 * missing; unbind clears the reference and throws if called twice.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ScanGuideAnimDelegate_ViewBinding implements Unbinder {
    private ScanGuideAnimDelegate target;

    public ScanGuideAnimDelegate_ViewBinding(ScanGuideAnimDelegate target, View source) {
        this.target = target;
        target.stub_scan_guide = Utils.findRequiredViewAsType(source, R.id.stub_scan_guide, "field 'stub_scan_guide'",
                ViewStub.class);
    }

    @Override
    public void unbind() {
        ScanGuideAnimDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.stub_scan_guide = null;
    }
}
