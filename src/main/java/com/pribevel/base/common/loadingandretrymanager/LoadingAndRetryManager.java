/*
 * Wraps an existing content view in a LoadingAndRetryLayout so the loading, empty, retry and
 * content states can be switched in place. The constructor finds the content's parent and puts the
 * new layout in the content's slot, then moves the content inside it. State views come from the
 * config first and then from the static defaults. After construction, the show methods only
 * forward to the layout, which starts out showing the content.
 */
package com.pribevel.base.common.loadingandretrymanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * loadingLayoutId > loadingView > LoadingLayout(defaultLoadingId)
 */
public class LoadingAndRetryManager {

    /**
     * Process-wide fallback layout ids, used only when a config gives neither an id nor a view for
     * that state; 0 means no fallback is set.
     */
    public static int defaultLoadingRes = 0;
    public static int defaultEmptyRes = 0;
    public static int defaultErrorRes = 0;

    private LoadingAndRetryLayout layout;
    /**
     * Used when create receives a null config; it supplies no views and does nothing on retry, so
     * only the static defaults apply.
     */
    private LoadingAndRetryConfig defaultCallback = new LoadingAndRetryConfig() {
        @Override
        public void onRetry(View v) {
        }
    };

    private LoadingAndRetryManager(Object context, LoadingAndRetryConfig callback) {

        if (null == callback) {
            callback = defaultCallback;
        }



        // Each branch picks the ViewGroup whose child is replaced and a Context to build the
        // wrapper with: the activity's android.R.id.content, the parent of the fragment's root
        // view, or the view's own parent.
        ViewGroup target;
        Context activityContext;
        if (context instanceof Activity) {
            activityContext = (Activity) context;
            target = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        } else if (context instanceof Fragment) {
            activityContext = ((Fragment) context).getActivity();
            target = (ViewGroup) ((Fragment) context).getView().getParent();
        } else if (context instanceof View) {
            target = (ViewGroup) ((View) context).getParent();
            activityContext = ((View) context).getContext();
        } else {
            throw new IllegalArgumentException("the argument's type must be Fragment or Activity: init(context)");
        }
        // For an Activity or Fragment the content is taken to be child 0; for a View the loop
        // finds its real index, so a view at index 2 of 3 is replaced at index 2 and its siblings
        // keep their order.
        int index = 0;
        View oldContent = null;
        int childCount = target.getChildCount();
        if (context instanceof View) {
            View uContext = (View) context;
            oldContent = uContext;
            // find the view's location
            for (int i = 0; i < childCount; i++) {
                if (target.getChildAt(i) == uContext) {
                    index = i;
                    break;
                }
            }
        } else {
            oldContent = target.getChildAt(0);
        }
        // The content must be detached before the new layout can adopt it, because an Android view
        // can have only one parent.
        target.removeView(oldContent);

        // create new layout contain oldContent
        LoadingAndRetryLayout layout = new LoadingAndRetryLayout(activityContext, null);
        // The wrapper takes over the content's old layout params, so it fills exactly the slot the
        // content had, and the content then matches the wrapper's size.
        target.addView(layout, index, oldContent.getLayoutParams());

        oldContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // init the loadingandretryview addview
        layout.setContentView(oldContent);

        // init the loadingLayoutId
        if (0 != callback.getLoadingLayoutId() || null != callback.getLoadingView()) {
            if (callback.getLoadingLayoutId() != 0)
                layout.setLoadingLayout(callback.getLoadingLayoutId());
            else
                layout.setLoadingView(callback.getLoadingView());
        } else if (0 != defaultLoadingRes) {
            layout.setLoadingLayout(defaultLoadingRes);
        }

        if (callback.hasEmptyLayout()) {
            if (callback.getEmptyLayoutId() != 0)
                layout.setEmptyLayout(callback.getEmptyLayoutId());
            else
                layout.setEmptyView(callback.getEmptyView());
        } else if (0 != defaultEmptyRes) {
            layout.setEmptyLayout(defaultEmptyRes);
        }
        // init the retryView
        if (0 != callback.getRetryLayoutId() || null != callback.getRetryView()) {
            if (callback.getRetryLayoutId() != 0)
                layout.setRetryLayout(callback.getRetryLayoutId());
            else
                layout.setRetryView(callback.getRetryView());
        } else if (0 != defaultErrorRes) {
            layout.setRetryLayout(defaultErrorRes);
        }

        // Hands the config the retry view through onRetry and then the empty view through
        // onViewAttached, after all state views have been set.
        callback.onRetry(layout.getRetryView());
        layout.getLoadingView();
        callback.onViewAttached(layout.getEmptyView());
        // A new manager starts out showing the content.
        layout.showContent();

        this.layout = layout;
    }


    /**
     * The only way to build a manager. The context must be an Activity, a Fragment or a View, or
     * the constructor throws IllegalArgumentException; the callback may be null.
     */
    public static LoadingAndRetryManager create(Object context, LoadingAndRetryConfig callback) {
        return new LoadingAndRetryManager(context, callback);
    }

    /**
     * show loading layout and hide other layout
     */
    public void showLoading() {
        layout.showLoading();
    }

    /**
     * show empty layout and hide other layout
     */
    public void showEmpty() {
        layout.showEmpty();
    }

    /**
     * show onContent layout and hide other layout
     */
    public void showContent() {
        layout.showContent();
    }

    /**
     * show retry layout and hide other layout
     */
    public void showRetry() {
        layout.showRetry();
    }
}
