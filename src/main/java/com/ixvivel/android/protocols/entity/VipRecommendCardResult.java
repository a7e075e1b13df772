/*
 * Result of using a recommend card: remaining count, prop id, an int result code, and effect start
 * and end times.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class VipRecommendCardResult implements BaseEntity {

    public int remain_num;
    public int prop_id;
    public int use_result;
    public ResultInfo result_info;

    public static class ResultInfo implements BaseEntity{
        public long effect_start;
        public long effect_end;
    }

}
