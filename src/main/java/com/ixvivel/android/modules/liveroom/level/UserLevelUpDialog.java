/*
 * Dialog that congratulates the logged-in user on a level-up, showing the avatar, old and new
 * level labels, a band-coloured arrow and an upgrade line. LevelUpController creates it once and
 * calls showLevelUp for each pending entry. The first show runs onCreate, which inflates the
 * layout and binds the fields, so the views exist only after show. The close button dismisses it.
 */
package com.ixvivel.android.modules.liveroom.level;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.text.span.SpannableBuilder;

public class UserLevelUpDialog extends Dialog {

    @BindView(R.id.user_level_head_image)
    ImageView userLevelHeadImage;
    @BindView(R.id.user_old_level_label_text)
    TextView userOldLevelLabelText;
    @BindView(R.id.user_level_up_arrow_image)
    ImageView userLevelUpArrowImage;
    @BindView(R.id.user_new_level_label_text)
    TextView userNewLevelLabelText;
    @BindView(R.id.upgrade_level_text)
    TextView upgradeLevelText;

    @BindView(R.id.iv_level_upgrade_bg)
    ImageView mUpgradeBackground;

    @OnClick(R.id.close_btn)
    public void onClick() {
        super.dismiss();
    }

    public UserLevelUpDialog(Context context) {
        super(context, R.style.NonoLevelUpDialog);
    }

    /**
     * Does nothing when logged out or info is null; any exception while filling the views is
     * caught and printed, so the caller never sees it.
     */
    public void showLevelUp(LevelUpInfo info) {
        if (!UserSession.isLoggedIn() || info == null) {
            return;
        }
        try {
            // show must come before the view calls: Dialog runs onCreate on the first show, and
            // only then are the bound fields non-null.
            super.show();
            // The background uses the session level rather than info.newLevel; the controller
            // updates the session to the new level before calling here.
            int lv = UserSession.currentUser.level;
            String avatarUrl = DispatcherUrls.resolveImgUrl(UserSession.getAvatar());
            mUpgradeBackground.setImageDrawable(LevelBadgeHelper.getLevelUpgradeDrawable(AppInitHelper.getContext(), lv));
            AppInitHelper.getImageLoader().loadImage(avatarUrl, userLevelHeadImage, R.drawable.nn_icon_me_userhead_default);
            userOldLevelLabelText.setBackgroundResource(LevelBadgeHelper.getLevelEnterRoomBgRes(info.oldLevel));
            userOldLevelLabelText.setText("Lv." + info.oldLevel);
            userNewLevelLabelText.setBackgroundResource(LevelBadgeHelper.getLevelEnterRoomBgRes(info.newLevel));
            userNewLevelLabelText.setText("Lv." + info.newLevel);
            // TODO optimize this evil code
            userLevelUpArrowImage.setImageResource(
                    info.newLevel >= 4 && info.newLevel < 36 ? R.drawable.nn_level_up_arrow_2 :

                            info.newLevel >= 36 && info.newLevel < 61 ? R.drawable.nn_level_up_arrow_3 :

                                    info.newLevel >= 61 && info.newLevel < 81 ? R.drawable.nn_level_up_arrow_4 :

                                            info.newLevel >= 81 && info.newLevel < 101 ? R.drawable.nn_level_up_arrow_5 :

                                                    info.newLevel >= 101 && info.newLevel < 116 ? R.drawable.nn_level_up_arrow_6 :

                                                            info.newLevel >= 116 && info.newLevel < 131 ? R.drawable.nn_level_up_arrow_7 :

                                                                    info.newLevel >= 131 && info.newLevel < 146 ? R.drawable.nn_level_up_arrow_8 :

                                                                            info.newLevel >= 146 ? R.drawable.nn_level_up_arrow_9 :

                                                                                    R.drawable.nn_level_up_arrow_1);
            // The arrow chosen above follows level bands on info.newLevel: 4 to 35 gives _2, 146
            // and above gives _9, and below 4 gives _1, so 120 gives _7. In right-to-left layouts
            // it is flipped horizontally.
            if (ScreenUtils.isRtl()) {
                //RTL
                userLevelUpArrowImage.setRotationY(180);
            }
            SpannableBuilder builder = new SpannableBuilder();
            builder.append(getContext().getString(R.string.liveroom_upgrade_to));
            builder.append(" ");
            builder.append("Lv." + info.newLevel);
            upgradeLevelText.setText(builder);
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Width is the screen width less 80 dp, e.g. 1080 px at density 3 gives 1080 - 240
                // = 840 px; it is set after show, so it updates the already visible window.
                lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPixels(getContext(), 80f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, otherwise Android throws; binding
        // comes last because it needs the content already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nn_liveroom_level_up_dialog);
        ButterKnife.bind(this);
    }
}
