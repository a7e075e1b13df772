/*
 * A bottom dialog that shows the viewer's link state and offers one action on it. status chooses
 * both the layout in onCreate and the action in onClick. A status of 0 shows an apply prompt, 1 a
 * waiting view with a cancel button, and 2 a linked view with a quit button. The waiting and
 * linked views show both avatars. Clicks reach the controller, cast to SizeWindowLinkPresenter,
 * either directly or after a ConfirmDialog, and the dialog then dismisses itself.
 */
package com.ixvivel.android.modules.liveroom.size_window_link.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livepusher.size_window_link.link_util.WindowSizeHelper;

import app.util.common.AppUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import app.session.UserSession;

public class LinkStatusDialog extends BaseBottomDialog implements View.OnClickListener {
    @BindView(R.id.tv_mg_waiting_list_title)
    TextView tvWaitingListTitle;
    @BindView(R.id.tv_join_btn)
    TextView tvJoinBtn;
    @BindView(R.id.iv_join_icon)
    ImageView ivJoinIcon;

    @BindView(R.id.img_link)
    ImageView imgLink;
    @BindView(R.id.img_left_user_head)
    ImageView imgLeftUserHead;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.img_right_user_head)
    ImageView imgRightUserHead;

    @BindView(R.id.rl_join_btn)
    RelativeLayout mRlJoinBtn;

    /**
     * This must be a SizeWindowLinkPresenter at runtime, since onClick casts it.
     */
    private LinkActions linkController;
    private UserEntity partner;
    private Context context;
    /**
     * Read both when laying out and when handling a click, so it must be set before onCreate runs.
     */
    private int status;

    /**
     * The argument is a string resource id. The resolved text is wrapped in a SpannableBuilder
     * with CustomCharacterStyle before it becomes the title.
     */
    private void showStatusTitle(int status) {
        String title = getStringRes(status);
        SpannableBuilder builder = new SpannableBuilder(title, new CustomCharacterStyle());

        tvWaitingListTitle.setText(builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_size_window_link_join_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_join_btn:
                // 0: not linked, 1: waiting, 2: linked
                if (linkController != null) {
                    // Status 0 asks for a link straight away, while 1 and 2 ask the user to
                    // confirm first.
                    if (this.status == 0) {
                        ((SizeWindowLinkPresenter) linkController).requestLink();
                    } else if (this.status == 1) {
                        ConfirmDialog confirmDialog = ConfirmDialog.create(getContext());
                        confirmDialog.setContent(
                                WindowSizeHelper.INSTANCE.getResourceString(getContext(), R.string.size_window_confirm_stop_waiting));
                        confirmDialog.setConfirmButton(
                                WindowSizeHelper.INSTANCE.getResourceString(getContext(), R.string.cmm_confirm), (ConfirmDialog.ConfirmListener) null);
                        confirmDialog.setCancelButton(
                                WindowSizeHelper.INSTANCE.getResourceString(getContext(), R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                        // Confirming turns off the link controller through setLinkState(false),
                        // which ends the wait. Cancelling leaves things unchanged.
                        confirmDialog.setConfirmAction(() -> ((SizeWindowLinkPresenter) linkController).setLinkState(false));
                        confirmDialog.show();
                    } else if (this.status == 2) {
                        ConfirmDialog confirmDialog = ConfirmDialog.create(getContext());
                        confirmDialog.setContent(
                                WindowSizeHelper.INSTANCE.getResourceString(getContext(), R.string.size_window_guest_confirm_diconnect));
                        confirmDialog.setConfirmButton(
                                WindowSizeHelper.INSTANCE.getResourceString(getContext(), R.string.cmm_confirm), (ConfirmDialog.ConfirmListener) null);
                        confirmDialog.setCancelButton(
                                WindowSizeHelper.INSTANCE.getResourceString(getContext(), R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                        // Confirming calls the presenter's disconnect, which resets the link
                        // controller.
                        confirmDialog.setConfirmAction(() -> ((SizeWindowLinkPresenter) linkController).disconnect());
                        confirmDialog.show();
                    }
                }
                // Runs after every branch, even when linkController is null, so the status dialog
                // closes on any tap of the join button.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Cached for the text colour calls below.
        context = getContext();
        // A status other than 0, 1 or 2 matches no branch and leaves the views as inflated.
        if (status == 0) {
            showStatusTitle(R.string.size_window_apply_tip);
            imgLink.setVisibility(View.VISIBLE);
            imgLeftUserHead.setVisibility(View.GONE);
            imgArrow.setVisibility(View.GONE);
            imgRightUserHead.setVisibility(View.GONE);
            ivJoinIcon.setImageResource(R.drawable.nn_multi_guest_waiting_join_icon);

            tvJoinBtn.setText(R.string.size_window_apply);
            AppUtils.setTextColorResource(context, R.color.color_4c4b4b, tvJoinBtn);
        } else if (status == 2) {
            showStatusTitle(R.string.size_window_linking_tip);

            imgLink.setVisibility(View.GONE);
            imgLeftUserHead.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.VISIBLE);
            imgRightUserHead.setVisibility(View.VISIBLE);

            imgArrow.setImageResource(R.drawable.nn_size_window_linking_icon);
            ivJoinIcon.setImageResource(R.drawable.nn_size_window_quit_icon);

            tvJoinBtn.setText(R.string.size_window_quit_link);
            AppUtils.setTextColorResource(context, R.color.color_e33d3d, tvJoinBtn);
            // The partner's avatar goes on the left and the current user's on the right. Each
            // falls back to the default head drawable.
            if (partner != null) {
                AppInitHelper.getImageLoader().load(partner.avatar, imgLeftUserHead, R.drawable.nn_icon_me_userhead_default);
            }
            if (UserSession.getAvatar() != null) {
                AppInitHelper.getImageLoader().load(UserSession.getAvatar(), imgRightUserHead, R.drawable.nn_icon_me_userhead_default);
            }
        } else if (status == 1) {
            showStatusTitle(R.string.size_window_waiting_tip);

            imgLink.setVisibility(View.GONE);
            imgLeftUserHead.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.VISIBLE);
            imgRightUserHead.setVisibility(View.VISIBLE);

            imgArrow.setImageResource(R.drawable.nn_size_window_waiting_icon);
            ivJoinIcon.setImageResource(R.drawable.nn_size_window_cancel_icon);

            tvJoinBtn.setText(R.string.cmm_cancel);
            AppUtils.setTextColorResource(context, R.color.color_4c4b4b, tvJoinBtn);
            if (partner != null) {
                AppInitHelper.getImageLoader().load(partner.avatar, imgLeftUserHead, R.drawable.nn_icon_me_userhead_default);
            }
            if (UserSession.getAvatar() != null) {
                AppInitHelper.getImageLoader().load(UserSession.getAvatar(), imgRightUserHead, R.drawable.nn_icon_me_userhead_default);
            }
        }
        // The listener is set for every status, so the join button always responds.
        mRlJoinBtn.setOnClickListener(this);
    }

    /**
     * Passes null to the base dialog constructor.
     */
    protected LinkStatusDialog() {
        super(null);
    }
}
