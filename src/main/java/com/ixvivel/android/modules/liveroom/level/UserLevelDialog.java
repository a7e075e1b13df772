/*
 * Bottom dialog that, for a logged-in user, shows their avatar over a level-based ring background,
 * the cached level badge, and a progress bar whose drawable depends on the level band. Progress
 * and both experience texts are fixed at zero. With no user logged in, onCreate leaves the views
 * as the layout defines them.
 */
package com.ixvivel.android.modules.liveroom.level;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;

public class UserLevelDialog extends BaseBottomDialog {

    /**
     * Filled by UserLevelDialog_ViewBinding from the dialog's view hierarchy; they are null until
     * that binding runs.
     */
    @BindView(R.id.user_level_head_image)
    ImageView userLevelHeadImage;
    @BindView(R.id.user_level_label_image)
    ImageView userLevelLabelImage;
    @BindView(R.id.user_level_progress)
    ProgressBar userLevelProgress;
    @BindView(R.id.user_level_current_exp_text)
    TextView userLevelCurrentExpText;
    @BindView(R.id.user_level_exp_to_next_text)
    TextView userLevelExpToNextLevelText;

    @OnClick(R.id.user_level_head_image)
    public void onClick(View view) {
        view.getId();
    }

    protected UserLevelDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserSession.isLoggedIn()) {
            int lv = UserSession.currentUser.level;
            String avatarUrl = DispatcherUrls.resolveImgUrl(UserSession.getAvatar());
            userLevelHeadImage.setBackgroundResource(LevelBadgeHelper.getLevelCircleBgRes(lv));
            AppInitHelper.getImageLoader().loadImage(avatarUrl, userLevelHeadImage, R.drawable.nn_icon_me_userhead_default);

            userLevelLabelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(getContext(), lv));
            Context context = getContext();
            Drawable drawable;
            if (context == null) {
                drawable = null;
            } else {
                // Level bands pick the drawable: 4 to 35 gives _2, 36 to 60 gives _3, and so on up
                // to 146 and above for _9. Anything below 4, including zero or negative, falls
                // through to _1; for example level 50 gives _3.
                int resId = lv >= 4 && lv < 36 ? R.drawable.nn_level_progress_drawable_2
                        : lv >= 36 && lv < 61 ? R.drawable.nn_level_progress_drawable_3
                        : lv >= 61 && lv < 81 ? R.drawable.nn_level_progress_drawable_4
                        : lv >= 81 && lv < 101 ? R.drawable.nn_level_progress_drawable_5
                        : lv >= 101 && lv < 116 ? R.drawable.nn_level_progress_drawable_6
                        : lv >= 116 && lv < 131 ? R.drawable.nn_level_progress_drawable_7
                        : lv >= 131 && lv < 146 ? R.drawable.nn_level_progress_drawable_8
                        : lv >= 146 ? R.drawable.nn_level_progress_drawable_9
                        : R.drawable.nn_level_progress_drawable_1;
                drawable = context.getResources().getDrawable(resId);
            }
            userLevelProgress.setProgressDrawable(drawable);
            userLevelProgress.setProgress(0);
            userLevelCurrentExpText.setText("0");
            userLevelExpToNextLevelText.setText("0");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_liveroom_level_layout;
    }
}
