package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ShareDelegate_ViewBinding implements Unbinder {
    public ShareDelegate_ViewBinding(ShareDelegate shareDelegate, View view) {
        // Throws first if the view is missing or is not an ImageView.
        Utils.findRequiredViewAsType(view, R.id.facebbok_share_img, "field 'facebbokShareImg'", ImageView.class);
        // ShareDelegate has no field to receive this view, so binding always fails here.
        throw null;
    }

    /**
     * Always throws, because this binding never holds anything to clear.
     */
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
