/*
 * Holds one entry in the beauty list: a type constant paired with its filter resource, which may
 * be null.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResEntity;

public class BeautyListItem implements BaseEntity {
    /**
     * The dialog's item listener compares beautyType against these three values; any other value
     * is ignored there.
     */
    public static final int CUSTOM_BEAUTY_TYPE = 1;
    public static final int DISPATCH_BEAUTY_TYPE = 2;
    public static final int ORIGINAL_BEAUTY_TYPE = 3;

    public int beautyType;
    public FilterResEntity filterResEntity;
    public BeautyListItem(int beautyType, FilterResEntity filterResEntity) {
        this.beautyType = beautyType;
        this.filterResEntity = filterResEntity;
    }
}
