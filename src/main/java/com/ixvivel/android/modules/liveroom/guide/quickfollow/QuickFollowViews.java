/*
 * Caches one inflated view per guide layout in a process-wide singleton so later shows reuse it.
 * Each getter returns the cached view if its weak reference still holds one, after removing every
 * child from that view's current parent. Otherwise it inflates the layout with no parent and
 * stores a new weak reference. Because the references are weak, a view held nowhere else may be
 * collected and is then inflated again.
 */
package com.ixvivel.android.modules.liveroom.guide.quickfollow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.lang.ref.WeakReference;

public class QuickFollowViews {

    /**
     * The instance is created when InstanceHolder is first initialized, which getInstance
     * triggers.
     */
    public static class InstanceHolder {
        static final QuickFollowViews instance = new QuickFollowViews();
    }

    public static QuickFollowViews getInstance() {
        return InstanceHolder.instance;
    }

    private QuickFollowViews() {
    }

    private WeakReference<View> portraitGuide;
    private WeakReference<View> landscapeGuide;
    private WeakReference<View> theaterGuide;
    private WeakReference<View> trailerAnimation;

    public View getPortraitGuide() {
        if (null != portraitGuide && null != portraitGuide.get()) {
            ViewGroup viewGroup = (ViewGroup) portraitGuide.get().getParent();
            if (null != viewGroup) {
                // Clearing the whole parent detaches the view so it can be added elsewhere, and
                // also removes any siblings it had there.
                viewGroup.removeAllViews();
            }
        } else {
            // Inflating with a null parent leaves the layout params to the caller; QuickFollowView
            // supplies them in addView.
            View view = LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_follow_guide, null);
            portraitGuide = new WeakReference<>(view);
        }
        return portraitGuide.get();
    }

    public View getLandscapeGuide() {
        if (null != landscapeGuide && null != landscapeGuide.get()) {
            ViewGroup viewGroup = (ViewGroup) landscapeGuide.get().getParent();
            if (null != viewGroup) {
                viewGroup.removeAllViews();
            }
        } else {
            View view = LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_follow_guide_landscape, null);
            landscapeGuide = new WeakReference<>(view);
        }
        return landscapeGuide.get();
    }

    public View getTheaterGuide() {
        if (null != theaterGuide && null != theaterGuide.get()) {
            ViewGroup viewGroup = (ViewGroup) theaterGuide.get().getParent();
            if (null != viewGroup) {
                viewGroup.removeAllViews();
            }
        } else {
            View view = LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_follow_guide_threater, null);
            theaterGuide = new WeakReference<>(view);
        }
        return theaterGuide.get();
    }

    public View getTrailerAnimation() {
        if (null != trailerAnimation && null != trailerAnimation.get()) {
            ViewGroup viewGroup = (ViewGroup) trailerAnimation.get().getParent();
            if (null != viewGroup) {
                viewGroup.removeAllViews();
            }
        } else {
            View view = LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_trailer_animation, null);
            trailerAnimation = new WeakReference<>(view);
        }
        return trailerAnimation.get();
    }
}
