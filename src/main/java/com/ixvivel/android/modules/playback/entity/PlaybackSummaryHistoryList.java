/*
 * Carries a batch of summary detail messages and an is_eof flag, which is stored as an int.
 */
package com.ixvivel.android.modules.playback.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlaybackSummaryHistoryList implements BaseEntity {
    public int is_eof;
    public List<PlaybackSummaryEntity.DetailData> detail;
}
