/*
 * Groups category detail data with a playback list so both travel as one BaseEntity. Either field
 * is null until assigned.
 */
package com.ixvivel.android.modules.main.category.model;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.profile.entity.CategoryPlayBackList;

public class CategoryFirstPageTotalResultEntity implements BaseEntity {

    public CategoryDetailLiveEntity categoryDetailLiveEntity;
    public CategoryPlayBackList playBackList;

}
