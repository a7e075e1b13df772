/*
 * Shows a task-progress web page in a slide-in panel that is inflated into the given
 * CoordinatorLayout instead of a framework Dialog. show stores its arguments and builds the panel
 * once, as a 375dp right-hand column or a full-width bottom sheet of the given height. It then
 * loads a BrowserFragment for the host and level task and plays the entry animation. hide plays
 * the matching exit animation; when that ends it detaches the view and fragment, posts event 8341
 * and asks the delegate to refresh. In between, updateProgress forwards live progress to the page.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthTaskProgress;
import com.ixvivel.android.modules.webview.BrowserFragment;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import org.greenrobot.eventbus.EventBus;

public class MonthTaskProgressDialog {
    private final CoordinatorLayout coordinatorLayout;
    private final Context context;
    /**
     * Set by each build in show and cleared by removeBrowserFragment; updateProgress does nothing
     * while it is null.
     */
    private BrowserFragment browserFragment;
    private androidx.fragment.app.FragmentManager fragmentManager;
    private int hostId;
    private long levelTaskId;
    private PageLoadListener listener;
    /**
     * The inflated panel; isShowing depends on it being attached and visible.
     */
    private View progressView;
    private boolean fromRight;
    /**
     * Bottom-panel height in pixels; the right-hand layout ignores it.
     */
    private int height;
    /**
     * True from the start of the exit animation until its end, so repeated hide calls are ignored.
     */
    private boolean dismissing;
    private MonthTaskDelegate delegate;
    private DialogInterface.OnDismissListener dismissListener;

    private View outTouchLayout;
    private View animView;

    /**
     * containerView must be a CoordinatorLayout, otherwise the cast throws ClassCastException.
     */
    public MonthTaskProgressDialog(Context context, View containerView) {
        this.context = context;
        this.coordinatorLayout = (CoordinatorLayout) containerView;
    }

    /**
     * commit only queues the removal. If the transaction throws, the exception is printed and
     * browserFragment keeps its reference.
     */
    private void removeBrowserFragment() {
        try {
            if (this.fragmentManager != null && this.browserFragment != null) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                transaction.remove(this.browserFragment);
                transaction.commit();
                this.browserFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is cleared only when the view had a parent.
     */
    private void removeProgressView() {
        View view = this.progressView;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.progressView.getParent()).removeView(this.progressView);
            this.progressView = null;
        }
    }

    public boolean isShowing() {
        View view = this.progressView;
        // isShown needs the view and every ancestor to be visible and attached, so a panel set to
        // GONE reads as not showing.
        return view != null && view.isShown();
    }

    public void setListener(PageLoadListener pageLoadListener) {
        this.listener = pageLoadListener;
    }

    /**
     * Event 8342 is posted and the receive view is dismissed on every call, even when the panel is already up.
     * In that case the stored arguments are replaced but the view and page are not rebuilt.
     */
    public void show(androidx.fragment.app.FragmentManager fragmentManager, int hostId, long levelTaskId, boolean fromRight, int height, MonthTaskDelegate monthTaskDelegate) {
        AppUtils.postEvent(8342, EventBus.getDefault());
        this.fragmentManager = fragmentManager;
        this.hostId = hostId;
        this.levelTaskId = levelTaskId;
        this.fromRight = fromRight;
        this.height = height;
        this.delegate = monthTaskDelegate;
        MonthTaskDelegate currentDelegate = this.delegate;
        if (currentDelegate != null) {
            currentDelegate.dismissReceiveView();
        }
        // A panel that exists but is not shown is removed first, so the container never holds two.
        if (this.coordinatorLayout != null && !isShowing()) {
            removeProgressView();
            this.progressView = LayoutInflater.from(this.context).inflate(R.layout.nn_room_month_task_progress_desc_dialog, null);
            this.coordinatorLayout.addView(this.progressView);
            this.progressView.setVisibility(View.VISIBLE);
            this.outTouchLayout = this.progressView.findViewById(R.id.out_touch_layout);
            this.animView = this.progressView.findViewById(R.id.v_dialog_anim);
            this.outTouchLayout.setOnClickListener(new OutTouchClickListener(this));
            if (this.fromRight) {
                // Right-hand panel: 375dp wide, full height, aligned to the parent's end.
                RelativeLayout.LayoutParams layoutParams = AppUtils.createLayoutParams(ScreenUtils.dpToPx(this.context, 375.0f), ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_END);
                this.animView.setLayoutParams(layoutParams);
            } else {
                // Bottom panel: full width, the caller's height in pixels, aligned to the bottom.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.animView.setLayoutParams(layoutParams);
            }
            try {
                int currentHostId = this.hostId;
                long currentLevelTaskId = this.levelTaskId;
                String h5SvrUrl = DispatcherUrls.getH5SvrUrl();
                // With server URL S, hostId 12 and levelTaskId 34 the page is
                // S/views/task_detail_user.html?hostid=12&levelTaskId=34&__header=0. When no
                // server URL is set, the fragment gets an empty URL.
                this.browserFragment = BrowserFragment.createWithUrl(CommonUtils.isNotEmpty((CharSequence) h5SvrUrl) ? "${server_url}/views/task_detail_user.html?hostid=${hostid}&levelTaskId=${levelTaskId}&__header=0".replace("${server_url}", h5SvrUrl).replace("${hostid}", String.valueOf(currentHostId)).replace("${levelTaskId}", String.valueOf(currentLevelTaskId)) : "");
                // The page's close callback is passed on as onPageLoaded; it does not hide the
                // panel itself.
                this.browserFragment.setBackListener(new BrowserFragment.OnCloseListener() {
                    @Override
                    public void onClose() {
                        if (MonthTaskProgressDialog.this.listener != null) {
                            MonthTaskProgressDialog.this.listener.onPageLoaded();
                        }
                    }
                });
                // A null fragmentManager throws here and is caught, so the panel still animates
                // in, but without a page.
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                transaction.replace(R.id.rl_browser, this.browserFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The entry animation matches the side: r2l_in for right panels and push_in for bottom
            // ones.
            Animation loadAnimation = AnimationUtils.loadAnimation(this.context, this.fromRight ? R.anim.nn_dialog_r2l_in : R.anim.nn_dialog_push_in);
            this.animView.startAnimation(loadAnimation);
        }
    }

    public void hide() {
        // Ignored unless the panel is showing, no exit animation is running, and the animated view
        // exists.
        if (isShowing() && !this.dismissing && this.animView != null) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.context, this.fromRight ? R.anim.nn_dialog_r2l_out : R.anim.nn_dialog_push_out);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Teardown order: hide the panel, notify the dismiss listener, clear
                    // dismissing, detach the view, drop the page listener, remove the fragment,
                    // post event 8341, then let the delegate refresh its state.
                    if (MonthTaskProgressDialog.this.progressView != null) {
                        MonthTaskProgressDialog.this.progressView.setVisibility(View.GONE);
                        if (MonthTaskProgressDialog.this.dismissListener != null) {
                            MonthTaskProgressDialog.this.dismissListener.onDismiss((DialogInterface) null);
                        }
                        MonthTaskProgressDialog.this.dismissing = false;
                        MonthTaskProgressDialog.this.removeProgressView();
                        // The page listener is dropped here, so a later show needs setListener
                        // again to get callbacks.
                        MonthTaskProgressDialog.this.listener = null;
                        MonthTaskProgressDialog.this.removeBrowserFragment();
                        AppUtils.postEvent(8341, EventBus.getDefault());
                        if (MonthTaskProgressDialog.this.delegate != null) {
                            MonthTaskProgressDialog.this.delegate.refreshState();
                        }
                    }
                }
            });
            // Set before the animation starts, so a second outside tap during it returns early.
            this.dismissing = true;
            this.animView.startAnimation(loadAnimation);
        }
    }

    /**
     * Progress that arrives while no page exists is dropped.
     */
    public void updateProgress(OnMonthTaskProgress monthTaskProgress) {
        BrowserFragment currentFragment = this.browserFragment;
        if (currentFragment != null) {
            currentFragment.setMonthTaskProgress(monthTaskProgress);
        }
    }

    /**
     * Installed by setListener and cleared at the end of each hide.
     */
    public interface PageLoadListener {
        void onPageLoaded();
    }
}
