/*
 * Renders a plain text chat message into a recycled row view. bindView clears the container
 * returned by getMessageContainer, adds a fresh text view styled by direction, loads both avatars
 * and wires their taps to profile screens. It then sets the bottom tip and the sending or error
 * indicators from the message's fields.
 */
package com.ixvivel.android.modules.private_chat.renderer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.views.SystemStyleTextView;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.modules.profile.UserProfileActivity;

import app.session.UserSession;
import app.util.CommonUtils;
import theme.support.content.res.ColorResolver;

public class TextMessageRenderer extends BaseMessageRenderer {
    public TextMessageRenderer(CMessage message, CUser user) {
        this.message = message;
        this.user = user;
    }

    /**
     * Each call rebuilds the row for the current message, so a recycled view drops its earlier
     * text; context is used for styling, toasts and launching profiles.
     */
    public void bindView(ViewGroup convertView, Context context) {
        SystemStyleTextView textView;
        // getMessageContainer is called here to clear and again below to add; both calls return
        // the same container, because the sender does not change between them.
        getMessageContainer(convertView).removeAllViews();
        textView = new SystemStyleTextView(context);
        // Text is 13sp with 4dp of extra line spacing and a spacing multiplier of 1.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setLineSpacing(ScreenUtils.dp2px(context, 4.0f), 1.0f);
        textView.setText(this.message.getContent());
        LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sent messages get an end margin and white text; received ones get a start margin and a
        // themed color.
        if (isSentByMe()) {
            layoutParamsTextView.setMarginEnd(ScreenUtils.dp2px(context, 8.0f));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            layoutParamsTextView.setMarginStart(ScreenUtils.dp2px(context, 8.0f));
            textView.setTextColor(ColorResolver.getColor(context, R.color.theme_color_333333_90white));
        }
        getMessageContainer(convertView).addView(textView, layoutParamsTextView);
        ImageView leftAvatar = (ImageView) convertView.findViewById(R.id.leftAvatar);
        ImageView rightAvatar = (ImageView) convertView.findViewById(R.id.rightAvatar);
        // The partner's avatar falls back to the default head when user is null or has no avatar;
        // the same drawable serves as the loading placeholder.
        if (this.user == null || !CommonUtils.isNotEmpty(this.user.getAvater())) {
            leftAvatar.setImageResource(R.drawable.nn_icon_me_userhead_default);
        } else {
            ImageLoader.getInstance().loadImage(this.user.getAvater(), leftAvatar, R.drawable.nn_icon_me_userhead_default);
        }
        // The right avatar always shows the logged-in user's avatar, whichever panel is visible.
        ImageLoader.getInstance().loadImage(UserSession.getAvatar(), rightAvatar, R.drawable.nn_icon_me_userhead_default);
        leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the partner avatar do nothing when user is null; status 30 shows a toast
                // instead of opening the profile.
                if (TextMessageRenderer.this.user != null) {
                    if (TextMessageRenderer.this.user.getUserStatus() == 30) {
                        ToastUtils.showToast(context, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
                    } else {
                        UserProfileActivity.start(context, TextMessageRenderer.this.user.getUserId());
                    }
                }
            }
        });
        rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(context, UserSession.getUserId());
            }
        });
        TextView txtTip = (TextView) convertView.findViewById(R.id.messageTip);
        // Bottom tip codes: 2 shows the disturb tip only on received messages, while 1 shows the
        // block tip and 3 the account-canceled tip only on sent messages. Any other code, or a
        // message in the other direction, hides the tip.
        if (this.message.getBottomTips() == 2) {
            if (isSentByMe()) {
                txtTip.setVisibility(View.GONE);
            } else {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText(context.getString(R.string.private_chat_message_disturb_tip));
            }
        } else if (this.message.getBottomTips() == 1) {
            if (isSentByMe()) {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText(context.getString(R.string.private_chat_message_block_tip));
            } else {
                txtTip.setVisibility(View.GONE);
            }
        } else if (this.message.getBottomTips() != 3) {
            txtTip.setVisibility(View.GONE);
        } else if (isSentByMe()) {
            txtTip.setVisibility(View.VISIBLE);
            txtTip.setText(context.getString(R.string.private_chat_message_account_canceled_tip));
        } else {
            txtTip.setVisibility(View.GONE);
        }
        // State 1 shows the sending spinner, 2 hides both indicators, and 3 shows the error mark
        // and also hides the left panel; any other state leaves both indicators as the recycled
        // view had them.
        switch (this.message.getState()) {
            case 1:
                convertView.findViewById(R.id.sendError).setVisibility(View.GONE);
                convertView.findViewById(R.id.sending).setVisibility(View.VISIBLE);
                return;
            case 2:
                convertView.findViewById(R.id.sendError).setVisibility(View.GONE);
                convertView.findViewById(R.id.sending).setVisibility(View.GONE);
                return;
            case 3:
                convertView.findViewById(R.id.sendError).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.sending).setVisibility(View.GONE);
                convertView.findViewById(R.id.leftPanel).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
