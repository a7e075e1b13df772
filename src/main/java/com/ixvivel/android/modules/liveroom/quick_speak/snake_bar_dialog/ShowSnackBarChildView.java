/*
 * Quick-speak panel that inflates its layout, lists String phrases in a horizontal RecyclerView
 * and opens and closes through chained 150 ms animations. Opening runs collapseInput, then
 * ShowIconEndListener, then ShowPanelEndListener. Closing runs hidePanel, which attaches
 * ShowSnackBarDismissListener; hideContentAndCloseIcon attaches ShowSnackBarAppearListener, and
 * showInputIcon attaches ShowSnackBarOpenListener. Every stage sizes the container from panelWidth
 * and spareWidth, which stay 0 until setPanelWidth receives a positive width. Detaching the view
 * sets SnackBarManager.canShow back to true.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.ViewWidthWrapper;
import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.List;

/**
 * 直播间快捷发言面板
 */
public class ShowSnackBarChildView extends FrameLayout {

    Context context;

    /**
     * Package-private so the animation listeners in this package can change its visibility and
     * alpha.
     */
    RecyclerView recyclerView;

    /**
     * Stored by setItemClickListener; nothing in this class calls it.
     */
    ItemClickListener itemClickListener;

    /**
     * Scaled between 0 and 1 while it trades places with inputImageHolder during opening and
     * closing.
     */
    View closeButton;

    View settingButton;

    private TextView emptyText;

    /**
     * Target of every width animation through ViewWidthWrapper; setPanelWidth also sets its layout
     * width directly.
     */
    View container;

    View inputImageHolder;

    /**
     * Its alpha goes from 1 to 0.5 to 0 while opening, and from 0 to 0.5 to 1 while closing.
     */
    View inputHolder;

    View contentContainer;

    View rightLine;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    /**
     * The last list passed to setItems; it may be null.
     */
    private List<String> items;

    /**
     * Set by SnackBarManager.make right after the manager is created.
     */
    SnackBarManager snackBarManager;

    /**
     * Assigned through setCloseListener; SnackBarManager sets a DismissCallback here when a hide
     * message closes a visible panel.
     */
    DismissListener closeListener;

    /**
     * Read once in the constructor and used only to compute spareWidth.
     */
    private int screenWidth = 0;

    /**
     * Room left beside the panel, equal to screenWidth - panelWidth - 10dp. Opening widens the
     * container by half of it, then by all of it.
     */
    int spareWidth = 0;

    /**
     * Collapsed width of the container; 0 until setPanelWidth receives a positive value.
     */
    int panelWidth = 0;

    /**
     * Declares no methods, so an implementation only marks what is stored in closeListener.
     */
    public interface DismissListener {

    }

    /**
     * Receives the text of a tapped phrase.
     */
    public interface ItemClickListener {
        void onItemClick(String item);
    }

    /**
     * Inflates the layout into this FrameLayout, finds the child views by id, hides the setting
     * button and divider for logged-out users, and wires up the click listeners and the horizontal
     * adapter.
     */
    public ShowSnackBarChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        FrameLayout.inflate(context, R.layout.nn_layout_quick_speak_live_room_dialog, this);

