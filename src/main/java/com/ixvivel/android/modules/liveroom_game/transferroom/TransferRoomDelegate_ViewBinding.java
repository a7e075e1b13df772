/*
 * Wires the delegate's views from a root view the way ButterKnife does. Each required view is
 * looked up by id and cast, and the three banner layouts also get click listeners that forward to
 * onClick. A missing id or wrong view type makes the lookup throw, so the root must contain all of
 * them. unbind nulls every field and listener and throws on a second call; after it, the
 * delegate's view methods must not run.
 */
package com.ixvivel.android.modules.liveroom_game.transferroom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TransferRoomDelegate_ViewBinding implements Unbinder {
    private TransferRoomDelegate delegate;

    /**
     * Kept so that unbind can remove the click listeners from the same views.
     */
    private View preparedLayoutView;
    private View playingLayoutView;
    private View pendingLayoutView;

    public TransferRoomDelegate_ViewBinding(final TransferRoomDelegate delegate, View source) {
        this.delegate = delegate;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_transfer_room_prepared, "field 'preparedTransferLayout' and method 'onClick'");
        delegate.preparedTransferLayout = Utils.castView(view, R.id.ll_transfer_room_prepared, "field 'preparedTransferLayout'", LinearLayout.class);
        preparedLayoutView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                delegate.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_transfer_room_playing, "field 'playingTransferLayout' and method 'onClick'");
        delegate.playingTransferLayout = Utils.castView(view, R.id.ll_transfer_room_playing, "field 'playingTransferLayout'", LinearLayout.class);
        playingLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                delegate.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_transfer_room_pending, "field 'pendingTransferLayout' and method 'onClick'");
        delegate.pendingTransferLayout = Utils.castView(view, R.id.ll_transfer_room_pending, "field 'pendingTransferLayout'", LinearLayout.class);
        pendingLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                delegate.onClick(v);
            }
        });

        delegate.transferHostImageView = Utils.findRequiredViewAsType(source, R.id.user_head_transfer_host_playing, "field 'transferHostImageView'", ImageView.class);
        delegate.tvMoveTransferRoom = Utils.findRequiredViewAsType(source, R.id.tv_move_transfer_room, "field 'tvMoveTransferRoom'", TextView.class);
        delegate.tvTransferNamePlaying = Utils.findRequiredViewAsType(source, R.id.tv_transfer_host_name_playing, "field 'tvTransferNamePlaying'", TextView.class);

        // pending layout
        delegate.currentHostPendingImageView = Utils.findRequiredViewAsType(source, R.id.user_head_host_pending, "field 'currentHostPendingImageView'", ImageView.class);
        delegate.transferHostPendingImageView = Utils.findRequiredViewAsType(source, R.id.user_head_transfer_host_pending, "field 'transferHostPendingImageView'", ImageView.class);
        delegate.arrowPendingImageView = Utils.findRequiredViewAsType(source, R.id.iv_transfer_arrow_pending, "field 'arrowPendingImageView'", ImageView.class);
        delegate.tvPendingDesc = Utils.findRequiredViewAsType(source, R.id.tv_pending_desc, "field 'tvPendingDesc'", TextView.class);

        // prepared layout
        delegate.preparedHostImageView = Utils.findRequiredViewAsType(source, R.id.user_head_host_prepared, "field 'preparedHostImageView'", ImageView.class);
        delegate.preparedOtherImageView = Utils.findRequiredViewAsType(source, R.id.user_head_transfer_host_prepared, "field 'preparedOtherImageView'", ImageView.class);
        delegate.tvPreparedDesc = Utils.findRequiredViewAsType(source, R.id.tv_prepared_desc, "field 'tvPreparedDesc'", TextView.class);
        delegate.preparedCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_prepared, "field 'preparedCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Clearing this.delegate first marks the binding as used, so a second unbind throws
        // instead of touching fields that are already null.
        TransferRoomDelegate target = this.delegate;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.delegate = null;

        target.preparedTransferLayout = null;
        target.playingTransferLayout = null;
        target.pendingTransferLayout = null;

        target.transferHostImageView = null;
        target.tvMoveTransferRoom = null;
        target.tvTransferNamePlaying = null;

        // pending
        target.currentHostPendingImageView = null;
        target.transferHostPendingImageView = null;
        target.arrowPendingImageView = null;
        target.tvPendingDesc = null;

        target.preparedHostImageView = null;
        target.preparedOtherImageView = null;
        target.tvPreparedDesc = null;
        target.preparedCheckBox = null;

        // Listeners are removed so that these views no longer reference the delegate through the
        // anonymous listener classes.
        this.preparedLayoutView.setOnClickListener(null);
        this.preparedLayoutView = null;

        this.playingLayoutView.setOnClickListener(null);
        this.playingLayoutView = null;

        this.pendingLayoutView.setOnClickListener(null);
        this.pendingLayoutView = null;
    }
}
