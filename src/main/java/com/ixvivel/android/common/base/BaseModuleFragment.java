/*
 * Base for module fragments on top of the core BaseModuleFragment, with the view taken from
 * getLayoutResId. onViewCreated records the activity, binds ButterKnife fields and registers a
 * sticky EventBus subscription. onDestroyView unregisters, unbinds and dismisses any progress
 * dialog, and onAttach records the host under two more names. The resumed flag routes events to
 * onStickyEvent as well as onEvent while the page is resumed, and a LoadingAndRetryManager made by
 * initLoadingManager backs the show methods. Key handling through the BaseActivity is opt-in with
 * addToActivity and removeFromActivity, and the string lookups share one fallback for a missing
 * resource.
 */
package com.ixvivel.android.common.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.CommonUtils;
import app.util.ui.StatusBarUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryManager;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.views.dialog.CommonProgressDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.base.event.KeyEventDispatcher.KeyDownListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import theme.support.content.res.ColorResolver;

public abstract class BaseModuleFragment extends com.pribevel.base.core.BaseModuleFragment
        implements KeyDownListener {
    /**
     * True from onViewCreated until onDestroyView; the view-state checks isViewReady,
     * isViewPrepared, isPrepared and isViewActive all read it.
     */
    public boolean viewCreated = false;
    /**
     * Set in onViewCreated and, unlike in BaseDialogFragment, not cleared in onDestroyView;
     * showToast and showFailMessage pass it to ToastUtils as is.
     */
    public Activity activity;
    /** The host activity from onAttach on, under the names the Kotlin fragments read. */
    public Activity mContext;
    public Activity mActivity;
    protected LoadingAndRetryManager loadingManager;
    /**
     * True between onResume and onPause; read by isPageResumed, isFragmentResumed and the event
     * router.
     */
    protected boolean resumed = false;
    private Unbinder unbinder;
    /**
     * Built by the first showProgress and dropped by dismissProgress.
     */
    private CommonProgressDialog progressDialog;

    /** What the fragments call once their data is shown: the content replaces the loading view. */
    protected void showLoading2() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    public void showContent() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    public void showRetry() {
        if (loadingManager != null) {
            loadingManager.showRetry();
        }
    }

    protected void hideLoadingView() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    public void removeFromActivity() {
        // Undoes addToActivity; it does nothing while getActivity() is null.
        if (getBaseActivity() != null) {
            getBaseActivity().removeKeyListener(this);
        }
    }

    public abstract int getLayoutResId();

    protected void initLoadingManager(Object contentRootView, LoadingAndRetryConfig config) {
        // The manager starts showing the content.
        loadingManager = LoadingAndRetryManager.create(contentRootView, config);
        loadingManager.showContent();
    }

    protected void postEvent(EventWrapper wrapper) {
        EventBus.getDefault().post(wrapper);
    }

    @Override
    public ArrayMap<String, PageConfig> getModules() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false means this fragment does not consume the key.
        return false;
    }

    /** Sticky: a fragment whose view comes after the room's enter answer (45316) gets it on registering. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper != null) {
            onEvent(wrapper);
            // At registration in onViewCreated the page is not yet resumed, so a stored sticky
            // event reaches onEvent only. onStickyEvent sees only the events that arrive while the
            // page is resumed.
            if (resumed) {
                onStickyEvent(wrapper);
            }
        }
    }

    protected void onEvent(EventWrapper eventWrapper) {

    }

    protected void onStickyEvent(EventWrapper eventWrapper) {

    }

    public int getColor(int colorRes) {
        return getResources().getColor(colorRes);
    }

    public String getStringOrEmpty(int resId) {
        try {
            // Only a missing resource id maps to ""; a null host activity is not caught here and
            // throws.
            return getBaseActivity().getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public void postEventId(int eventId) {
        EventWrapper<Integer> wrapper = new EventWrapper<>(eventId);
        postEvent(wrapper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResId() > 0) {
            // The null root means the layout's root keeps none of its layout_ attributes from the
            // XML.
            return inflater.inflate(getLayoutResId(), null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Both names hold the same object; getActivity() is non-null once super.onAttach has run.
        mContext = mActivity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        EventBus.getDefault().unregister(this);
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Closes the progress dialog so it does not outlive the view.
        dismissProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        activity = getActivity();
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws on a second register of the same subscriber, and the view can be
        // recreated. Registered once the views are bound: a sticky event is handled at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (ScreenUtils.needsAdaptation()) {
            ViewPagerAware viewPagerAware = getClass().getAnnotation(ViewPagerAware.class);
            if (viewPagerAware != null && viewPagerAware.inViewPager()) {
                ScreenUtils.adaptView(view);
            }
        }
    }

    public void dismissProgress() {
        // Dismisses only when showing, then drops the reference so the next showProgress builds a
        // fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public boolean isPageResumed() {
        return resumed;
    }

    public boolean isFragmentResumed() {
        return resumed;
    }

    public void addToActivity() {
        if (getBaseActivity() != null) {
            getBaseActivity().addKeyListener(this);
        }
    }

    public void showProgress(String message) {
        // A second call reuses the dialog and only replaces its message; the first call builds one
        // with progress 0.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            progressDialog = new CommonProgressDialog(getActivity());
            progressDialog.setProgress(0);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void showToast(String content) {
        ToastUtils.show(activity, content);
    }

    public void showFailMessage(FailEntity failEntity, String defaultMessage) {
        // For example, code 7 with message "No network" shows "No network"; code 0, a null entity
        // or an empty message shows defaultMessage.
        String msg = (failEntity != null && failEntity.code > 0 && CommonUtils.isNotEmpty(failEntity.message))
                ? failEntity.message : defaultMessage;
        ToastUtils.show(activity, msg);
    }

    // Picks the status bar icon mode depending on whether the theme background is white.
    public void setStatusBarMode(BaseActivity activity) {
        // Below API 23 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The match is on the exact ARGB value: only opaque white (0xFFFFFFFF) selects
            // setLightMode, and every other color, even near white, selects setDarkMode.
            if (ColorResolver.getColor(activity, R.color.color_theme_background_color) == Color.WHITE) {
                StatusBarUtil.setLightMode(activity);
            } else {
                StatusBarUtil.setDarkMode(activity);
            }
        }
    }

    public String getResString(int resId) {
        return getStringOrEmpty(resId);
    }

    /** Resumed and not hidden; a pager's page off screen counts, so what it shows is in place when its tab is picked. */
    public boolean isFragmentVisible() {
        return isResumed() && !isHidden();
    }

    /**
     * isViewReady, isViewPrepared and isPrepared each return isViewCreated unchanged.
     */
    public boolean isViewReady() {
        return isViewCreated();
    }

    public boolean isViewPrepared() {
        return isViewCreated();
    }

    public boolean isPrepared() {
        return isViewCreated();
    }

    /** The view exists and the fragment is still attached to a live activity. */
    public boolean isViewActive() {
        return isViewCreated() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * getStringById, getStringRes and getResString all end in getStringOrEmpty, so a missing id
     * gives "".
     */
    public String getStringById(int resId) {
        return getStringOrEmpty(resId);
    }

    public String getStringRes(int resId) {
        return getStringOrEmpty(resId);
    }
}
