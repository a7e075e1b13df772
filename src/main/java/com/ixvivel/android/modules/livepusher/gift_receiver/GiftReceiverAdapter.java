/*
 * Renders one chat message per row of the gift-receiver list, choosing how message_text is laid
 * out by the message type: 3 for a gift line, 13 for a plain notice and 15 for a paid chat line.
 * Each branch builds a SpannableBuilder of badge, name, text and image spans sized from the text
 * view's line height, then sets it on message_text. Whatever the type, tv_time then shows the
 * message timestamp as hours and minutes.
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.utils.CommonUtil;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.TextSpanHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

import app.util.text.span.SpannableBuilder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class GiftReceiverAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
    /**
     * Color for the send text and combo count of gift lines, set once in the constructor.
     */
    private int highlightColor = 0;

    public GiftReceiverAdapter(int layoutResId, List<ChatMessage> list) {
        super(layoutResId, list);
        this.highlightColor = Color.parseColor("#FE8CCD");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatMessage chatMessage) {
        SpannableBuilder spBuilder;
        TextView messageText = baseViewHolder.getView(R.id.message_text);
        TextView tvTime = baseViewHolder.getView(R.id.tv_time);
        int i = chatMessage.type;
        if (i == 3) {
            ChatMessage.GiftInfo giftInfo = chatMessage.giftInfo;
            if (giftInfo != null) {
                // Trimming, removing spaces and bracketing turn a comboText of " x 2 " into
                // "[x2]". That bracketed text fills the send string and is reused as the
                // characters under the gift image span.
                String replaceAll = giftInfo.comboText.trim().replaceAll(" ", "");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[");
                stringBuilder.append(replaceAll);
                stringBuilder.append("]");
                replaceAll = stringBuilder.toString();
                String sendText = this.mContext.getResources().getString(R.string.liveroom_chat_send, new Object[]{replaceAll});
                int lineHeight = messageText.getLineHeight();
                spBuilder = new SpannableBuilder();
                String giftName = TextUtils.isEmpty(giftInfo.giftName) ? "" : giftInfo.giftName;
                // The fans badge goes first, at 0.7 scale, ahead of any level badge and the name.
                BadgeBitmapUtils.appendBadgeTo(this.mContext, 0.7f, spBuilder, giftInfo.fansBadge);
                // A positive giftCount adds a cached level badge keyed by that value, plus a
                // space; zero or less leaves the badge out.
                if (giftInfo.giftCount > 0) {
                    spBuilder.appendWithSpan("LV_SPAN",
                            createBadgeSpan(LevelBadgeHelper.getCachedLevelBadge(mContext, giftInfo.giftCount), lineHeight));
                    spBuilder.appendText(" ");
                }
                // The sender name is colored with the level color from giftCount; a null or empty
                // name becomes "" so no null text is appended.
                spBuilder.appendWithSpan(giftName, TextSpanHelper.createTextSpans(messageText.getTextSize(),
                        messageText.getLineHeight(),
                        giftName,
                        LevelBadgeHelper.getLevelBgColor(mContext, giftInfo.giftCount),
                        new CharacterStyle[]{new ForegroundColorSpan(LevelBadgeHelper.getLevelBgColor(mContext, giftInfo.giftCount))}));
                spBuilder.appendText(new SpannableBuilder(sendText, new ForegroundColorSpan(highlightColor)));
                // 0.9d -- 行高百分比
                // 106.0 -- bitmap的高度
                // 138.0 -- bitmap的宽度
                int width = (int) (lineHeight * 0.9d * 138.0d / 106.0d);
                // The image is appended only while its bitmap exists and is not recycled, since a
                // recycled bitmap cannot be drawn. Otherwise the line goes straight from the send
                // text to the count.
                if(giftInfo.bitmap != null && !giftInfo.bitmap.isRecycled()) {
                    spBuilder.appendWithSpan(replaceAll, new GiftBitmapSupplier(this, giftInfo, width));
                }
                // A comboCount of 5 gives the highlighted text "× 5".
                SpannableBuilder countText = new SpannableBuilder(new StringBuilder("\u00d7 ").append(giftInfo.comboCount).toString(),
                        new ForegroundColorSpan(this.highlightColor));
                spBuilder.appendText(countText);
                messageText.setText(spBuilder);
            }
        } else if (i == 13) {
            // Type 13 shows only the notice content in one fixed color, with no badge or name.
            ChatMessage.Notice notice = chatMessage.notice;
            if (notice != null) {
                spBuilder = new SpannableBuilder();
                spBuilder.appendText(new SpannableBuilder(notice.content, new ForegroundColorSpan(Color.parseColor("#38CCE3"))));
                messageText.setText(spBuilder);
            }
        } else if (i == 15) {
            ChatMessage.FansInfo fansInfo = chatMessage.fansInfo;
            if (fansInfo != null) {
                String fansName = TextUtils.isEmpty(fansInfo.fansName) ? "" : fansInfo.fansName;
                i = messageText.getLineHeight();
                SpannableBuilder spBuilder2 = new SpannableBuilder();
                // levelBgColor comes from expireLevel, not fansLevel, and colors only the final
                // received-message text; the name and the colon use fansLevel's color.
                int levelBgColor = LevelBadgeHelper.getLevelBgColor(mContext, fansInfo.expireLevel);
                BadgeBitmapUtils.appendBadgeTo(this.mContext, 0.7f, spBuilder2, fansInfo.badge);
                if (fansInfo.fansLevel > 0) {
                    spBuilder2.appendWithSpan("LV_SPAN",
                            createBadgeSpan(LevelBadgeHelper.getCachedLevelBadge(mContext, fansInfo.fansLevel), i));
                    spBuilder2.appendText(" ");
                }
                spBuilder2.appendWithSpan(fansName, TextSpanHelper.createTextSpans(messageText.getTextSize(),
                        messageText.getLineHeight(),
                        fansName,
                        LevelBadgeHelper.getLevelBgColor(mContext, fansInfo.fansLevel),
                        new CharacterStyle[]{new ForegroundColorSpan(LevelBadgeHelper.getLevelBgColor(mContext, fansInfo.fansLevel))})
                );
                spBuilder2.appendWithSpan(": ",
                        new ForegroundColorSpan(LevelBadgeHelper.getLevelBgColor(mContext, fansInfo.fansLevel)));
                // The pay-message icon is decoded from resources on every bind and scaled to the
                // line height.
                spBuilder2.appendWithSpan("PAY_MSG_IMAGE", CommonUtil.createImageSpan(
                        BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.nn_live_pay_msg_receiver_icon), messageText.getLineHeight()));
                spBuilder2.appendText(" ");
                String showLine = String.format(mContext.getResources().getString(R.string.pay_chat_host_receive_msg),
                        CommonUtils.getDisplayText(mContext, fansInfo.joinTime));
                spBuilder2.appendText(new SpannableBuilder(showLine, new ForegroundColorSpan(levelBgColor)));
                messageText.setText(spBuilder2);
            }
        }
        // Runs for every type, so tv_time is refreshed even when no branch matched or the payload
        // was null and message_text was left unset. format treats the long as epoch milliseconds.
        long timestamp = chatMessage.timestamp;
        tvTime.setText(new SimpleDateFormat("HH:mm", Locale.US).format(timestamp));
    }

    /**
     * Builds the level badge span at 80% of the line height and keeps the 64:30 ratio. A 40 px
     * line gives a height of 32 and a width of 32 × 64 / 30 = 68 by integer division.
     */
    private static ImageSpan createBadgeSpan(Bitmap badge, int lineHeight) {
        int targetSize = (int) (lineHeight * 0.8d);
        // 64, 30. 宽，高
        return CommonUtil.createSizedImageSpan(badge, (targetSize * 64) / 30, targetSize);
    }
}
