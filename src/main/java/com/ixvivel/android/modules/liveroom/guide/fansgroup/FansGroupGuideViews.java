/*
 * Hands out the portrait, landscape and theater fans-group guide layouts from one shared instance,
 * so each is inflated again only when no earlier copy is still reachable. Each getter inflates
 * with the application context from AppInitHelper and a null root, so the root params of the XML
 * layout are not applied. It then keeps the view only behind a WeakReference. On reuse, the cached
 * view is detached before it is returned, so the caller can add it to a new parent.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.lang.ref.WeakReference;

public class FansGroupGuideViews {
    /**
     * The garbage collector clears this once no view hierarchy holds the guide, and the next
     * getter call then inflates a fresh copy.
     */
    private WeakReference<View> portraitGuide;
    private WeakReference<View> landscapeGuide;
    private WeakReference<View> theaterGuide;

    private FansGroupGuideViews() {
    }

    /**
     * Holder idiom: the single instance is built when this class is first initialised, which the
     * JVM does once under its class-init lock.
     */
    public static class InstanceHolder {
        static final FansGroupGuideViews instance = new FansGroupGuideViews();
    }

    // Cached views are held weakly and detached from their previous parent before reuse.
    public View getPortraitGuide() {
        if (this.portraitGuide == null || this.portraitGuide.get() == null) {
            this.portraitGuide = new WeakReference(LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_fansgroup_guide, null));
        } else {
            ViewGroup preParent = (ViewGroup) this.portraitGuide.get().getParent();
            if (preParent != null) {
                // removeAllViews empties the whole previous parent, not just this guide, so any
                // other children of that parent are removed too.
                preParent.removeAllViews();
            }
        }
        return this.portraitGuide.get();
    }

    public View getLandscapeGuide() {
        if (this.landscapeGuide == null || this.landscapeGuide.get() == null) {
            this.landscapeGuide = new WeakReference(LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_fansgroup_landscape_guide, null));
        } else {
            ViewGroup preParent = (ViewGroup) this.landscapeGuide.get().getParent();
            if (preParent != null) {
                preParent.removeAllViews();
            }
        }
        return this.landscapeGuide.get();
    }

    public View getTheaterGuide() {
        if (this.theaterGuide == null || this.theaterGuide.get() == null) {
            this.theaterGuide = new WeakReference(LayoutInflater.from(AppInitHelper.getContext()).inflate(R.layout.nn_fansgroup_threater_guide, null));
        } else {
            ViewGroup preParent = (ViewGroup) this.theaterGuide.get().getParent();
            if (preParent != null) {
                preParent.removeAllViews();
            }
        }
        return this.theaterGuide.get();
    }
}
