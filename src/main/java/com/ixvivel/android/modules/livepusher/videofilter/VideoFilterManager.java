/*
 * Builds a GPU beauty filter from three groups of shader pairs and keeps the resulting proxy in a
 * public field; every other method forwards to that proxy. Most setters act only when the proxy
 * exists and reports the matching beauty mode (custom, original or dispatch), so the mode must be
 * activated before its values are applied. initLocalParams restores the last pattern, slider
 * values, mixing ratio and filter image from app preferences and serialized objects. When nothing
 * usable is stored, it falls back to the first enabled downloaded filter image or to pattern 0.
 * generateBeautyFilter or generateBeautyFilterGroup has to run before initLocalParams, because the
 * restore path calls the mode checks, which need the proxy.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import app.analytics.AppLogger;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;
import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.HardVideoGroupFilter;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyParams;
import com.ixvivel.android.medialib.videofilter.beauty.EffectWrapper;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResEntity;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResListEntity;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the proxy; all persisted choices live in app preferences under the keys
 * used below.
 */
public final class VideoFilterManager {
    private static final String TAG = "VideoFilterManager";

    /**
     * Null until createBeautyFilter runs, and replaced on each later call; while null, guarded
     * setters do nothing and getters return null or -1.
     */
    public BeautyFilterProxy beautyFilterProxy = null;

    /**
     * Chooses a default when nothing usable is stored by scanning the filter list for the first
     * entry whose status is 1. For statuses [0, 1, 1], index 1 is picked. If that entry's image is
     * present and non-empty, pattern 1 is used with that image; otherwise applyCustomDefault runs.
     */
    private void initLocalDefaultParams() {
        Logger.debug(TAG, "initLocalDefaultPrams()-> videoFilterParam == null", null);
        FilterResEntity fisrstEntity = null;
        FilterResListEntity listEntity = FilterResManager.getInstance().getFilterList();
        // A null list or null filter_list leaves fisrstEntity null, which leads straight to the
        // custom default below.
        if (!(listEntity == null || listEntity.filter_list == null)) {
            int i = 0;
            while (i < listEntity.filter_list.size()) {
                if (listEntity.filter_list.get(i).status != 1) {
                    i++;
                } else {
                    fisrstEntity = listEntity.filter_list.get(i);
                    break;
                }
            }
        }
        // Two separate checks guard the image: the entity's own resource check here, then a
        // non-null path that points to a non-empty file. Failing either uses the custom default.
        if (fisrstEntity == null || !fisrstEntity.isValidFilterResExist(AppHelper.getContext())) {
            Logger.debug(TAG, "initLocalDefaultPrams() 2->  use Custom", null);
            applyCustomDefault();
            return;
        }
        Logger.debug(TAG, "initLocalDefaultPrams()-> fisrstEntity != null", null);
        String listPath = fisrstEntity.getFilterFilePath(AppHelper.getContext());
        int listId = fisrstEntity.filter_id;
        if (listPath != null && FileUtils.isNonEmptyFile(listPath)) {
            Logger.debug(TAG, "initLocalDefaultPrams()-> use fisrstEntity", null);
            // The mode switch comes before setImage, because setImage passes the bitmap on only
            // while the proxy reports dispatch beauty.
            activateBeautyMode(1);
            CommonUtils.putPreference(AppHelper.getContext(), "currnt_video_filter_pattern", Integer.valueOf(1));
            Bitmap bmp = CommonUtil.decodeBitmapFile(listPath);
            VideoFilterHelper.FilterImageParam filterImageParam = new VideoFilterHelper.FilterImageParam(listId, listPath);
            setImage(bmp);
            // Saving pattern 1 together with the image params lets initLocalParams restore this
            // image on the next start through its dispatch branch.
            CommonUtils.putSerializable(AppHelper.getContext(), "current_video_filter_image_params", filterImageParam);
            return;
        }
        Logger.debug(TAG, "initLocalDefaultPrams() 1->  use Custom ", null);
        applyCustomDefault();
    }

