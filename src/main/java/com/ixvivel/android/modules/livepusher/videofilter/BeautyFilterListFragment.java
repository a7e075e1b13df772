/*
 * Builds the filter tab of the beauty dialog. It lists available filter resources between an
 * "original" and a "custom" entry, shows them in a horizontal list through BeautyFilterAdapter,
 * and restores the earlier choice from preferences. The adapter calls back into applyItem, which
 * switches the video filter manager's beauty mode and writes the chosen mode to the
 * "currnt_video_filter_pattern" preference (0 custom, 1 downloaded filter, 2 original). It then
 * reapplies the saved parameters. The manager and listeners are injected through setters, and any
 * left null is skipped where it would be used. Download progress reported by filter id is
 * forwarded to the adapter.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.common.AppUtils;
import app.log.Logger;
import app.util.CommonUtils;
import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ModuleFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResEntity;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResListEntity;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager;

import java.util.ArrayList;
import java.util.List;

@ModuleFragment
public class BeautyFilterListFragment extends BaseModuleFragment {
    private BeautyFilterAdapter adapter;
    private VideoFilterManager filterManager;
    /**
     * Shared with the adapter, which keeps a reference to it, and rebuilt on every onViewCreated.
     */
    private List<BeautyListItem> items = new ArrayList();
    private OnFilterLoadListener loadListener;
    private RecyclerView recyclerView;
    private BeautyFilterDialog.FilterChangeListener helperListener;
    private BeautyFilterDialog.BeautyItemListener selectListener;

    public interface OnFilterLoadListener {
    }

    /**
     * Puts the original entry at index 0 and the custom entry at the end. For example, three
     * filters become original at 0, the filters at 1 to 3 and custom at 4, and the restore logic
     * below relies on these two positions. Each call adds another pair, so it runs once, after the
     * list is cleared.
     */
    public void addDefaultItems() {
        List<BeautyListItem> list = this.items;
        if (list == null) {
            return;
        }
        list.add(0, new BeautyListItem(BeautyListItem.ORIGINAL_BEAUTY_TYPE, null));
        List<BeautyListItem> appendList = this.items;
        appendList.add(appendList.size(), new BeautyListItem(BeautyListItem.CUSTOM_BEAUTY_TYPE, null));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Cleared first, so that recreating the view does not duplicate entries.
        this.items.clear();
        FilterResListEntity filterList = FilterResManager.getInstance().getFilterList();
        if (filterList != null && filterList.filter_list != null) {
            for (FilterResEntity filterResEntity : filterList.filter_list) {
                // Only entities with status 1 are listed. Their progress is reset to -1 so each
                // starts idle rather than showing a stale download.
                if (filterResEntity.status == 1) {
                    filterResEntity.progress = -1;
                    this.items.add(new BeautyListItem(BeautyListItem.DISPATCH_BEAUTY_TYPE, filterResEntity));
                }
            }
        }
        addDefaultItems();
        this.adapter = new BeautyFilterAdapter(getActivity(), this.items);
        this.adapter.setListener(new FilterAdapterListener(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setAdapter(this.adapter);
        // Restores the mode saved by applyItem. The default -1 means nothing was chosen yet, so no
        // row is highlighted and the load listener is not notified.
        int intValue = ((Integer) CommonUtils.getPreference(AppInitHelper.getContext(), "currnt_video_filter_pattern", -1)).intValue();
        if (intValue >= 0) {
            // Pattern 2 maps to the original entry at index 0, and pattern 0 to the custom entry
            // at the last index.
            if (intValue == 2) {
                this.adapter.setSelectedPosition(0);
            } else if (intValue == 0) {
                this.adapter.setSelectedPosition(this.items.size() - 1);
                this.recyclerView.smoothScrollToPosition(this.items.size() - 1);
            } else if (intValue == 1) {
                // For a downloaded filter, the saved image params carry its id. The row is
                // highlighted only if that filter is still listed and passes isFilterReady;
                // otherwise nothing is selected.
                VideoFilterHelper.FilterImageParam filterImageParam = (VideoFilterHelper.FilterImageParam) CommonUtils.readObject2(getActivity(), "current_video_filter_image_params");
                if (filterImageParam != null) {
                    int findPositionByFilterId = this.adapter.findPositionByFilterId(filterImageParam.filterId);
                    if (findPositionByFilterId >= 0 && this.adapter.isFilterReady(findPositionByFilterId)) {
                        this.adapter.setSelectedPosition(findPositionByFilterId);
                        this.recyclerView.smoothScrollToPosition(findPositionByFilterId);
                    }
                }
            }
            // Runs for any saved pattern, even when the filter lookup above found nothing. The
            // cast requires the listener to be a FilterDownloadListener.
            if (this.loadListener != null) {
                ((FilterDownloadListener) this.loadListener).dialog.syncSeekBarsFromManager();
            }
        }
    }

    public void setOnFilterLoadListener(OnFilterLoadListener onFilterLoadListener) {
        this.loadListener = onFilterLoadListener;
    }

    public void setHelperListener(BeautyFilterDialog.FilterChangeListener filterChangeListener) {
        this.helperListener = filterChangeListener;
    }

    public void setSelectListener(BeautyFilterDialog.BeautyItemListener beautyItemListener) {
        this.selectListener = beautyItemListener;
    }

    public void setFilterManager(VideoFilterManager videoFilterManager) {
        this.filterManager = videoFilterManager;
    }

    // Beauty types: 1 custom beauty, 2 downloaded filter resource, 3 original
    void applyItem(BeautyListItem beautyListItem) {
        // Each branch activates its beauty mode only when the manager is not already in it,
        // records the mode in the pattern preference, then reapplies saved values: r, g, b and a
        // for custom, and r alone as the original grind. With a null manager no branch changes
        // anything. Even so, the select listener is still called for any non-null item, even after
        // an error toast.
        if (beautyListItem != null) {
            if (beautyListItem.beautyType == BeautyListItem.CUSTOM_BEAUTY_TYPE) {
                VideoFilterManager videoFilterManager = this.filterManager;
                if (videoFilterManager != null) {
                    if (!videoFilterManager.isCustomBeauty()) {
                        this.filterManager.activateBeautyMode(0);
                    }
                    CommonUtils.putPreference(getActivity(), "currnt_video_filter_pattern", 0);
                    CommonUtils.putPreference(AppInitHelper.getContext(), "is_set_default_custom_beauty", 0);
                    VideoFilterHelper.VideoFilterParam videoFilterParam = (VideoFilterHelper.VideoFilterParam) CommonUtils.readObject2(AppInitHelper.getContext(), "current_video_filter_value");
                    if (videoFilterParam != null) {
                        this.filterManager.setCustomParams(videoFilterParam.r, videoFilterParam.g, videoFilterParam.b, videoFilterParam.a);
                    }
                }
            } else if (beautyListItem.beautyType == BeautyListItem.ORIGINAL_BEAUTY_TYPE) {
                VideoFilterManager videoFilterManager = this.filterManager;
                if (videoFilterManager != null) {
                    if (!videoFilterManager.isOriginalBeauty()) {
                        this.filterManager.activateBeautyMode(2);
                    }
                    CommonUtils.putPreference(getActivity(), "currnt_video_filter_pattern", 2);
                    VideoFilterHelper.VideoFilterParam videoFilterParam = (VideoFilterHelper.VideoFilterParam) CommonUtils.readObject2(AppInitHelper.getContext(), "current_video_filter_value");
                    if (videoFilterParam != null) {
                        this.filterManager.setOriginalGrind(videoFilterParam.r);
                    }
                }
            } else if (beautyListItem.beautyType == BeautyListItem.DISPATCH_BEAUTY_TYPE && this.filterManager != null) {
                // The toast below fires when the entity is missing or its file is not on disk, not
                // only for a wrong type.
                if (beautyListItem.filterResEntity != null && beautyListItem.filterResEntity.isValidFilterResExist(AppInitHelper.getContext())) {
                    String filterFilePath = beautyListItem.filterResEntity.getFilterFilePath(getContext());
                    int filterId = beautyListItem.filterResEntity.filter_id;
                    if (filterFilePath != null) {
                        if (!this.filterManager.isDispatchBeauty()) {
                            this.filterManager.activateBeautyMode(1);
                        }
                        CommonUtils.putPreference(getActivity(), "currnt_video_filter_pattern", 1);
                        Bitmap decodeBitmapFile = CommonUtil.decodeBitmapFile(filterFilePath);
                        Logger.debug(AppUtils.concatStringInt("VideoFilterManager select filterId:", filterId), new Object[0]);
                        this.filterManager.setImage(decodeBitmapFile);
                        // The saved mix ratio defaults to -1, which skips setMixingRatio and
                        // leaves the manager's current ratio.
                        float floatValue = ((Float) CommonUtils.getPreference(AppInitHelper.getContext(), "current_video_filter_mix_ratio_value", Float.valueOf(-1.0f))).floatValue();
                        if (floatValue >= 0.0f) {
                            this.filterManager.setMixingRatio(floatValue);
                        }
                        if (this.helperListener != null) {
                            // Store the selected filter image in the helper and persist it
                            VideoFilterHelper.FilterImageParam filterImageParam = new VideoFilterHelper.FilterImageParam(filterId, filterFilePath);
                            // The helper's filter params are created first if absent. Only the
                            // image params are replaced and saved here.
                            VideoFilterHelper helper = ((VideoFilterHelper.VideoFilterHelperCallback) this.helperListener).helper;
                            if (helper.filterParam == null) {
                                helper.resetFilterParam();
                            }
                            helper.imageParam = filterImageParam;
                            if (helper.imageParam != null) {
                                CommonUtils.saveObject(helper.context, "current_video_filter_image_params", helper.imageParam);
                            }
                        }
                    } else {
                        ToastUtils.showToast(getContext(), "filter res invalid ");
                    }
                } else {
                    ToastUtils.showToast(getContext(), "error beautyListItem.beautyType");
                }
            }
            if (this.selectListener != null) {
                ((BeautyItemSelectListener) this.selectListener).onBeautyItemSelected(beautyListItem);
            }
        }
    }

    /**
     * Ignored until the adapter exists and while the fragment is detached, so progress reported
     * before the view is created, or after removal, is dropped.
     */
    public void updateProgress(int filterId, int progress) {
        if (this.adapter != null && isAdded()) {
            this.adapter.setItemProgress(filterId, progress);
        }
    }

    @Override // com.ixvivel.android.common.base.BaseModuleFragment
    public int getLayoutResId() {
        return R.layout.nn_fragment_filter_list;
    }
}
