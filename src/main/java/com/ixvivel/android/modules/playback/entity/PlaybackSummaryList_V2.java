/*
 * Pairs newly received summary records with a history batch, and caches the last new record so
 * callers can reach it directly.
 */
package com.ixvivel.android.modules.playback.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlaybackSummaryList_V2 implements BaseEntity
{
    public List<PlaybackSummaryEntity> newList;
    public PlaybackSummaryHistoryList history;
    public PlaybackSummaryEntity lastPlaybackSummaryEntity;

    public PlaybackSummaryList_V2()
    {
    }

    public PlaybackSummaryList_V2(List<PlaybackSummaryEntity> newList, PlaybackSummaryHistoryList history)
    {
        this.newList = newList;
        this.history = history;
        // A null or empty newList leaves lastPlaybackSummaryEntity null, and so does the no-arg
        // constructor. With three records, it points at index 2.
        if(null != newList && newList.size() > 0)
        {
            this.lastPlaybackSummaryEntity = newList.get(newList.size() - 1);
        }
    }
}
