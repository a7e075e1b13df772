/*
 * Shows the reward a user won from the month box as a centered dialog, using a portrait or
 * landscape layout chosen at construction. onCreate wires the close clicks and fills the bound
 * views from OnMonthBoxWinEntity: amount, icon and a name line built from the reward type. show
 * can make the window immersive when the base class's transparent flag is set.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseCenterDialog;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.imageloader.BaseImageLoader;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthBoxWinEntity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import app.util.common.AppUtils;

/**
 * 月天领取的弹窗
 */

public class MonthTaskSuccessDialog extends BaseCenterDialog implements View.OnClickListener{
    /**
     * Selects between the two layouts in getLayoutId.
     */
    private final boolean landscape;

    @BindView(R.id.v_item_task_view)
    FrameLayout vItemTaskView;
    @BindView(R.id.oops_image)
    ImageView taskImageView;
    @BindView(R.id.tv_gift_count)
    TextView tvGiftCount;
    @BindView(R.id.tv_receive_gift_name)
    TextView tvReceiveGiftName;

    private OnMonthBoxWinEntity entity;
    private final Context context;

    public MonthTaskSuccessDialog(Context context, OnMonthBoxWinEntity entity, boolean landscape) {
        super(context);
        this.setCanceledOnTouchOutside(true);
        this.entity = entity;
        this.landscape = landscape;
        this.context = context;

    }

    @Override
    protected int getLayoutId() {
        if (this.landscape) {
            return R.layout.nn_liveroom_month_task_success_layout_landscape;
        }
        return R.layout.nn_liveroom_month_task_success_layout_portrait;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps on the root or the OK button close the dialog; the content body also has this
        // listener but falls through with no action, so taps inside the card do not close it.
        if (viewId == R.id.root_view || viewId == R.id.ok_btn) {
            this.dismiss();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.findViewById(R.id.root_view).setOnClickListener(this);
        this.findViewById(R.id.content_body).setOnClickListener(this);
        this.findViewById(R.id.ok_btn).setOnClickListener(this);
        if (NightModeManager.getInstance().isNightMode()) {
            this.findViewById(R.id.ok_btn).setAlpha(0.9f);
        } else {
            this.findViewById(R.id.ok_btn).setAlpha(1.0f);
        }
        // With no entity the dialog dismisses itself right after creation, leaving the views
        // unfilled.
        if (null == entity) {
            this.dismiss();
        } else {

            String giftName = "";
            if (NightModeManager.getInstance().isNightMode()){
                vItemTaskView.setBackgroundResource(R.drawable.nn_month_task_dialog_gift_bg_dark);
            }else{
                vItemTaskView.setBackgroundResource(R.drawable.nn_month_task_dialog_gift_bg);
            }
            AppUtils.setTextFromBuilder(AppUtils.newBuilderString("×"), entity.worth, tvGiftCount);
            // Types 1 and 2 take their name from string resources and a local icon; type 3 uses
            // the entity's gift_name and loads gift_url; any other type keeps an empty name and
            // sets no image.
            if(entity.type == 1){
                //钻石
                giftName = getStringRes(R.string.cmm_coins);
                taskImageView.setImageResource(R.drawable.nn_month_task_icon_coins);
            }else if(entity.type == 2){
                giftName = getStringRes(R.string.cmm_exp);
                taskImageView.setImageResource(R.drawable.nn_month_task_icon_exp);
            }else if(entity.type == 3){
                giftName = entity.gift_name;
                if(context != null && !TextUtils.isEmpty(entity.gift_url)){
                    BaseImageLoader imageLoader = AppInitHelper.getImageLoader();
                    String url = this.entity.gift_url;
                    if (url == null) {
                        url = "";
                    }
                    imageLoader.displayLoadingImage(url, taskImageView,
                            0);
                }

            }
            // A null gift_name becomes empty so the formatted line does not read "null".
            giftName = giftName == null ? "" : giftName;
            tvReceiveGiftName.setText(String.format(getStringRes(R.string.liveroom_month_task_draw_gift),giftName));

        }

    }

    @Override
    public void show() {
        Window w = getWindow();
        // transparent comes from the base class; when it is false, or the window is missing, the
        // dialog is shown plainly.
        if (transparent) {
            if (w != null) {
                // FLAG_NOT_FOCUSABLE is set before super.show and cleared only after the system UI
                // flags are applied, so the window takes focus once it is already immersive; the
                // order of these three steps matters.
                w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.show();
                // The layout and hide flags together with IMMERSIVE_STICKY hide the status and
                // navigation bars, which an edge swipe brings back only briefly.
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                super.show();
            }
        } else {
            super.show();
        }
    }

}
