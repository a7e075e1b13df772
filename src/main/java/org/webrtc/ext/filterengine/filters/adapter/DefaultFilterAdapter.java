/*
 * Fallback beauty filter source: each call returns a list holding one CameraVideoBlurStageFilter
 * built from the given faceVId.
 */
package org.webrtc.ext.filterengine.filters.adapter;

import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.beauty.CameraVideoBlurStageFilter;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterAdapter implements IFilterAdapter {

    @Override
    public List<BaseHardVideoFilter> getBeautyFilters(int faceVId){
        // A new list and filter are built on every call, so callers may change the list without
        // affecting later calls.
        List<BaseHardVideoFilter> filters = new ArrayList<>();
        BaseHardVideoFilter smoothFilter = new CameraVideoBlurStageFilter(faceVId);
        filters.add(smoothFilter);
        return filters;
    }
}
