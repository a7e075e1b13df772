/*
 * Concrete subclass of AutoGotoDelegate built with a null activity; its setupView and showUser
 * throw AbstractMethodError when called.
 */
package com.ixvivel.android.modules.liveroom.liveend;

import android.view.View;

import com.pribevel.base.protocol.entity.UserEntity;

public class LiveEndBaseDelegate extends AutoGotoDelegate {

    @Override
    protected void setupView(View rootView) {
        throw new AbstractMethodError();
    }

    @Override
    protected void showUser(UserEntity userEntity) {
        throw new AbstractMethodError();
    }

    protected LiveEndBaseDelegate() {
        super(null);
    }
}
