/*
 * Dialog fragment that lets the viewer pick a video mode (cmode), a stream line when more than one
 * exists, and a video enhance toggle. The caller sets it up before showing it: setLandscape picks
 * the layout and window placement, setCModes and setLineCount fill the two lists, and setListener
 * receives the choices. The lists live in fields, so the setters may run before or after the views
 * exist; the adapters are refreshed only once they have been created. A pick notifies the listener
 * and dismisses the dialog 200 ms later. Event 8280 is posted on create, and 8281 on dismiss and
 * on configuration change.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.CommonUtils;
import ui.adapter.BaseRecyclerAdapter;
import app.util.common.AppUtils;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.common.utils.RoomEventDispatcher;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoModelDialogV2 extends BaseDialogFragment {
    @BindView(R.id.cmode_recycle_view) RecyclerView cmodeRecycleView;
    @BindView(R.id.rv_switch_line) RecyclerView mSwitchLineRecyclerView;
    @BindView(R.id.ly_switch_line) LinearLayout switchLineLayout;
    @BindView(R.id.view_video_model_placeholder) View placeHolderView;
    @BindView(R.id.tv_bitrate_title) TextView bitrateTitleTV;
    @BindView(R.id.tv_line_title) TextView lineTitleTV;
    @BindView(R.id.rl_turbo_container) RelativeLayout mTurboContainer;
    @BindView(R.id.tg_sharp) ToggleButton mSharpBtn;
    @BindView(R.id.iv_turbo_info) ImageView mInfoBtn;
    @BindView(R.id.ll_container) LinearLayout mContainer;
    @BindView(R.id.rl_tips) RelativeLayout mTipsLayout;

    /**
     * Null until setListener; picks are still shown but not reported.
     */
    private VideoModelListener listener;
    /**
     * The setters clear and refill these lists in place rather than replacing them.
     */
    private List<UserEntity.CMode> cmodeList = new ArrayList<>();
    private List<SwitchLineItem> switchLineList = new ArrayList<>();
    private BaseRecyclerAdapter<UserEntity.CMode> cmodeAdapter;
    private BaseRecyclerAdapter<SwitchLineItem> switchLineAdapter;
    /**
     * Set by setCModes and by a tap; compared by isSelectedCMode.
     */
    UserEntity.CMode selectedCMode = null;
    UserEntity.CMode initialCMode = null;
    boolean turboEnabled = false;
    /**
     * Must be set before the view is created, since getLayoutResId, onStart and onViewCreated read
     * it.
     */
    boolean landscape;

    public interface VideoModelListener {
        void onModelSelected(UserEntity.CMode cMode);
        void onLineSelected(int linePos);
    }

    @Override
    public int getLayoutResId() {
        // Three layouts: landscape, or portrait in full-screen or normal form, chosen by
        // RoomEventDispatcher's portrait full-screen flag.
        if (landscape) {
            return R.layout.nn_liveroom_videomodel_dialog_landscape;
        } else {
            return RoomEventDispatcher.getInstance().getPortraitFullScreen() ?
                    R.layout.nn_liveroom_videomodel_dialog_portrait_fullscreen :
                    R.layout.nn_liveroom_videomodel_dialog_portrait;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On any configuration change the dialog closes and posts event 8281;
        // dismissAllowingStateLoss does not throw if the state has already been saved.
        dismissAllowingStateLoss();
        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the dialog is created, so the dialog has no title bar.
        setStyle(STYLE_NO_TITLE, 0);

        AppUtils.postEvent(8280, EventBus.getDefault());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Landscape gives a 310 dp panel at full height, anchored to the end edge, with no
        // dimming. Portrait gives full width and content height, anchored to the bottom. Each uses
        // its own animation style.
        if (landscape) {
            setImmersive();
            Window window = getDialog().getWindow();
            if (window != null) {
                setStyle(STYLE_NO_FRAME, 0);
                window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
                window.setGravity(Gravity.END);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attr = window.getAttributes();
                // Example: on a screen of density 3.0, 310 dp is 930 px.
                attr.width = ScreenUtils.dp2px(getBaseActivity(), 310.0f);
                attr.height = WindowManager.LayoutParams.MATCH_PARENT;
                // A dimAmount of 0 leaves the video behind the panel undimmed.
                attr.dimAmount = 0.0f;
                window.setAttributes(attr);
            }
        } else {
            Window window = getDialog().getWindow();
            if (window != null) {
                setStyle(STYLE_NO_FRAME, 0);
                window.getAttributes().windowAnimations = R.style.dialogAnim;
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attr);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init cmode data
        if (landscape) {
            // The cmode grid has 3 columns in landscape and 4 in portrait.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            cmodeRecycleView.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            cmodeRecycleView.setLayoutManager(gridLayoutManager);
        }
        cmodeAdapter = new CModeAdapter(this , getContext());
        cmodeRecycleView.setAdapter(cmodeAdapter);
        cmodeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The selection is updated before the list is redrawn and before the listener hears of
            // it.
            selectedCMode = cmodeAdapter.getItem(position);
            cmodeAdapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onModelSelected(selectedCMode);
            }
            // The dialog closes 200 ms after the tap, so the redrawn selection is briefly visible.
            new Handler(Looper.getMainLooper()).postDelayed(() -> dismissAllowingStateLoss(), 200);
        });
        cmodeAdapter.setData(cmodeList);

        // init line-switch data
        if (landscape) {
            // Lines use a 2-column grid in landscape and a horizontal row in portrait.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mSwitchLineRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mSwitchLineRecyclerView.setLayoutManager(linearLayoutManager);
        }
        switchLineAdapter = new StreamLineAdapter(this, getContext());
        switchLineAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Positions past the line list are ignored, but the dialog still closes.
            if (position < switchLineList.size()) {
                if (listener != null) {
                    // Tapping the line already in use reports nothing; only a different line
                    // reaches onLineSelected.
                    if (!LiveUrlFetcher.isCurrentLine(position)) {
                        listener.onLineSelected(position);
                    }
                }
                switchLineAdapter.notifyDataSetChanged();
            }

            new Handler(Looper.getMainLooper()).postDelayed(() -> dismissAllowingStateLoss(), 200);
        });
        mSwitchLineRecyclerView.setAdapter(switchLineAdapter);
        switchLineAdapter.setData(switchLineList);
        switchLineAdapter.notifyDataSetChanged();
        // The line section shows only with two or more lines; otherwise the placeholder takes its
        // place. Example: setLineCount(1) gives one item, so the section is hidden.
        switchLineLayout.setVisibility(switchLineList.size() > 1 ? View.VISIBLE : View.GONE);
        placeHolderView.setVisibility(switchLineList.size() > 1 ? View.GONE : View.VISIBLE);

        // The enhance controls appear only when the player supports turbo and the off-screen
        // player is active; otherwise they and the tips are hidden.
        if (FloatWindowManager.getInstance().getPlayer().isTurboSupported() && OffScreenPlayerWrapper.getInstance().isOffScreen()) {
            mTurboContainer.setVisibility(View.VISIBLE);
            mSharpBtn.setChecked(VideoEnhanceHelper.getInstance().isVideoEnhanceEnabled());
            mSharpBtn.setOnCheckedChangeListener(new GpuTurboListener(this));
            mInfoBtn.setOnClickListener(new VideoEnhanceClickListener(this));
            mContainer.setOnClickListener(v -> mTipsLayout.setVisibility(View.GONE));
            // Showing the tips also clears the helper's tip flag; a tap anywhere in the container
            // hides them.
            if (VideoEnhanceHelper.getInstance().shouldShowVideoEnhanceTips()) {
                mTipsLayout.setVisibility(View.VISIBLE);
                VideoEnhanceHelper.getInstance().clearVideoEnhanceTips();
            } else {
                mTipsLayout.setVisibility(View.GONE);
            }
        } else {
            mTurboContainer.setVisibility(View.GONE);
            mTipsLayout.setVisibility(View.GONE);
        }
    }

    public void setLandscape(boolean value) {
        landscape = value;
    }

    public void setTurboEnabled(boolean value) {
        turboEnabled = value;
    }

    /**
     * Builds one item per line index, from 0 to totalLines - 1; a count of zero or less gives an
     * empty list, which hides the line section. Views are touched only if already bound, so this
     * may be called before or after onViewCreated.
     */
    public void setLineCount(int totalLines) {
        switchLineList.clear();
        for (int i = 0; i < totalLines; i++) {
            switchLineList.add(new SwitchLineItem(i));
        }

        if (switchLineAdapter != null) {
            switchLineAdapter.setData(switchLineList);
            switchLineAdapter.notifyDataSetChanged();
        }

        if (switchLineLayout != null) {
            switchLineLayout.setVisibility(switchLineList.size() > 1 ? View.VISIBLE : View.GONE);
        }

        if (placeHolderView != null) {
            placeHolderView.setVisibility(switchLineList.size() > 1 ? View.GONE : View.VISIBLE);
        }
    }

    public void setListener(VideoModelListener l) {
        listener = l;
    }

    /**
     * A null or empty mode list closes the dialog instead of showing nothing. Otherwise, current
     * becomes the selection and initial is stored, and the list is refilled, with the adapter
     * refreshed if it exists.
     */
    public void setCModes(List<UserEntity.CMode> modes, UserEntity.CMode current, UserEntity.CMode initial) {
        if (modes == null || modes.size() <= 0) {
            dismissAllowingStateLoss();
            return;
        }

        selectedCMode = current;
        initialCMode = initial;

        cmodeList.clear();
        cmodeList.addAll(modes);
        if (cmodeAdapter != null) {
            cmodeAdapter.setData(cmodeList);
            cmodeAdapter.notifyDataSetChanged();
        }
    }

    // Whether the given mode matches the currently selected one (case-insensitive)
    boolean isSelectedCMode(UserEntity.CMode mode) {
        // A selection with a null or empty cmode matches no mode; example: "HD" matches "hd".
        return selectedCMode != null && mode != null && CommonUtils.isNotEmpty(selectedCMode.cmode)
                && selectedCMode.cmode.equalsIgnoreCase(mode.cmode);
    }
}
