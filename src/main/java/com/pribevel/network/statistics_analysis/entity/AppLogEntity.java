/*
 * Holds one log record as a common string and a statistics string, stamped with the local time
 * when the record is created.
 */
package com.pribevel.network.statistics_analysis.entity;

import com.pribevel.common.entity.BaseEntity;

public class AppLogEntity implements BaseEntity {

    public String commonString;
    public String statisticsString;
    public long createTime = System.currentTimeMillis();

    public AppLogEntity(String commonString, String statisticsString) {
        this.commonString = commonString;
        this.statisticsString = statisticsString;
    }
}
