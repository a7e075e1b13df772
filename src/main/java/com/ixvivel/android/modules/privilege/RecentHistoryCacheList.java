/*
 * Serializable wrapper around a list of cached users for recent watch history.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RecentHistoryCacheList implements BaseEntity, Serializable {
    public List<UserEntityCache> models;
}
