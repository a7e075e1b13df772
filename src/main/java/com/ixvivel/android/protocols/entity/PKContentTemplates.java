/*
 * Holds a list of PK content texts and a list of durations.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PKContentTemplates implements BaseEntity {
    public List<String> content;
    public List<Long> duration;

}
