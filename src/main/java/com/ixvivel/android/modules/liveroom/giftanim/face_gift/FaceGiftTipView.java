/*
 * Controls the face-gift tip inside a given root view. show makes the tip visible, spins its
 * background and loads the gift picture. hide hides the tip and stops the spin.
 */
package com.ixvivel.android.modules.liveroom.giftanim.face_gift;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class FaceGiftTipView
{
    private View      rootView;
    private View      tipView;
    private ImageView giftImage;
    private ImageView rotateBg;
    private Context   context;

    public FaceGiftTipView(Context context, View rootView)
    {
        this.rootView = rootView;
        // The three views are looked up once here. The root must contain these ids, or the later
        // calls on tipView will fail.
        tipView = rootView.findViewById(R.id.rl_face_gift_tip);
        giftImage = tipView.findViewById(R.id.img_gift);
        rotateBg = tipView.findViewById(R.id.img_comig_right_rotate_bg);
        this.context = context;
    }

    public void show(FaceGiftMessageQueue.GiftMessage giftResEntity)
    {
        tipView.setVisibility(View.VISIBLE);
        // A fresh rotation is loaded on every show. The accelerate-decelerate interpolator
        // replaces whatever interpolator the resource defines.
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.nn_rotate_anim);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateBg.startAnimation(rotateAnim);

        // For a null message the tip and spin still appear, and the image view keeps its previous
        // picture.
        if (giftResEntity != null)
        {
            String picUrl = DispatcherUrls.resolveImgUrl(giftResEntity.picUrl);
            AppInitHelper.getImageLoader().loadImage(picUrl, giftImage, R.drawable.nn_icon_me_userhead_default);
        }
    }

    public void hide()
    {
        tipView.setVisibility(View.GONE);
        rotateBg.clearAnimation();
    }
}