    /**
     * Saves pattern 0 together with is_set_default_custom_beauty = 1, marking pattern 0 as chosen
     * automatically. initLocalParams treats that pair as a cue to rerun initLocalDefaultParams, so
     * a filter image that becomes available later can replace it.
     */
    private void applyCustomDefault() {
        activateBeautyMode(0);
        CommonUtils.putPreference(AppHelper.getContext(), "is_set_default_custom_beauty", Integer.valueOf(1));
        CommonUtils.putPreference(AppHelper.getContext(), "currnt_video_filter_pattern", Integer.valueOf(0));
    }

    /**
     * Returns the proxy itself as the filter and, as a side effect, replaces beautyFilterProxy.
     */
    public BaseHardVideoFilter generateBeautyFilter(Resources res, StreamParamsEntity.BeautyParams params) {
        Logger.debug(TAG, "开播美颜 generateBeautyFilter", null);
        return createBeautyFilter(res, params);
    }

    /**
     * The list always holds the one beauty filter, so a group wrapping it is returned; the proxy
     * field is replaced as in generateBeautyFilter.
     */
    public HardVideoGroupFilter generateBeautyFilterGroup(Resources res, StreamParamsEntity.BeautyParams params) {
        List<BaseHardVideoFilter> filters = new ArrayList<>();
        filters.add(createBeautyFilter(res, params));
        HardVideoGroupFilter group = null;
        if (filters.size() > 0) {
            group = new HardVideoGroupFilter(filters);
        }
        Logger.debug(TAG, "短视频美颜 generateBeautyFilterGroup", null);
        return group;
    }