        screenWidth = ScreenUtils.getScreenWidth(this.context);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.iv_quick_speak_close);
        settingButton = findViewById(R.id.iv_quick_speak_setting);
        emptyText = findViewById(R.id.tv_quick_speak_empty);
        container = findViewById(R.id.ll_quick_speak_container);
        inputImageHolder = findViewById(R.id.iv_quick_speak_input_image_holder);
        inputHolder = findViewById(R.id.tv_chat_input_holder);
        contentContainer = findViewById(R.id.fl_speak_content_container);
        rightLine = findViewById(R.id.right_line);
        // Login state is checked only here; ShowPanelEndListener checks it again each time the
        // panel opens.
        if (!UserSession.isLoggedIn()) {
            settingButton.setVisibility(GONE);
            rightLine.setVisibility(GONE);
        } else {
            settingButton.setVisibility(VISIBLE);
            rightLine.setVisibility(VISIBLE);
        }

        closeButton.setOnClickListener(new ShowSnackBarCloseClickListener(this));
        settingButton.setOnClickListener(new ShowSnackBarSettingsClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ShowSnackBarMessageAdapter(this, R.layout.nn_layout_quick_speak_send_live_list_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShowSnackBarItemClickListener(this));
    }

    /**
     * 隐藏面板内容，缩小关闭按钮并收窄容器
     */
    static void hideContentAndCloseIcon(ShowSnackBarChildView view) {
        // If any of these views is null, nothing happens and ShowSnackBarAppearListener is never
        // attached, so the closing chain stops.
        if (view.recyclerView != null && view.settingButton != null && view.contentContainer != null && view.rightLine != null && view.closeButton != null) {
            // The content views go to GONE at alpha 0 at once; only the close button, the input
            // hint and the width are animated.
            view.recyclerView.setVisibility(View.GONE);
            view.recyclerView.setAlpha(0);
            view.settingButton.setVisibility(View.GONE);
            view.settingButton.setAlpha(0);
            view.contentContainer.setVisibility(View.GONE);
            view.contentContainer.setAlpha(0);
            view.rightLine.setVisibility(View.GONE);
            view.rightLine.setAlpha(0);
            view.closeButton.setVisibility(View.VISIBLE);
            view.closeButton.setScaleX(1f);
            view.closeButton.setScaleY(1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view.closeButton, "scaleY", 1, 0);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view.closeButton, "scaleX", 1, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view.inputHolder, "alpha", 0, 0.5f);
            ViewWidthWrapper widthAnimator = new ViewWidthWrapper(view.container);
            // For example, with panelWidth 300 and spareWidth 61 the container narrows from 361 to
            // 330, because 61 / 2 truncates to 30.
            ObjectAnimator width = ObjectAnimator.ofInt(widthAnimator, "width", view.panelWidth + view.spareWidth, view.panelWidth + view.spareWidth / 2);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(150);
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(scaleY, scaleX, alpha, width);
            animatorSet.addListener(new ShowSnackBarAppearListener(view));
            animatorSet.start();
        }
    }

    /**
     * 显示输入图标，并把容器收回到初始宽度
     */
    static void showInputIcon(ShowSnackBarChildView view) {
        // If any of these four views is null, no animation runs and ShowSnackBarOpenListener is
        // never attached.
        if (view.closeButton != null && view.inputImageHolder != null && view.container != null && view.inputHolder != null) {
            // The close button is hidden at scale 0 so the input icon can grow from 0 to 1 in its
            // place.
            view.closeButton.setVisibility(View.INVISIBLE);
            view.closeButton.setScaleX(0f);
            view.closeButton.setScaleY(0f);
            view.inputImageHolder.setVisibility(View.VISIBLE);
            view.inputImageHolder.setScaleX(0f);
            view.inputImageHolder.setScaleY(0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view.inputImageHolder, "scaleY", 0, 1);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view.inputImageHolder, "scaleX", 0, 1);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view.inputHolder, "alpha", 0.5f, 1);
            ViewWidthWrapper widthAnimator = new ViewWidthWrapper(view.container);
            // The width returns from the halfway value to panelWidth, the value collapseInput
            // starts from, so a full open-and-close cycle ends at the original width.
            ObjectAnimator width = ObjectAnimator.ofInt(widthAnimator, "width", view.panelWidth + view.spareWidth / 2, view.panelWidth);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleY, scaleX, alpha, width);
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new ShowSnackBarOpenListener(view));
            animatorSet.start();
        }
    }

    /**
     * A width of 0 or less, or a missing container, leaves every value unchanged. For example, a
     * 1080 px screen, width 600 and 10dp equal to 30 px at density 3 give spareWidth 450.
     */
    public void setPanelWidth(int width) {
        if (width > 0 && container != null) {
            this.panelWidth = width;
            // The cast requires the container to sit in a RelativeLayout; other layout params
            // would throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.width = width;
            container.setLayoutParams(params);
            spareWidth = screenWidth - width - ScreenUtils.dp2px(context, 10.0F);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Resetting the static flag here lets SnackBarManager.show add a new panel even when the
        // view was removed without going through hideAndRemove.
        SnackBarManager.canShow = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal FrameLayout pass, each MATCH_PARENT child is measured again to exactly
        // this view's width minus horizontal padding, keeping the height it just got. Children
        // with other width params keep their first-pass size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        final int widthSize = getMeasuredWidth();
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int widthSpecLims = widthSize - widthPadding;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams vlp = child.getLayoutParams();
            if (vlp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(widthSpecLims, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * 显示时的第一步：缩小输入图标并展宽容器
     */
    public void collapseInput() {
        // If any of these three views is null, the opening chain never starts and the panel stays
        // at its collapsed width.
        if (inputImageHolder != null && inputHolder != null && container != null) {
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(inputImageHolder, "scaleY", 1, 0);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(inputImageHolder, "scaleX", 1, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(inputHolder, "alpha", 1, 0.5f);
            ViewWidthWrapper widthAnimator = new ViewWidthWrapper(container);
            // For example, with panelWidth 300 and spareWidth 61 the width grows from 300 to 330
            // while the icon shrinks from 1 to 0 and the hint fades to 0.5.
            ObjectAnimator width = ObjectAnimator.ofInt(widthAnimator, "width", panelWidth, panelWidth + spareWidth / 2);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleY, scaleX, alpha, width);
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new ShowIconEndListener(this));
            animatorSet.start();
        }
    }

    /**
     * 淡出面板内容，开始收起
     */
    public void hidePanel() {
        // Only alpha is animated here; the views stay in layout until hideContentAndCloseIcon sets
        // them to GONE.
        if (recyclerView != null && settingButton != null && contentContainer != null && rightLine != null) {
            ObjectAnimator recyclerViewAlpha = ObjectAnimator.ofFloat(recyclerView, "alpha", 1, 0);
            ObjectAnimator settingButtonAlpha = ObjectAnimator.ofFloat(settingButton, "alpha", 1, 0);
            ObjectAnimator rightLineAlpha = ObjectAnimator.ofFloat(rightLine, "alpha", 1, 0);
            ObjectAnimator contentContainerAlpha = ObjectAnimator.ofFloat(contentContainer, "alpha", 1, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(recyclerViewAlpha, settingButtonAlpha, rightLineAlpha, contentContainerAlpha);
            animatorSet.setDuration(150);
            // The next closing stage depends on ShowSnackBarDismissListener, attached here.
            animatorSet.addListener(new ShowSnackBarDismissListener(this));
            animatorSet.start();
        }
    }

    /**
     * The content has faded out: the hide sequence goes on with the close icon.
     */
    void onDismissAnimationEnd() {
        hideContentAndCloseIcon(this);
    }

    /**
     * The close icon is hidden: the input icon comes back.
     */
    void onAppearAnimationEnd() {
        showInputIcon(this);
    }

    public void setCloseListener(DismissListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setItems(List<String> items) {
        this.items = items;

        // A null list and an empty list are handled alike: the list is hidden and the empty text
        // is shown.
        boolean empty = this.items == null || this.items.size() <= 0;
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.GONE);

            // The adapter data is replaced only for a non-empty list, so after an empty update the
            // adapter still holds the earlier phrases behind the hidden list.
            adapter.setNewData(items);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSnackBarManager(SnackBarManager snackBarManager) {
        this.snackBarManager = snackBarManager;
    }
}
