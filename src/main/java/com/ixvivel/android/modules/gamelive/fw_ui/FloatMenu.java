/*
 * Animates a row of six menu icons in and out, in two layouts chosen by the caller's second flag.
 * The plain layout slides every icon sideways inside one shared AnimatorSet, played by
 * runMenuAnimation. The second layout gives each icon its own AnimatorSet that combines a sideways
 * slide with a vertical move of one icon height. The animating flag is set when showMenu or
 * hideMenu starts and cleared by whichever end listener runs, so calls made during a run return
 * without effect. reset cancels anything running and hides the wrapper.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.CommonHelper;

import app.util.common.AppUtils;
import app.log.Logger;

public class FloatMenu {

    /**
     * True in right-to-left layouts; it flips the sign of every horizontal offset, so icons move
     * right instead of left.
     */
    private final boolean rightAligned;

    private View homeIcon;
    private View chatIcon;
    private View videoIcon;
    private View soundIcon;
    private View alphaIcon;
    private View cameraIcon;
    Context context;
    private AnimatorSet animatorSet;
    /**
     * Per-icon sets started in the current second-layout run, kept so reset can cancel them.
     */
    private final List<AnimatorSet> itemSets = new ArrayList<>();
    /**
     * Package-private so ShowMenuListener and HideMenuListener can clear it when a second-layout
     * run ends.
     */
    boolean animating = false;
    View menuWrap;
    private int iconHeight, leftMargin, secondLeftMargin, iconLeftMargin, itemOffset;
    private View rootView;

    public FloatMenu(Context value, View rootView) {
        this.context = value;
        this.rootView = rootView;
        rightAligned = ScreenUtils.isRightToLeft();
        iconHeight = getDimensionSize(R.dimen.game_live_float_main_icon_height);
        leftMargin = getDimensionSize(R.dimen.game_live_float_menus_left_margin);
        secondLeftMargin = getDimensionSize(R.dimen.game_live_float_menus_left_margin2);
        iconLeftMargin = getDimensionSize(R.dimen.game_live_float_menu_ic_left_margin);
        // Gap between neighbouring icons: icon i sits at the first margin plus i times this value.
        // For example, a height of 40 and a gap of 10 give 50, so the sixth icon sits at the
        // margin plus 250.
        itemOffset = iconHeight + iconLeftMargin;
        // Views are looked up only when a root view is given; otherwise every view field stays
        // null.
        if (rootView != null) {
            menuWrap = this.rootView.findViewById(R.id.rl_game_menu_wrap);
            homeIcon = this.rootView.findViewById(R.id.ic_game_menu_home);
            chatIcon = this.rootView.findViewById(R.id.ic_game_menu_chat_msg);
            videoIcon = this.rootView.findViewById(R.id.ic_game_menu_video);
            soundIcon = this.rootView.findViewById(R.id.ic_game_menu_sound);
            alphaIcon = this.rootView.findViewById(R.id.ic_game_menu_alpha);
            cameraIcon = this.rootView.findViewById(R.id.ic_game_menu_camera);
        }
    }

    /**
     * The 400 ms duration applies to each child animation. On end, the listener clears the flag,
     * sets the wrapper VISIBLE after a show or GONE after a hide, and turns the hardware layer
     * off.
     */
    private void runMenuAnimation(boolean isShow) {
        animatorSet.setDuration(400);
        AppUtils.setLinearInterpolator(animatorSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                menuWrap.setVisibility(!isShow ? View.GONE : View.VISIBLE);
                CommonHelper.disableHardwareLayer(context, menuWrap);
            }
        });
        animatorSet.start();
    }

    /**
     * Builds and starts one icon's second-layout hide, which lasts 400 ms in every case. Every
     * icon except the first slides sideways onto the first icon's slot, then moves on to its full
     * margin while rising one icon height. For example, left-to-right with a second margin of 20
     * and an offset of 50, the chat icon at 70 slides from 0 to -50, then from -50 to -70 with Y
     * going from 0 to -iconHeight. The first icon has no slide, so its rise is stretched to 400 ms
     * to stay in step with the others.
     */
    private AnimatorSet animateItemHide(View iconView, int marginLeft) {
        // The first icon's slot relative to this icon; the rise starts here, which is exactly
        // where the slide stops.
        int margin = rightAligned ? marginLeft - secondLeftMargin : -marginLeft + secondLeftMargin;
        int target = rightAligned ? marginLeft : -marginLeft;
        //隐藏时的平移
        ObjectAnimator rootAnim = ObjectAnimator.ofPropertyValuesHolder(iconView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, margin, target),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -iconHeight)
        );
        rootAnim.setDuration(200);
        ObjectAnimator itemAnim = null;
        if (marginLeft != secondLeftMargin) {
            int offset = rightAligned ? marginLeft - secondLeftMargin : -marginLeft + secondLeftMargin;
            itemAnim = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, 0, offset);
            itemAnim.setDuration(200);
        } else {
            rootAnim.setDuration(400);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        AppUtils.setLinearInterpolator(animatorSet);
        if (itemAnim == null) {
            animatorSet.play(rootAnim);
        } else {
            animatorSet.playSequentially(itemAnim, rootAnim);
        }
        itemSets.add(animatorSet);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Starts a show unless a run is in progress. In the second layout each icon runs its own set,
     * and only the camera icon's set carries ShowMenuListener to end the run; all six sets last
     * 400 ms. In the plain layout all icons slide together from their margins back to zero.
     */
    public void showMenu(boolean second) {
        if (animating) {
            return;
        }
        // The wrapper is hidden while the animators are built and set VISIBLE again at the end of
        // this method, so it is visible for the whole run.
        menuWrap.setVisibility(View.GONE);
        itemSets.clear();
        animating = true;
        animatorSet = new AnimatorSet();
        // The hardware layer stays on for the run; the end listener turns it off.
        CommonHelper.enableHardwareLayer(context, menuWrap);
        if (second) {
            animateItemShow(homeIcon, secondLeftMargin);
            animateItemShow(chatIcon, secondLeftMargin + itemOffset);
            animateItemShow(videoIcon, secondLeftMargin + itemOffset * 2);
            animateItemShow(soundIcon, secondLeftMargin + itemOffset * 3);
            animateItemShow(alphaIcon, secondLeftMargin + itemOffset * 4);
            animateItemShow(cameraIcon, secondLeftMargin + itemOffset * 5).addListener(new ShowMenuListener(this));
        } else {
            ObjectAnimator mAnimator = createShowTranslate(homeIcon, leftMargin);
            ObjectAnimator mAnimator1 = createShowTranslate(chatIcon, leftMargin + itemOffset);
            ObjectAnimator mAnimator2 = createShowTranslate(videoIcon, leftMargin + itemOffset * 2);
            ObjectAnimator mAnimator3 = createShowTranslate(soundIcon, leftMargin + itemOffset * 3);
            ObjectAnimator mAnimator4 = createShowTranslate(alphaIcon, leftMargin + itemOffset * 4);
            ObjectAnimator mAnimator5 = createShowTranslate(cameraIcon, leftMargin + itemOffset * 5);
            animatorSet.play(mAnimator)
                    .with(mAnimator1)
                    .with(mAnimator2)
                    .with(mAnimator3)
                    .with(mAnimator4)
                    .with(mAnimator5);
            runMenuAnimation(true);
        }
        menuWrap.setVisibility(View.VISIBLE);
    }

    private int getDimensionSize(int id) {
        return (int) context.getResources().getDimension(id);
    }

    /**
     * Mirror of showMenu: icons move from their resting place out to their margins. The wrapper
     * stays visible until HideMenuListener, or the listener in runMenuAnimation, sets it GONE.
     */
    public void hideMenu(boolean second) {
        if (animating) {
            Logger.debug("dq hideMenuAnimation isPlaying");
            return;
        }
        itemSets.clear();
        animating = true;
        animatorSet = new AnimatorSet();
        CommonHelper.enableHardwareLayer(context, menuWrap);
        if (second) {
            animateItemHide(homeIcon, secondLeftMargin);
            animateItemHide(chatIcon, secondLeftMargin + itemOffset);
            animateItemHide(videoIcon, secondLeftMargin + itemOffset * 2);
            animateItemHide(soundIcon, secondLeftMargin + itemOffset * 3);
            animateItemHide(alphaIcon, secondLeftMargin + itemOffset * 4);
            animateItemHide(cameraIcon, secondLeftMargin + itemOffset * 5).addListener(new HideMenuListener(this));
        } else {
            ObjectAnimator mAnimator = createHideTranslate(homeIcon, leftMargin);
            ObjectAnimator mAnimator1 = createHideTranslate(chatIcon, leftMargin + itemOffset);
            ObjectAnimator mAnimator2 = createHideTranslate(videoIcon, leftMargin + itemOffset * 2);
            ObjectAnimator mAnimator3 = createHideTranslate(soundIcon, leftMargin + itemOffset * 3);
            ObjectAnimator mAnimator4 = createHideTranslate(alphaIcon, leftMargin + itemOffset * 4);
            ObjectAnimator mAnimator5 = createHideTranslate(cameraIcon, leftMargin + itemOffset * 5);
            animatorSet.play(mAnimator)
                    .with(mAnimator1)
                    .with(mAnimator2)
                    .with(mAnimator3)
                    .with(mAnimator4)
                    .with(mAnimator5);
            runMenuAnimation(false);
        }
    }

    /**
     * Plain-layout hide: slides from 0 to the signed margin. For example, a left margin of 30 and
     * an offset of 50 send the camera icon to -280 in left-to-right layouts.
     */
    private ObjectAnimator createHideTranslate(View icon, int marginLeft) {
        int newMarginLeft = rightAligned ? marginLeft : -marginLeft;
        return ObjectAnimator.ofFloat(icon, View.TRANSLATION_X, 0, newMarginLeft);
    }

    /**
     * Reverse of animateItemHide: the icon drops from one icon height above while moving from its
     * full margin to the first icon's slot, then slides back to its own place. The first icon only
     * drops, over 400 ms.
     */
    private AnimatorSet animateItemShow(View iconView, int marginLeft) {
        int margin = rightAligned ? marginLeft - secondLeftMargin : -marginLeft + secondLeftMargin;
        int target = rightAligned ? marginLeft : -marginLeft;
        //显示时的平移
        ObjectAnimator rootAnim = ObjectAnimator.ofPropertyValuesHolder(iconView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, target, margin),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -iconHeight, 0)
        );
        rootAnim.setDuration(200);
        ObjectAnimator itemAnim = null;
        if (marginLeft != secondLeftMargin) {
            int offset = rightAligned ? marginLeft - secondLeftMargin : -marginLeft + secondLeftMargin;
            itemAnim = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, offset, 0);
            itemAnim.setDuration(200);
        } else {
            rootAnim.setDuration(400);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        AppUtils.setLinearInterpolator(animatorSet);
        if (itemAnim == null) {
            animatorSet.play(rootAnim);
        } else {
            animatorSet.playSequentially(rootAnim, itemAnim);
        }
        itemSets.add(animatorSet);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Plain-layout show: starts at the signed margin and returns to translation 0.
     */
    private ObjectAnimator createShowTranslate(View icon, int marginLeft) {
        int newMarginLeft = rightAligned ? marginLeft : -marginLeft;
        return ObjectAnimator.ofFloat(icon, View.TRANSLATION_X, newMarginLeft, 0);
    }

    /**
     * Stops any run and hides the wrapper, so a new showMenu or hideMenu is accepted afterwards.
     */
    public void reset() {
        menuWrap.setVisibility(View.GONE);
        if (animatorSet != null) {
            // Listeners are removed first because cancel fires onAnimationEnd, which would
            // otherwise make the wrapper visible again after a show.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        for (AnimatorSet set : itemSets) {
            set.removeAllListeners();
            set.cancel();
        }
        itemSets.clear();
        animating = false;
    }

}
