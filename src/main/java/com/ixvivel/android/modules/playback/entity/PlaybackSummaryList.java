/*
 * Groups summary records with a history batch and a not_exist flag, which is stored as an int.
 */
package com.ixvivel.android.modules.playback.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlaybackSummaryList implements BaseEntity
{
    public int not_exist;

    public PlaybackSummaryHistoryList history;
    public List<PlaybackSummaryEntity> models;
}
