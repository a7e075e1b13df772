/*
 * A VideoFilter whose filter returns false for every list; the delegate passed to the constructor
 * is not kept.
 */
package com.ixvivel.android.modules.playback.delegate;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.modules.playback.fragment.PlaybackProfileFragment;

import java.util.List;

class ProfileFragmentCallback implements PlaybackProfileFragment.VideoFilter {
    ProfileFragmentCallback(PlaybackTabDelegate delegate) {
    }

    @Override
    public boolean filter(List<? extends PlayBackEntity> list) {
        return false;
    }
}
