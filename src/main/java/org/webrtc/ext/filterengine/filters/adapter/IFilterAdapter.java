/*
 * Contract for supplying the list of beauty filters for a given faceVId.
 */
package org.webrtc.ext.filterengine.filters.adapter;

import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.util.List;

public interface IFilterAdapter{
    List<BaseHardVideoFilter> getBeautyFilters(int faceVId);
}