    /**
     * Restores state in three cases: a saved pattern of 0 or more, a saved value set without a
     * pattern, or nothing saved at all. The default of -1 for the pattern means no pattern was
     * ever saved.
     */
    public void initLocalParams() {
        Logger.debug(TAG, "initLocalParams()", null);
        int pattern = ((Integer) CommonUtils.getPreference(AppHelper.getContext(), "currnt_video_filter_pattern", -1)).intValue();
        if (pattern >= 0) {
            Logger.debug(TAG, "initLocalParams() pattern:" + pattern, null);
            boolean hasTryChoosePattern = false;
            Logger.debug(TAG, "tryChoosePatternWhenDefaultCustom pattern:" + pattern, null);
            // Pattern 0 with the flag set to 1 means the custom default was picked automatically,
            // so the default choice is made again instead of restoring values.
            if (pattern == 0) {
                int setDefaultCustomBeauty = ((Integer) CommonUtils.getPreference(AppHelper.getContext(), "is_set_default_custom_beauty", -1)).intValue();
                Logger.debug(TAG, "tryChoosePatternWhenDefaultCustom setDefaultCustomBeauty:" + setDefaultCustomBeauty, null);
                if (setDefaultCustomBeauty == 1) {
                    initLocalDefaultParams();
                    hasTryChoosePattern = true;
                }
            }
            if (hasTryChoosePattern) {
                Logger.debug(TAG, "initLocalParams() but has tryChoosePatternWhenDefaultCustom:" + pattern, null);
                return;
            }
            // Otherwise the saved pattern is activated first; the mode checks below read the mode
            // this call sets.
            activateBeautyMode(pattern);
            // Fields r, g, b and a are the saved slider values: all four feed custom beauty, while
            // only r is used as the original or dispatch grind.
            VideoFilterHelper.VideoFilterParam videoFilterParam = (VideoFilterHelper.VideoFilterParam) CommonUtils.getSerializable(AppHelper.getContext(), "current_video_filter_value");
            if (videoFilterParam != null) {
                Logger.debug(TAG, AppUtils.newBuilderString("initLocalParams() videoFilterParam: r:").append(videoFilterParam.r).append(" g:").append(videoFilterParam.g).append(" b:").append(videoFilterParam.b).append(" a:").append(videoFilterParam.a).toString(), null);
                if (isCustomBeauty()) {
                    setCustomParams(videoFilterParam.r, videoFilterParam.g, videoFilterParam.b, videoFilterParam.a);
                    AppLogger.logEvent(AppHelper.getContext(), null, "baeuty", "filter", null, null, "custom");
                } else if (isOriginalBeauty()) {
                    setOriginalGrind(videoFilterParam.r);
                    AppLogger.logEvent(AppHelper.getContext(), null, "baeuty", "filter", null, null, "original");
                } else if (isDispatchBeauty()) {
                    // A ratio of -1 is the default for an unsaved value. A saved ratio such as 0.4
                    // calls setCustomParamsWithImage(r, 0.4, path), passing the ratio in the white
                    // slot; a negative ratio applies r as grind with the image instead.
                    float currentMixRatioValue = ((Float) CommonUtils.getPreference(AppHelper.getContext(), "current_video_filter_mix_ratio_value", Float.valueOf(-1.0f))).floatValue();
                    Logger.debug(TAG, "initLocalParams() currentMixRatioValue:" + currentMixRatioValue, null);
                    VideoFilterHelper.FilterImageParam filterImageParam = (VideoFilterHelper.FilterImageParam) CommonUtils.getSerializable(AppHelper.getContext(), "current_video_filter_image_params");
                    if (filterImageParam != null) {
                        Logger.debug(TAG, AppUtils.newBuilderString("initLocalParams() FilterImageParam: filter_id:").append(filterImageParam.filterId).append(" imgPath:").append(filterImageParam.imgPath).toString(), null);
                        AppLogger.logEvent(AppHelper.getContext(), null, "baeuty", "filter", null, null, String.valueOf(filterImageParam.filterId));
                        if (currentMixRatioValue >= 0.0f) {
                            Logger.debug(TAG, "initLocalParams() currentMixRatioValue >= 0", null);
                            setCustomParamsWithImage(videoFilterParam.r, currentMixRatioValue, filterImageParam.imgPath);
                        } else {
                            Logger.debug(TAG, "initLocalParams() currentMixRatioValue < 0", null);
                            setGrindWithImage(videoFilterParam.r, filterImageParam.imgPath);
                        }
                    }
                }
            } else if (isDispatchBeauty()) {
                float currentMixRatioValue2 = ((Float) CommonUtils.getPreference(AppHelper.getContext(), "current_video_filter_mix_ratio_value", Float.valueOf(-1.0f))).floatValue();
                Logger.debug(TAG, "initLocalParams() videoFilterParam == null -> currentMixRatioValue:" + currentMixRatioValue2, null);
                VideoFilterHelper.FilterImageParam filterImageParam2 = (VideoFilterHelper.FilterImageParam) CommonUtils.getSerializable(AppHelper.getContext(), "current_video_filter_image_params");
                if (filterImageParam2 != null) {
                    Logger.debug(TAG, AppUtils.newBuilderString("initLocalParams() videoFilterParam == null -> FilterImageParam: filter_id:").append(filterImageParam2.filterId).append(" imgPath:").append(filterImageParam2.imgPath).toString(), null);
                    if (currentMixRatioValue2 >= 0.0f) {
                        Logger.debug(TAG, "initLocalParams() videoFilterParam == null ->  currentMixRatioValue >= 0", null);
                        // The ratio is set before the image; both calls are ignored unless the
                        // proxy is in dispatch mode.
                        setMixingRatio(currentMixRatioValue2);
                        setImage(CommonUtil.decodeBitmapFile(filterImageParam2.imgPath));
                        return;
                    }
                    Logger.debug(TAG, "initLocalParams() videoFilterParam == null -> currentMixRatioValue < 0", null);
                    setImage(CommonUtil.decodeBitmapFile(filterImageParam2.imgPath));
                }
            }
        } else {
            // No pattern saved, but slider values exist: pattern 0 is forced and the flag is set
            // to 0, so the next start restores these values instead of choosing a default.
            Logger.debug(TAG, "initLocalDefaultPrams()", null);
            VideoFilterHelper.VideoFilterParam videoFilterParam2 = (VideoFilterHelper.VideoFilterParam) CommonUtils.getSerializable(AppHelper.getContext(), "current_video_filter_value");
            if (videoFilterParam2 != null) {
                Logger.debug(TAG, "initLocalDefaultPrams()-> videoFilterParam != null", null);
                activateBeautyMode(0);
                CommonUtils.putPreference(AppHelper.getContext(), "is_set_default_custom_beauty", 0);
                CommonUtils.putPreference(AppHelper.getContext(), "currnt_video_filter_pattern", 0);
                if (isCustomBeauty()) {
                    setCustomParams(videoFilterParam2.r, videoFilterParam2.g, videoFilterParam2.b, videoFilterParam2.a);
                } else if (isOriginalBeauty()) {
                    setOriginalGrind(videoFilterParam2.r);
                } else if (isDispatchBeauty()) {
                    float currentMixRatioValue3 = ((Float) CommonUtils.getPreference(AppHelper.getContext(), "current_video_filter_mix_ratio_value", Float.valueOf(-1.0f))).floatValue();
                    VideoFilterHelper.FilterImageParam filterImageParam3 = (VideoFilterHelper.FilterImageParam) CommonUtils.getSerializable(AppHelper.getContext(), "current_video_filter_image_params");
                    if (filterImageParam3 != null) {
                        if (currentMixRatioValue3 >= 0.0f) {
                            Logger.debug(TAG, "initLocalDefaultPrams()-> currentMixRatioValue >= 0", null);
                            setCustomParamsWithImage(videoFilterParam2.r, currentMixRatioValue3, filterImageParam3.imgPath);
                            return;
                        }
                        setGrindWithImage(videoFilterParam2.r, filterImageParam3.imgPath);
                    }
                }
            } else {
                // Nothing saved at all, so the default choice is made from the filter list.
                initLocalDefaultParams();
            }
        }
    }

