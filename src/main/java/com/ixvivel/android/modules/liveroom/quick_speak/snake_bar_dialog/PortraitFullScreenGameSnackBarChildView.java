/*
 * A full-width quick-speak bar that animates between a collapsed placeholder and an expanded row
 * of preset phrases. Opening starts at hidePlaceholder and chains three 150 ms stages through
 * CloseRevealListener and ContentRevealListener, widening quickSpeakContainer in two halves of
 * extraWidth. Closing starts at animateHide, whose fade hands off to ShowEndListener;
 * hideCloseButton and showPlaceholder carry the reverse width steps and hand off to
 * HideEndListener and DismissEndListener. Every stage reads the package-private view fields and
 * the widths from setContentWidth, which must run first, or every width animation goes from 0 to
 * 0.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.util.common.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.ViewWidthWrapper;

import java.util.List;

public class PortraitFullScreenGameSnackBarChildView extends FrameLayout {
    Context context;

    private List<String> messages;

    // 屏幕总宽度
    private int screenWidth = 0;
    // 无快捷发言内容区域的宽度（多余的宽度）
    // screenWidth - contentWidth - 16dp
    int extraWidth = 0;
    //  快捷发言内容区域的宽度
    int contentWidth = 0;
    boolean canShow = true;

    /**
     * The open and close animations drive this container's width through ViewWidthWrapper;
     * setContentWidth casts its layout params to RelativeLayout.LayoutParams.
     */
    RelativeLayout quickSpeakContainer;
    RecyclerView recyclerView;
    private TextView emptyText;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    View closeButton;
    View settingButton;
    View portraitPlaceholder;
    View chatTextHolder;
    View speakContentContainer;
    View rightLine;

    public PortraitFullScreenGameSnackBarChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.nn_layout_quick_speak_game_room_dialog_portrait_p_fullscreen, this);
        quickSpeakContainer = findViewById(R.id.rl_quick_speak_container);
        screenWidth = ScreenUtils.getScreenWidth(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.iv_quick_speak_close);
        settingButton = findViewById(R.id.iv_quick_speak_setting);
        emptyText = (TextView) findViewById(R.id.tv_quick_speak_empty);
        portraitPlaceholder = findViewById(R.id.iv_quick_speak_portrait_placeholder);
        chatTextHolder = findViewById(R.id.chat_text_holder);
        speakContentContainer = findViewById(R.id.fl_speak_content_container);
        rightLine = findViewById(R.id.right_line);

        // The setting button and divider are shown only for logged-in users; ContentRevealListener
        // checks the same session again when it reveals them.
        if (!UserSession.isLoggedIn()) {
            settingButton.setVisibility(GONE);
            rightLine.setVisibility(GONE);
        } else {
            settingButton.setVisibility(VISIBLE);
            rightLine.setVisibility(VISIBLE);
        }
        closeButton.setOnClickListener(new CloseClickListener(this));
        settingButton.setOnClickListener(new PortraitSettingClickListener(this));

        // Phrases are laid out in one horizontal, non-reversed row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SpeakItemAdapter(this, R.layout.nn_layout_quick_speak_send_portrait_list_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickHandler(this));
    }

    // 隐藏快捷发言内容，关闭按钮缩小，容器宽度收缩一半
    static void hideCloseButton(PortraitFullScreenGameSnackBarChildView view) {
        // If any view is missing, no animation or listener starts, so the closing sequence stops
        // here.
        if (view.recyclerView == null || view.settingButton == null || view.speakContentContainer == null
                || view.rightLine == null || view.closeButton == null) {
            return;
        }

        // The content views are cut to GONE at once instead of faded, and alpha 0 leaves each one
        // ready for the 0-to-1 fade of the next open.
        view.recyclerView.setVisibility(GONE);
        view.recyclerView.setAlpha(0.0f);
        view.settingButton.setVisibility(GONE);
        view.settingButton.setAlpha(0.0f);
        view.speakContentContainer.setVisibility(GONE);
        view.speakContentContainer.setAlpha(0.0f);
        view.rightLine.setVisibility(GONE);
        view.rightLine.setAlpha(0.0f);
        view.closeButton.setVisibility(VISIBLE);
        view.closeButton.setScaleX(1.0f);
        view.closeButton.setScaleY(1.0f);

        ObjectAnimator closeBtnAnimatorY = ObjectAnimator.ofFloat(view.closeButton, "scaleY", 1.0f, 0.0f);
        ObjectAnimator closeBtnAnimatorX = ObjectAnimator.ofFloat(view.closeButton, "scaleX", 1.0f, 0.0f);
        ObjectAnimator alphaHolder = ObjectAnimator.ofFloat(view.chatTextHolder, "alpha", 0f, 0.5f);
        // Shrinks from full width back to the halfway point, for example 1032 to 816 when
        // contentWidth is 600 and extraWidth is 432.
        ObjectAnimator container_width = ObjectAnimator.ofInt(new ViewWidthWrapper(view.quickSpeakContainer), "width",
                view.contentWidth + view.extraWidth, view.extraWidth / 2 + view.contentWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        AppUtils.setLinearInterpolator(animatorSet);
        animatorSet.playTogether(closeBtnAnimatorY, closeBtnAnimatorX, alphaHolder, container_width);
        animatorSet.addListener(new HideEndListener(view));
        animatorSet.start();
    }

    // 显示占位图，容器宽度恢复为快捷发言内容区域的宽度
    static void showPlaceholder(PortraitFullScreenGameSnackBarChildView view) {
        if (view.closeButton == null || view.portraitPlaceholder == null || view.quickSpeakContainer == null
                || view.chatTextHolder == null) {
            return;
        }

        // The close button is hidden and reset to scale 0 at once, while the placeholder starts at
        // scale 0 so it can grow in.
        view.closeButton.setVisibility(INVISIBLE);
        view.closeButton.setScaleX(0.0f);
        view.closeButton.setScaleY(0.0f);
        view.portraitPlaceholder.setVisibility(VISIBLE);
        view.portraitPlaceholder.setScaleX(0.0f);
        view.portraitPlaceholder.setScaleY(0.0f);

        ObjectAnimator placeholder_scaleY = ObjectAnimator.ofFloat(view.portraitPlaceholder, "scaleY", 0.0f, 1.0f);
        ObjectAnimator placeholder_scaleX = ObjectAnimator.ofFloat(view.portraitPlaceholder, "scaleX", 0.0f, 1.0f);
        ObjectAnimator alphaHolder = ObjectAnimator.ofFloat(view.chatTextHolder, "alpha", 0.5f, 1f);
        // Covers the second half of the shrink, for example 816 to 600, so the container ends
        // exactly at contentWidth.
        ObjectAnimator container_width = ObjectAnimator.ofInt(new ViewWidthWrapper(view.quickSpeakContainer), "width",
                view.extraWidth / 2 + view.contentWidth, view.contentWidth);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(placeholder_scaleY, placeholder_scaleX, alphaHolder, container_width);
        set.setDuration(150);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new DismissEndListener(view));
        set.start();
    }

    public void setContentWidth(int value) {
        // A value of zero or less is ignored and leaves both widths as they were, as does a
        // missing container.
        if (value > 0 && quickSpeakContainer != null) {
            contentWidth = value;

            // The cast requires the container's parent to be a RelativeLayout; any other params
            // type throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) quickSpeakContainer.getLayoutParams();
            params.width = contentWidth;
            quickSpeakContainer.setLayoutParams(params);
            // 无快捷发言内容区域的宽度（多余的宽度）= screenWidth - contentWidth - 16dp
            extraWidth = screenWidth - contentWidth - ScreenUtils.dpToPx(context, 16.0F);
        }
    }


    /**
     * First stage of the open sequence; each animator sets its own start value, so the placeholder
     * begins at full scale, the chat text at opaque, and the container at contentWidth.
     */
    public void hidePlaceholder() {
        if (portraitPlaceholder == null || chatTextHolder == null || quickSpeakContainer == null) {
            return;
        }

        ObjectAnimator placeholder_scaleY = ObjectAnimator.ofFloat(portraitPlaceholder, "scaleY", 1.0f, 0.0f);
        ObjectAnimator placeholder_scaleX = ObjectAnimator.ofFloat(portraitPlaceholder, "scaleX", 1.0f, 0.0f);
        ObjectAnimator alphaHolder = ObjectAnimator.ofFloat(chatTextHolder, "alpha", 1f, 0.5f);
        // First half of the widening, for example 600 to 816; integer division drops a pixel when
        // extraWidth is odd, and the next stage's full target restores it.
        ObjectAnimator container_width = ObjectAnimator.ofInt(new ViewWidthWrapper(quickSpeakContainer), "width", contentWidth, contentWidth + extraWidth / 2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(placeholder_scaleY, placeholder_scaleX, alphaHolder, container_width);
        set.setDuration(150);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new CloseRevealListener(this));
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach, whatever removed the view, so SnackBarController's static flag is
        // reset even if the close sequence never finished.
        SnackBarController.canShow = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        // Padding is subtracted here; child margins are not.
        final int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) { // 宽度为 MATCH_PARENT 的子 View 按可用宽度重新测量
                // The height keeps the value from the first pass, fixed as EXACTLY, so only the
                // width changes.
                child.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
        }
    }

    SnackBarCallback callback;

    public void setCallback(SnackBarCallback callback) {
        this.callback = callback;
    }

    public interface SnackBarCallback {

    }

    /**
     * Starts the close sequence by fading the four content views from 1 to 0; if any of them is
     * null, nothing runs and ShowEndListener is never attached.
     */
    public void animateHide() {
        if (recyclerView != null && settingButton != null && speakContentContainer != null && rightLine != null) {
            ObjectAnimator recyclerViewAlpha = ObjectAnimator.ofFloat(recyclerView,
                    "alpha", 1f, 0f);
            ObjectAnimator settingButtonAlpha = ObjectAnimator.ofFloat(settingButton,
                    "alpha", 1f, 0f);
            ObjectAnimator rightLineAlpha = ObjectAnimator.ofFloat(rightLine,
                    "alpha", 1f, 0f);
            ObjectAnimator speakContentAlpha = ObjectAnimator.ofFloat(speakContentContainer,
                    "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(recyclerViewAlpha, settingButtonAlpha, rightLineAlpha, speakContentAlpha);
            animatorSet.setDuration(150);
            animatorSet.addListener(new ShowEndListener(this));
            animatorSet.start();
        }
    }

    /**
     * For a null or empty list the adapter keeps its previous items; only the visibility switches
     * to the empty text.
     */
    public void setData(List<String> messages) {
        this.messages = messages;
        if (this.messages != null && this.messages.size() > 0) {
            recyclerView.setVisibility(VISIBLE);
            emptyText.setVisibility(GONE);
            adapter.setNewData(this.messages);

        } else {
            recyclerView.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
        }
    }

    SnackBarController dismissListener;

    // Closing: the fade-out ends, the close button shrinks, then the placeholder shows again.
    static void afterShowAnimation(PortraitFullScreenGameSnackBarChildView view) {
        hideCloseButton(view);
    }

    /**
     * Second closing relay; showPlaceholder ends with the container back at contentWidth.
     */
    static void afterHideAnimation(PortraitFullScreenGameSnackBarChildView view) {
        showPlaceholder(view);
    }

    public void setDismissListener(SnackBarController dismissListener) {
        this.dismissListener = dismissListener;
    }

    SpeakListener speakListener;

    public void setSpeakListener(SpeakListener speakListener) {
        this.speakListener = speakListener;
    }

    public interface SpeakListener {
        void onSpeak(String message);
    }
}
