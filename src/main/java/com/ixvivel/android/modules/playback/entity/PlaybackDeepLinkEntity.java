/*
 * Wraps a single PlayBackEntity in a BaseEntity, so one playback record can travel as one object.
 */
package com.ixvivel.android.modules.playback.entity;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.BaseEntity;

public class PlaybackDeepLinkEntity implements BaseEntity
{
    public PlayBackEntity playback;
}
