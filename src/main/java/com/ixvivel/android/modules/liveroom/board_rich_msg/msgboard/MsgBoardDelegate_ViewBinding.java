/*
 * Butter Knife binding for MsgBoardDelegate. The constructor looks up liveBoardLayout by id in the
 * source view and fails if it is missing or of the wrong type; unbind clears it again.
 */
package com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MsgBoardDelegate_ViewBinding implements Unbinder {

    private MsgBoardDelegate delegate;

    public MsgBoardDelegate_ViewBinding(MsgBoardDelegate delegate, View source) {
        this.delegate = delegate;
        delegate.liveBoardLayout = Utils.findRequiredViewAsType(source, R.id.live_board_msg_layout, "field 'liveBoardLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MsgBoardDelegate delegate = this.delegate;
        if (delegate == null) {
            // A second unbind fails here because the first one nulled delegate.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.delegate = null;
            delegate.liveBoardLayout = null;
        }
    }
}
