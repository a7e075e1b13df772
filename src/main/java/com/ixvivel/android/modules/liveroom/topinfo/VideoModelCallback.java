/*
 * Applies the choices made in the video mode dialog to the live room. A mode choice goes straight
 * to the delegate's switchVideoMode. A line choice asks LiveUrlFetcher for that line's URL, using
 * the room mode and the current cmode and pixel. It then swaps the video source when a URL comes
 * back, or shows a failure toast.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.text.TextUtils;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.video.SourceUrlHolder;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;

class VideoModelCallback implements VideoModelDialogV2.VideoModelListener {
    private final TopInfoDelegate delegate;
    /**
     * Supplies the current cmode and pixel for line switches.
     */
    private final AutoCmodeManager streamSource;

    VideoModelCallback(TopInfoDelegate delegate, AutoCmodeManager streamSource) {
        this.delegate = delegate;
        this.streamSource = streamSource;
    }

    @Override
    public void onModelSelected(UserEntity.CMode cMode) {
        delegate.switchVideoMode(cMode);
    }

    @Override
    public void onLineSelected(int linePos) {
        // A current cmode that is null or empty is sent as "raw"; pixel is sent as is.
        LiveUrlFetcher.selectLine(linePos, delegate.getRoomMode(),
                TextUtils.isEmpty(streamSource.getCurrentCmode().cmode) ? "raw" :
                        streamSource.getCurrentCmode().cmode, streamSource.getCurrentCmode().pixel, new LiveUrlFetcher.LiveUrlCallback() {
                    @Override
                    public void onUrl(String srcUrl) {
                        // An empty URL is ignored. Otherwise the URL holder is set first and
                        // event code 8309 after it.
                        if (!TextUtils.isEmpty(srcUrl)) {
                            delegate.setVideoSource(new SourceUrlHolder(srcUrl));
                            delegate.postEventId(8309);
                        }
                    }

                    @Override
                    public void onFail(FailEntity failEntity) {
                        // A failed lookup leaves the current source unchanged and only shows a
                        // short failure toast.
                        ToastUtils.showToast(
                                delegate.getActivity(),
                                R.string.cmm_failed,
                                Toast.LENGTH_SHORT
                        );
                    }
                });
    }
}
