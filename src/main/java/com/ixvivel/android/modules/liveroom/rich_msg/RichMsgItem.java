/*
 * Shows one scrolling message. show takes a pooled view, fills it with the broadcast's rich text
 * and sizes it. It places the view just past the container's end edge and slides it across with a
 * linear ObjectAnimator. State goes from -1 to 0 when the scroll starts, and to 1 when a delayed
 * runnable says the next message may follow. It becomes 2 when the animation ends, at which point
 * the view returns to the pool and done fires. hide cuts this short.
 */
package com.ixvivel.android.modules.liveroom.rich_msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.nonorichtext.NonoRichTextView;
import com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard.MsgBoardViewPool;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;

import app.util.common.AppUtils;

public class RichMsgItem {
    /**
     * Values are -1 before show, 0 while too close to the start, 1 once a follower may start and 2
     * after the animation ends. RichMsgBoard.isIdle treats values below 1 as busy.
     */
    private int state = -1;
    private Context context;
    private RelativeLayout container;
    private View itemView;
    private WeakHandler handler;
    private MsgBoardViewPool boardHost;
    private ObjectAnimator animator;
    public RichMsgItem(Context context, RelativeLayout container, WeakHandler handler, MsgBoardViewPool boardHost) {
        this.context = context;
        this.container = container;
        this.handler = handler;
        this.boardHost = boardHost;
    }

    public int getState() {
        return state;
    }
    public interface Callback {
        void done(RichMsgItem item);

        void requestNext(RichMsgItem item);
    }

    public void show(OnBroadcastEntityV2 entity, final Callback callback) {
        itemView = boardHost.obtainView();
        NonoRichTextView msgText = (NonoRichTextView) itemView.findViewById(R.id.board_text);
        msgText.setUseLevelImage(true);
        msgText.getImageSpans();
        msgText.setRichText(entity.msg);
        // The width is at least 175dp. If the measured text plus the total image height plus 45dp
        // is wider, that value is used.
        int maxWidth = ScreenUtils.dpToPx(context, 175);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // UNSPECIFIED specs give the text's natural width, not limited by the container.
        msgText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int msgWidth = msgText.getMeasuredWidth();
        int textWidth = msgWidth + msgText.getTotalImageHeight() + ScreenUtils.dpToPx(context, 45);
        maxWidth = maxWidth > textWidth ? maxWidth : textWidth;

        int msgHeight = ScreenUtils.dpToPx(context, 40);
        RelativeLayout.LayoutParams layoutParams = AppUtils.createLayoutParams(maxWidth, msgHeight, RelativeLayout.ALIGN_PARENT_END);
        // A negative end margin of the full width puts the view entirely beyond the container's
        // end edge before the animation moves it in.
        layoutParams.setMarginEnd(-maxWidth);
        itemView.setLayoutParams(layoutParams);
        container.addView(itemView);
        // Scroll across the whole screen width plus the item's own width
        final int startPos = 0;
        // In RTL the lane runs the other way, so the translation is positive.
        final int endPos = ScreenUtils.isRtl() ? maxWidth + screenWidth : -(maxWidth + screenWidth);
        // Speed is fixed at one screen width per 8000ms, so wider items take longer. For example,
        // screenWidth 1080 and maxWidth 525 give (1605 * 8000) / 1080 = 11888ms.
        final long duration = ((maxWidth + screenWidth) * 8000L) / screenWidth;
        CommonHelper.enableHardwareLayer(context, itemView);
        animator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, new float[]{(float) startPos, (float) endPos});
        animator.setDuration(duration);
        AppUtils.setLinearAnimatorInterpolator(animator);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is detached and recycled before state becomes 2 and done runs, so it is
                // back in the pool when the board asks for the next message.
                CommonHelper.disableHardwareLayer(context, itemView);
                if (container != null && itemView != null) {
                    container.removeView(itemView);
                    if (boardHost != null) {
                        boardHost.recycleView(itemView);
                    }
                }
                state = 2;
                if (callback != null) {
                    callback.done(RichMsgItem.this);
                }
            }
        });
        // State is set before start, so isIdle counts this item as busy from here on.
        state = 0;
        animator.start();

        // The next message may start once this one has moved its own width plus 180dp
        long thresholdT = (ScreenUtils.dpToPx(context, 180) + maxWidth) * 8000L / screenWidth;
        Runnable requestNext = new Runnable() {
            @Override
            public void run() {
                state = 1;
                if (callback != null) {
                    callback.requestNext(RichMsgItem.this);
                }
            }
        };
        handler.removeCallbacks(requestNext);
        // Example at 3x density (180dp = 540px), with maxWidth 525 and screenWidth 1080: (540 +
        // 525) * 8000 / 1080 = 7888ms. That is well before the 11888ms scroll ends.
        handler.postDelayed(requestNext, thresholdT);
    }

    public void hide() {
        // Stops the scroll, then detaches the view and returns it to the pool. state is not
        // changed here.
        CommonHelper.cancelAnimator(animator);
        if (container != null && itemView != null) {
            container.removeView(itemView);
            if (boardHost != null) {
                boardHost.recycleView(itemView);
            }
        }
    }
}
