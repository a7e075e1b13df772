/*
 * Base for DialogFragments whose view comes from getLayoutResId. Once the view exists,
 * onViewCreated records the activity, registers on the default EventBus and binds ButterKnife
 * fields; onDestroyView undoes these steps and clears the activity. The resumed flag, kept by
 * onResume and onPause, decides whether an incoming event also reaches onStickyEvent besides
 * onEvent. A LoadingAndRetryManager made by initLoadingManager backs the show methods, and the
 * toast helpers do nothing while no activity is recorded.
 */
package com.ixvivel.android.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.base.event.KeyEventDispatcher.KeyDownListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment implements KeyDownListener {
    /**
     * Set in onViewCreated and cleared in onDestroyView; showToast and showFailMessage return
     * early while it is null.
     */
    public Activity activity;
    protected boolean viewCreated = false;
    /**
     * True between onResume and onPause; it gates onStickyEvent.
     */
    public boolean resumed = false;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    protected LoadingAndRetryManager loadingManager;

    /**
     * Until this runs, loadingManager is null and every show method returns without effect.
     */
    protected void initLoadingManager(Object contentRootView, LoadingAndRetryConfig config) {
        // The manager starts showing the content.
        loadingManager = LoadingAndRetryManager.create(contentRootView, config);
        loadingManager.showContent();
    }

    public void showLoading() {
        // its callers call it once their rows are in (a rank's answer, a finished request)
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    public void showContent() {
        if (loadingManager != null) {
            loadingManager.showEmpty();
        }
    }

    public void showRetry() {
        if (loadingManager != null) {
            loadingManager.showRetry();
        }
    }

    public void hideLoading() {
        // its callers call it before they ask again (a retry, the first request)
        if (loadingManager != null) {
            loadingManager.showLoading();
        }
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

    public void postEvent(EventWrapper wrapper) {
        EventBus.getDefault().post(wrapper);
    }

    public String getStringFromActivity(int resId) {
        return getBaseActivity().getResources().getString(resId);
    }

    public void postEventId(int eventId) {
        EventWrapper<Integer> wrapper = new EventWrapper<>(eventId);
        postEvent(wrapper);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Unregistering along with the view means no event is handled against destroyed views;
        // onViewCreated registers again if the view is recreated.
        EventBus.getDefault().unregister(this);
        if (null != unbinder) {
            // Drops the ButterKnife references to the destroyed views.
            unbinder.unbind();
        }
        dismissProgress();
        // From here until the next onViewCreated, the toast helpers do nothing.
        activity = null;
    }

    public abstract int getLayoutResId();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper != null) {
            onEvent(wrapper);
            // An event arriving while the dialog is paused reaches onEvent only; the same event
            // while resumed reaches both hooks.
            if (resumed) {
                onStickyEvent(wrapper);
            }
        }
    }

    protected void onEvent(EventWrapper eventWrapper) {

    }

    protected void onStickyEvent(EventWrapper eventWrapper) {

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
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        unbinder = ButterKnife.bind(this, view);
        // The adaptation applies only to subclasses annotated ViewPagerAware with inViewPager set
        // to true.
        if (ScreenUtils.needsAdaptation()) {
            ViewPagerAware viewPagerAware = getClass().getAnnotation(ViewPagerAware.class);
            if (viewPagerAware != null && viewPagerAware.inViewPager()) {
                ScreenUtils.adaptView(view);
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public BaseActivity getBaseActivity() {
        // Null while detached; a host that is not a BaseActivity throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    // Applies the immersive system UI flags while the window is not focusable, then restores focus.
    protected void setImmersive() {
        // getDialog() must already be non-null, so this can only run once the dialog has been
        // created.
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getDialog().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        }
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Only the live room, game room and playback screens answer true (BaseActivity.isLandscapeLayout).
     */
    public boolean isLandscape() {
        BaseActivity activity = getBaseActivity();
        return activity != null && activity.isLandscapeLayout();
    }

    public boolean isPageResumed() {
        return resumed;
    }

    public void showToast(String content){
        if(activity == null){
            return;
        }
        ToastUtils.show(activity,content);
    }

    public void showFailMessage(FailEntity failEntity, String defaultMessage) {
        if(activity == null){
            return;
        }
        // Worked cases: a null entity or code 0 gives defaultMessage; code 3 with message
        // "Timeout" gives "Timeout"; code 3 with an empty message gives defaultMessage.
        String  msg = failEntity != null
                && failEntity.code > 0
                && CommonUtils.isNotEmpty(failEntity.message)
                        ? failEntity.message : defaultMessage;
        ToastUtils.show(activity,msg);
    }

    public String getResString(int resId) {
        return getStringFromActivity(resId);
    }

    public boolean isShowing() {
        // False before the dialog is created and after it is released.
        return getDialog() != null && getDialog().isShowing();
    }

    public void showError() {
        // Error and retry share the one retry view.
        showRetry();
    }

    public void showEmpty() {
        if (loadingManager != null) {
            loadingManager.showEmpty();
        }
    }

    public void postEventCode(int eventCode) {
        postEventId(eventCode);
    }

    protected void initLoadingAndRetry(Object contentRootView, LoadingAndRetryConfig config) {
        initLoadingManager(contentRootView, config);
    }

    protected void setImmersiveMode() {
        setImmersive();
    }

    /** Added to a screen that is not finishing. */
    public boolean isFragmentAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isFragmentResumed() {
        // Reads the framework state rather than the resumed field, though both follow onResume and
        // onPause.
        return isResumed();
    }
}
