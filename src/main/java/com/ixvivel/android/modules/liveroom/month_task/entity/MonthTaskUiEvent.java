/*
 * State for the month-task entry UI. It starts hidden, with zero end time and box count, no box
 * URL, and mMonthTaskState 0.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import com.pribevel.common.entity.BaseEntity;

public class MonthTaskUiEvent implements BaseEntity {
    public long endTime;
    public boolean isVisible;
    public int mMonthTaskState;

    public int boxCount;

    public String boxUrl;

    public MonthTaskUiEvent() {
        this.isVisible = false;
        this.endTime = 0;

        this.boxCount = 0;
        this.boxUrl = null;
    }
}
