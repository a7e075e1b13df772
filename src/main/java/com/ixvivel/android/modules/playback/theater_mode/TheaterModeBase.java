/*
 * Shared base for theater-mode presenters. It reads the mode values from the
 * PlaybackVideoActivity's TheaterModeState and turns them into yes/no queries. isTheaterMode and
 * isChatHidden test the same theaterMode int, so at most one of them is true.
 */
package com.ixvivel.android.modules.playback.theater_mode;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;

public abstract class TheaterModeBase extends BasePresenter {

    public TheaterModeBase(BaseActivity activity){
        super(activity);
    }


    public boolean isTheaterMode() {
        return getModeState().getTheaterMode() == TheaterModeState.stateTheaterModeFull;
    }

    protected boolean isChatHidden() {
        return getModeState().getTheaterMode() == TheaterModeState.stateTheaterModeNone;
    }

    /**
     * Compact layout means chatMode 1 while not in landscape, so landscape always rules it out.
     */
    protected boolean isCompactLayout() {
        return getModeState().getChatMode() == 1 && !isLandscape();
    }

    protected boolean isLayoutFullScreen()
    {
        return getModeState().isLayoutFullScreenMode();
    }

    /**
     * For any other activity, or when the activity returns no state, each call returns a new
     * default object. Values written through that object are not seen by later calls.
     */
    public TheaterModeState getModeState() {
        BaseActivity activity = getActivity();
        TheaterModeState state = null;
        if (activity instanceof PlaybackVideoActivity) {
            state = ((PlaybackVideoActivity) activity).getTheaterModeState();
        }
        if (state == null) {
            return new TheaterModeState();
        }
        return state;
    }

    protected void sendTheaterModeEvent() {
        postEventId(57370);
    }

    protected void applyActivityTheaterMode(boolean enable) {
        BaseActivity activity = getActivity();
        if (activity instanceof PlaybackVideoActivity) {
            if (enable) {
                ((PlaybackVideoActivity) activity).getKeyHelper();
            } else
                ((PlaybackVideoActivity) activity).stopPlayback();
        }
    }
}