    /**
     * Unlike the setters, these three checks do not test for null, so they need the proxy already
     * created.
     */
    public boolean isCustomBeauty() {
        return this.beautyFilterProxy.isCustomBeauty();
    }

    public boolean isDispatchBeauty() {
        return this.beautyFilterProxy.isDispatchBeauty();
    }

    public boolean isOriginalBeauty() {
        return this.beautyFilterProxy.isOriginalBeauty();
    }

    /**
     * Routes one level to whichever mode is active: beauty in custom, grind in dispatch, original
     * grind in original. If no mode matches, the value is dropped.
     */
    public void setBeautyLevel(float beautyLevel) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null) {
            if (beautyFilterProxy2.isCustomBeauty()) {
                this.beautyFilterProxy.setBeauty(beautyLevel);
            } else if (this.beautyFilterProxy.isDispatchBeauty()) {
                this.beautyFilterProxy.setGrind(beautyLevel);
            } else if (this.beautyFilterProxy.isOriginalBeauty()) {
                this.beautyFilterProxy.setOriginalGrind(beautyLevel);
            }
        }
    }

    /**
     * Reuses the proxy's current effect level, so only the mode changes.
     */
    public void activateBeautyMode(int effectMode) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null) {
            int beautyLevel = beautyFilterProxy2.getEffectLevel();
            BeautyFilterProxy beautyFilterProxy3 = this.beautyFilterProxy;
            if (beautyFilterProxy3 != null) {
                beautyFilterProxy3.active(beautyLevel, effectMode);
            }
        }
    }

    /**
     * Accepts only levels 0 and 1; any other value, such as 2, is ignored without changing the
     * proxy.
     */
    public void activateFilter(int level) {
        if (beautyFilterProxy != null && (level == 0 || level == 1)) {
            beautyFilterProxy.active(level);
        }
    }

    public void setOriginalGrind(float progress) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null && beautyFilterProxy2.isOriginalBeauty()) {
            this.beautyFilterProxy.setOriginalGrind(progress);
        }
    }

    public void setCustomParams(float beauty, float white, float rosy, float pink) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null && beautyFilterProxy2.isCustomBeauty()) {
            this.beautyFilterProxy.setCustomParams(beauty, white, rosy, pink);
        }
    }

    /**
     * Returns null when no proxy exists; otherwise the array comes straight from the proxy.
     */
    public float[] getCurrentParams() {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null) {
            return beautyFilterProxy2.getCurrentParams();
        }
        return null;
    }

    /**
     * Does nothing unless the proxy is in dispatch mode and imgPath names a non-empty file. The
     * image is set before the two values.
     */
    public void setCustomParamsWithImage(float beauty, float white, String imgPath) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null && beautyFilterProxy2.isDispatchBeauty() && FileUtils.isNonEmptyFile(imgPath)) {
            Bitmap bmp = CommonUtil.decodeBitmapFile(imgPath);
            this.beautyFilterProxy.setImg(bmp);
            this.beautyFilterProxy.setCustomParams(beauty, white);
        }
    }

    /**
     * Same guards as setCustomParamsWithImage, but applies one grind value instead of two
     * parameters.
     */
    public void setGrindWithImage(float progress, String imgPath) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null && beautyFilterProxy2.isDispatchBeauty() && FileUtils.isNonEmptyFile(imgPath)) {
            Bitmap bmp = CommonUtil.decodeBitmapFile(imgPath);
            this.beautyFilterProxy.setImg(bmp);
            this.beautyFilterProxy.setGrind(progress);
        }
    }

    public void setImage(Bitmap img) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null && beautyFilterProxy2.isDispatchBeauty()) {
            this.beautyFilterProxy.setImg(img);
        }
    }

    /**
     * Returns -1 when no proxy exists.
     */
    public int getEffectLevel() {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null) {
            return beautyFilterProxy2.getEffectLevel();
        }
        return -1;
    }

    /**
     * Copies stream parameters onto a fresh local default set: blur and sharp curve points, mid
     * point, x/y/z/w to beauty/white/rosy/pink, and the mixing ratio. Null params pass a null set
     * to every group. Each of the three groups, keyed 0 to 2, holds two programs at indexes 0 and
     * 1. These share one vertex shader and use plus and minus fragment shaders.
     */
    private BaseHardVideoFilter createBeautyFilter(Resources res, StreamParamsEntity.BeautyParams params) {
        BeautyParams beautyParams;
        if (params != null) {
            beautyParams = BeautyParams.getLocalDefaultParams();
            beautyParams.blurBegin = params.blur_begin;
            beautyParams.blurMid = params.blur_mid;
            beautyParams.blurEnd = params.blur_end;
            beautyParams.sharpBegin = params.sharp_begin;
            beautyParams.sharpMid = params.sharp_mid;
            beautyParams.sharpEnd = params.sharp_end;
            beautyParams.midPoint = params.mid_point;
            beautyParams.beauty = params.x;
            beautyParams.white = params.y;
            beautyParams.rosy = params.z;
            beautyParams.pink = params.w;
            beautyParams.mixingRatio = params.mixing_ratio;
        } else {
            beautyParams = null;
        }
        SparseArray<EffectWrapper> groups = new SparseArray<>();
        groups.put(0, EffectWrapper.build(beautyParams).add(0, res, R.raw.beauty_vert, R.raw.beauty_plus_frag).add(1, res, R.raw.beauty_vert, R.raw.beauty_minus_frag));
        groups.put(1, EffectWrapper.build(beautyParams).add(0, res, R.raw.beauty_vert, R.raw.beauty_one_plus_frag).add(1, res, R.raw.beauty_vert, R.raw.beauty_one_minus_frag));
        groups.put(2, EffectWrapper.build(beautyParams).add(0, res, R.raw.beauty_vert, R.raw.beauty_org_plus_frag).add(1, res, R.raw.beauty_vert, R.raw.beauty_org_minus_frag));
        // Every call builds a new proxy, so any values applied to the old one must be applied
        // again, for example through initLocalParams.
        this.beautyFilterProxy = BeautyFilterProxy.create(0, 2, groups);
        return this.beautyFilterProxy;
    }

    /**
     * Ignored unless the proxy exists and is in dispatch mode.
     */
    public void setMixingRatio(float ratio) {
        BeautyFilterProxy beautyFilterProxy2 = this.beautyFilterProxy;
        if (beautyFilterProxy2 != null && beautyFilterProxy2.isDispatchBeauty()) {
            this.beautyFilterProxy.setMixingRatio(ratio);
        }
    }
}
