/*
 * Unbinder paired with NewYearActivityDelegate that looks up the top_image view as an ImageView
 * through ButterKnife's required lookup. That lookup throws if the view is missing or of another
 * type, and the class stores no target.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class NewYearActivityDelegate_ViewBinding implements Unbinder {

    public NewYearActivityDelegate_ViewBinding(NewYearActivityDelegate target, View source) {
        ImageView topImage = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'topImage'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
