/*
 * Shows a banner with the unread-message count and routes banner taps to a NewMessageListener.
 * initialize binds the banner view and must run before events arrive. Events 28679 and 28688 make
 * the delegate ask the listener for the unread count. A count of zero or less hides the banner. A
 * positive count either slides the banner in or, once after opening from a notification, calls
 * onBannerClick directly.
 */
package com.ixvivel.android.modules.message_box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.utils.CommonHelper;

/**
 * Shows a banner with the number of new messages.
 */
public class NewMessageDelegate extends BasePresenter {
    @BindView(R.id.new_message_text)
    TextView newMessageText;
    /**
     * True when the screen was opened from a notification. It is cleared on the first event with
     * unread messages.
     */
    private boolean fromNotification = false;

    /**
     * Kept so unbindView can stop a slide still running.
     */
    private ObjectAnimator slideAnimator;

    private NewMessageListener callback;

    public NewMessageDelegate(BaseActivity activity, NewMessageListener callback) {
        super(activity);
        this.callback = callback;
    }

    private void showNewMessageBanner(int unreadCount) {
        if(!isActivityActive()) return;

        newMessageText.setText(getActivity().getString(R.string.message_has_new_message, unreadCount));
        // If the banner is already shown, only its count text changes and no second slide starts.
        if(newMessageText.getVisibility() == View.VISIBLE) return;

        newMessageText.setVisibility(View.VISIBLE);
        // Measuring with unspecified specs gives the text's natural width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        newMessageText.measure(widthSpec, heightSpec);
        int textWidth = newMessageText.getMeasuredWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newMessageText.getLayoutParams();
        lp.width = textWidth;
        // The negative right margin shifts the banner right by its own width. The slide below
        // moves it back by the same amount. Example: at 240 px wide the margin is -240 and
        // translationX goes from 0 to -240.
        lp.rightMargin = -textWidth;
        newMessageText.setLayoutParams(lp);

        // The hardware layer is kept only for the 800 ms slide and turned off when it ends.
        CommonHelper.enableHardwareLayer(getActivity(), newMessageText);
        slideAnimator = ObjectAnimator.ofFloat(newMessageText, View.TRANSLATION_X, 0f, -textWidth);
        slideAnimator.setDuration(800);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CommonHelper.disableHardwareLayer(getActivity(), newMessageText);
            }
        });
        slideAnimator.start();
    }

    @Override
    public void unbindView() {
        // Stops a running slide before the views are released.
        CommonHelper.cancelAnimator(slideAnimator);
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events are ignored once the activity is no longer active.
        if(event == null || !isActivityActive()) return;

        switch (event.getEventCode()) {
            case 28679:
            case 28688:
                // Without a callback the count is 0, so the banner is hidden.
                int unreadCount = callback != null ? callback.getUnreadCount() : 0;
                if(unreadCount <= 0) {
                    newMessageText.setVisibility(View.GONE);
                }
                else if (unreadCount > 0) {
                    // The flag is consumed once. After a notification launch, the first unread
                    // event opens the messages directly instead of showing the banner.
                    if(fromNotification) {
                        fromNotification = false;
                        if(callback != null) callback.onBannerClick();
                    } else {
                        showNewMessageBanner(unreadCount);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void initialize(View bindView, Intent intent) {
        this.bindView(bindView);

        // Set only when the FAST_ENTER_FROM extra equals "NOTIFICATION". A null intent leaves it
        // false.
        if(intent != null) fromNotification = "NOTIFICATION".equals(intent.getStringExtra("FAST_ENTER_FROM"));

        newMessageText.setVisibility(View.GONE);
        newMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageText.setVisibility(View.GONE);
                // Notify the listener that the banner was clicked
                if(callback != null) callback.onBannerClick();
            }
        });
    }

    /**
     * getUnreadCount supplies the banner's count, and onBannerClick runs on a banner tap or after
     * a notification launch.
     */
    public interface NewMessageListener {
        void onBannerClick();
        int getUnreadCount();
    }
}
