/*
 * Assigns the delegate's two lane layouts from the source view, and findRequiredViewAsType fails
 * if either view is missing or has the wrong type. unbind nulls both fields and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom_game.danmu;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomDanmuDelegate_ViewBinding implements Unbinder {
    private GameRoomDanmuDelegate target;

    public GameRoomDanmuDelegate_ViewBinding(GameRoomDanmuDelegate target, View source) {
        this.target = target;

        target.liveDanmuLayout1 = Utils.findRequiredViewAsType(source, R.id.live_danmu_layout_1, "field 'liveDanmuLayout1'", RelativeLayout.class);
        target.liveDanmuLayout2 = Utils.findRequiredViewAsType(source, R.id.live_danmu_layout_2, "field 'liveDanmuLayout2'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GameRoomDanmuDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is dropped before its fields are cleared, which makes any later unbind
            // call throw.
            this.target = null;

            target.liveDanmuLayout1 = null;
            target.liveDanmuLayout2 = null;
        }
    }
}
