/*
 * Keeps the beauty and filter settings that outlive a single dialog: it loads the saved parameter
 * object, mix ratio and image parameters in its constructor, and the dialog's seek bar listeners
 * update and save them through the callback wrapper. It also opens and closes one
 * BeautyFilterDialog at a time, giving it the shared VideoFilterManager and a callback that points
 * back to this helper.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.content.Context;
import android.content.DialogInterface;

import app.util.CommonUtils;

import com.ixvivel.android.common.base.BaseActivity;

import java.io.Serializable;

/**
 * 负责保存美颜和滤镜状态
 */
public class VideoFilterHelper {
    private VideoFilterManager videoFilterManager;
    private BeautyFilterDialog beautyFilterDialog;
    /**
     * May be null when nothing was saved; the listeners call resetFilterParam before writing to
     * it.
     */
    VideoFilterParam filterParam;
    FilterImageParam imageParam;
    /**
     * Starts at -1 and is replaced in the constructor by the value saved under the mix ratio key;
     * MixingRatioSeekListener updates and saves it.
     */
    float mixRatio = -1f;
    Context context;
    public VideoFilterHelper(Context context, VideoFilterManager videoFilterManager) {
        this.videoFilterManager = videoFilterManager;
        this.context = context;
        // All three values are read under fixed keys; the parameter key is the same one
        // saveFilterParam writes.
        filterParam = (VideoFilterParam) CommonUtils.readObject2(this.context, "current_video_filter_value");
        mixRatio = (float) CommonUtils.getPreference(this.context,"current_video_filter_mix_ratio_value", -1f);
        imageParam = (FilterImageParam) CommonUtils.readObject2(this.context, "current_video_filter_image_params");
    }


    /**
     * Always replaces filterParam with a new object; if the manager has no current values, all
     * four fields stay 0.
     */
    void resetFilterParam() {
        filterParam = new VideoFilterParam();
        // Indices 0 to 3 are copied into r, g, b and a in that order, matching the layout of the
        // manager's parameters.
        float[] values = videoFilterManager.getCurrentParams();
        if (values != null) {
            filterParam.r = values[0];
            filterParam.g = values[1];
            filterParam.b = values[2];
            filterParam.a = values[3];
        }
    }

    /**
     * Saves whatever filterParam holds at the moment of the call.
     */
    public void saveFilterParam() {
        CommonUtils.putSerializable(context, "current_video_filter_value", filterParam);
    }

    /**
     * The manager and callback are set before showDialog, because the dialog's onViewCreated reads
     * both.
     */
    public void showBeautyDialog(BaseActivity activity, DialogInterface.OnDismissListener dismissListener) {
        // While a dialog from this helper is showing, further calls do nothing, so two panels are
        // never stacked.
        if (beautyFilterDialog != null && beautyFilterDialog.getDialog() != null && beautyFilterDialog.getDialog().isShowing()) {
            return;
        }
        beautyFilterDialog = new BeautyFilterDialog();
        if (dismissListener != null) {
            beautyFilterDialog.setOnDismissListener(dismissListener);
        }
        beautyFilterDialog.setVideoFilterManager(videoFilterManager);
        beautyFilterDialog.setFilterChangeListener(new VideoFilterHelperCallback(this));
        // Any exception from showing is printed and swallowed, and the new dialog stays
        // referenced.
        try {
            beautyFilterDialog.showDialog(activity.getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; dismissAllowingStateLoss lets
     * this work even after the activity has saved its state.
     */
    public void dismissBeautyDialog() {
        try {
            if (beautyFilterDialog != null && beautyFilterDialog.getDialog() != null
                    && beautyFilterDialog.getDialog().isShowing()) {
                beautyFilterDialog.dismissAllowingStateLoss();
                beautyFilterDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved under its own key and loaded in the constructor; a filter id paired with an image
     * path.
     */
    public static class FilterImageParam implements Serializable {
        public int filterId;
        public String imgPath;

        public FilterImageParam(int filterId, String imgPath) {
            this.filterId = filterId;
            this.imgPath = imgPath;
        }
    }

    // r: beauty level, g: white, b: rosy, a: pale
    public static class VideoFilterParam implements Serializable {
        public float g;
        public float r;
        public float b;
        public float a;
    }

    // gives the dialog's seek bar listeners access to this helper
    static class VideoFilterHelperCallback implements BeautyFilterDialog.FilterChangeListener {
        /**
         * The seek bar and reset listeners cast the dialog's change listener to this class to
         * reach this field.
         */
        VideoFilterHelper helper;
        public VideoFilterHelperCallback(VideoFilterHelper helper) {
            this.helper = helper;
        }
    }
}
