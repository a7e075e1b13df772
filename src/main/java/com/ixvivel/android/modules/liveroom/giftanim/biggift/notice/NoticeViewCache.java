/*
 * Keeps one inflated notice layout for the whole process, held through a WeakReference. getView
 * re-inflates it after it has been collected, and otherwise detaches it from its previous parent
 * so it can be added again.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.lang.ref.WeakReference;

public class NoticeViewCache
{
    private WeakReference<View>    viewRef;

    private NoticeViewCache() {
    }

    public View getView()
    {
        if (viewRef == null || viewRef.get() == null)
        {
            LayoutInflater infalter = LayoutInflater.from(AppInitHelper.getContext());
            // The view is inflated with no parent, using the application context from
            // AppInitHelper rather than any activity.
            View view = infalter.inflate(R.layout.nn_liveroom_biggift_notice_item, null);
            viewRef = new WeakReference<>(view);
        }
        else
        {
            ViewGroup del = (ViewGroup) viewRef.get().getParent();
            if (del != null)
            {
                // This removes every child of the old parent, not only the cached view.
                del.removeAllViews();
            }
        }
        return viewRef.get();
    }

    public static class SingletonHolder
    {
        /**
         * Created when SingletonHolder is first touched. JVM class initialisation makes this a
         * single instance.
         */
        static final NoticeViewCache INSTANCE = new NoticeViewCache();
    }
}
