/*
 * Month-task data parsed from a socket reply's msg_data: the task in progress, the completed
 * tasks, the server time and a whitelist marker.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import app.util.CommonUtils;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

import org.json.JSONObject;

public class GetMonthTaskDataResult implements BaseEntity {
    public List<MonthTaskEntity> completed_task;
    public MonthTaskEntity processing_task;
    public long server_now_time;
    public long is_not_white_user;

    public static GetMonthTaskDataResult fromJson(JSONObject jsonObject) {
        GetMonthTaskDataResult getMonthTaskDataResult = null;
        if (jsonObject != null) {
            try {
                // A missing msg_data makes toString throw inside the try, so that case, like a
                // parse error or null input, returns null.
                getMonthTaskDataResult = CommonUtils.fromJson(jsonObject.optJSONObject("msg_data").toString(), GetMonthTaskDataResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getMonthTaskDataResult;
    }

    @Override
    public String toString() {
        // is_not_white_user is left out of the string.
        return "GetMonthTaskDataResult{processing_task=" + this.processing_task + ", completed_task=" + this.completed_task + ", server_now_time=" + this.server_now_time + '}';
    }
}
