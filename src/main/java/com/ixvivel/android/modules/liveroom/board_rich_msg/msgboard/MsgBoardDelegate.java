/*
 * Message-board queue for the live room. accept admits only broadcast entities whose area is 1,
 * and createBoard builds a RichMsgBoard on liveBoardLayout. The board gets a new MsgBoardViewPool
 * and the handler made in the constructor.
 */
package com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.rich_msg.RichMsgBoard;
import com.ixvivel.android.modules.liveroom.rich_msg.RoomMessageQueue;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;

public class MsgBoardDelegate extends RoomMessageQueue {

    @BindView(R.id.live_board_msg_layout)
    RelativeLayout liveBoardLayout;

    private MsgBoardViewPool msgBoardAdapter;
    private WeakHandler handler;

    public MsgBoardDelegate(BaseActivity activity) {
        super(activity);
        handler = new WeakHandler();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

    }

    @Override
    protected boolean accept(OnBroadcastEntityV2 entity) {
        // Null entities are rejected before the area field is read.
        if (entity == null) {
            return false;
        }
        return entity.area == 1;
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    protected boolean display(OnBroadcastEntityV2 entity) {
        return true;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    public RichMsgBoard createBoard() {
        // liveBoardLayout is set only by view binding, so a board created before bindView gets a
        // null layout. Each call also replaces msgBoardAdapter with a new pool.
        msgBoardAdapter = new MsgBoardViewPool(getActivity());
        return new RichMsgBoard(getActivity(), liveBoardLayout, handler, msgBoardAdapter);
    }
}
