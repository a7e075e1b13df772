/*
 * Progress of a host's level task, current against target, parsed from a message's msg_data.
 * MonthTaskProgressDialog.updateProgress passes it on to the web page.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import app.util.CommonUtils;
import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class OnMonthTaskProgress implements BaseEntity {
    public long current;
    public long host_id;
    public long level_task_id;
    public long server_now_time;
    public long target;

    public static OnMonthTaskProgress fromJson(JSONObject jsonObject) {
        OnMonthTaskProgress onMonthTaskProgress = null;
        if (jsonObject != null) {
            try {
                // Null input, a missing msg_data or a parse error all leave the result null.
                onMonthTaskProgress = CommonUtils.fromJson(jsonObject.optJSONObject("msg_data").toString(), OnMonthTaskProgress.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return onMonthTaskProgress;
    }

    @Override
    public String toString() {
        return "OnMonthTaskProgress{level_task_id=" + this.level_task_id + ", host_id=" + this.host_id + ", current=" + this.current + ", target=" + this.target + ", server_now_time=" + this.server_now_time + '}';
    }
}
