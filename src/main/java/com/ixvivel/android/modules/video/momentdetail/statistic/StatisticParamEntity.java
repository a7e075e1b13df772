/*
 * Plain data holder of playback statistics for one video: durations, author id, video id, tags,
 * origin position and extra string parameters.
 */
package com.ixvivel.android.modules.video.momentdetail.statistic;

import com.pribevel.common.entity.BaseEntity;

import java.util.Map;

public class StatisticParamEntity implements BaseEntity {
    public int video_time;//长视频总时长
    public int view_time;//累计上报进度
    public int authorId;
    public String v_id;
    public String tags;
    public String fromPosition;
    public Map<String, String> stat_params_map;
}
