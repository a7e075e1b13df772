/*
 * Butter Knife binder for RoomHostLinkDelegate that looks up the required view with id
 * right_info_container inside the given root view, typed as a ViewGroup.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomHostLinkDelegate_ViewBinding implements Unbinder {
    public RoomHostLinkDelegate_ViewBinding(RoomHostLinkDelegate roomHostLinkDelegate, View source) {
        // The lookup fails, naming containerRightInfo, if the id is absent from source or the view
        // is not a ViewGroup.
        ViewGroup containerRightInfo = Utils.findRequiredViewAsType(source, R.id.right_info_container, "field 'containerRightInfo'", ViewGroup.class);

        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
