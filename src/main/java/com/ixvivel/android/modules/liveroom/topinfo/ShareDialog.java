/*
 * Bottom sheet of four share channels whose layout depends on the constructor's landscape flag
 * and, in portrait, on the dispatcher's portrait full-screen setting. A tap on any channel icon
 * closes the sheet first, then calls the matching method on channelListener and then on
 * eventListener. Either listener may be unset, and a null one is skipped.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.utils.RoomEventDispatcher;

public class ShareDialog extends BaseBottomDialog {

    /**
     * Fixed at construction, so the layout cannot follow a later rotation and a new dialog is
     * needed for that.
     */
    private boolean landscape;
    private ShareEventListener eventListener;
    private ShareChannelListener channelListener;

    public interface ShareChannelListener {
        void onFacebook();

        void onTwitter();

        void onLine();

        void onCopyLink();
    }

    public interface ShareEventListener {
        void onFacebook();

        void onTwitter();

        void onLine();

        void onCopyLink();
    }

    public ShareDialog(Context context, boolean landscape) {
        super(context, R.style.NonoShadowDialog);
        this.landscape = landscape;
    }

    public void setEventListener(ShareEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setChannelListener(ShareChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    @Override
    protected int getLayoutId() {
        // Landscape takes precedence, and the portrait full-screen setting is read only in
        // portrait, at the moment the layout is requested.
        if (landscape) {
            return R.layout.nn_liveroom_share_horizontal_dialog_v2;
        }

        if (RoomEventDispatcher.getInstance().getPortraitFullScreen()) {
            return R.layout.nn_liveroom_share_dialog_v2_portrait_fullscreen;
        } else {
            return R.layout.nn_liveroom_share_dialog_v2;
        }
    }

    @OnClick({R.id.twitter_image, R.id.line_image, R.id.copy_link_image, R.id.facebook_image})
    public void onClick(View v) {
        // The sheet is closed before any listener runs, so listeners see it already dismissed.
        dismiss();
        switch (v.getId()) {
            case R.id.twitter_image:
                // For each channel, channelListener is called before eventListener.
                if (channelListener != null) {
                    channelListener.onTwitter();
                }
                if (eventListener != null) {
                    eventListener.onTwitter();
                }
                break;
            case R.id.facebook_image:
                if (channelListener != null) {
                    channelListener.onFacebook();
                }
                if (eventListener != null) {
                    eventListener.onFacebook();
                }
                break;
            case R.id.line_image:
                if (channelListener != null) {
                    channelListener.onLine();
                }
                if (eventListener != null) {
                    eventListener.onLine();
                }
                break;
            case R.id.copy_link_image:
                if (channelListener != null) {
                    channelListener.onCopyLink();
                }
                if (eventListener != null) {
                    eventListener.onCopyLink();
                }
                break;
        }
    }
}
