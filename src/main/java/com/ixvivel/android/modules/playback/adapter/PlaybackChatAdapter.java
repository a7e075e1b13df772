/*
 * Binds playback chat messages to rows of two item types: type 2 builds one styled text line of
 * badges, sender name and message body, and type 15 fills a paid-message card. Display flags for
 * highlight, compact mode, full screen and text size live in fields read at bind time.
 * setHighlight, setCompactMode and setTextSize refresh the whole list. Row layout, body color,
 * badge scale and background all follow from the combination of these flags. Image spans are sized
 * from the text view's line height, and a finger-down on a text row goes through ChatTouchListener
 * back to postChatTouchEvent.
 */
package com.ixvivel.android.modules.playback.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.TextSpanHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionDataHolder;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.span.EmotionTextBinder;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaybackChatAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

  /**
   * Fixed body text colors; which one applies is picked on each bind from the bubble, full-screen
   * and highlight flags.
   */
  private static final int TEXT_COLOR_GRAY = Color.parseColor("#ACACAC");
  private static final int TEXT_COLOR_DARK = Color.parseColor("#333333");
  private static final int TEXT_COLOR_TRANSLUCENT = Color.parseColor("#D9FFFFFF");
  private static final int TEXT_COLOR_WHITE = Color.parseColor("#ffffff");

  private View headerView;
  private boolean highlight;
  private boolean compactMode;
  private boolean fullScreen;
  private int textSize = 12;
  private boolean useBubbleStyle = true;
  private int basePadding = 14;
  private int paddingVertical = 2;
  private int paddingBottom = 2;
  /**
   * Built on the first host row and reused for every later host row, so its size follows the line
   * height seen at that first bind.
   */
  private ImageSpan hostBadgeSpan = null;
  private ImageSpan firstTopupSpan = null;
  /**
   * Zero means unset; the first-top-up icon is only considered when this is positive.
   */
  private int hostUserId = 0;

  /**
   * Margins in pixels, converted from dp in the constructor.
   */
  private int smallMargin;
  private int topMargin;
  private int largeMargin;

  public PlaybackChatAdapter(Context context, List<ChatMessage> data) {
    super(data);
    mContext = context;

    // The field defaults are replaced here by pixel values converted from dp for this context's
    // display density.
    basePadding = ScreenUtils.dpToPx(context, 6f);
    paddingVertical = ScreenUtils.dpToPx(context, 1.2f);
    paddingBottom = ScreenUtils.dpToPx(context, 2.5f);
    ScreenUtils.dpToPx(context, 12f);
    smallMargin = ScreenUtils.dpToPx(context, 5f);
    topMargin = ScreenUtils.dpToPx(context, 4f);
    largeMargin = ScreenUtils.dpToPx(context, 8f);

    // The view type of each row is the message's own type field; only types 2 and 15 get layouts
    // here.
    setMultiTypeDelegate(new MultiTypeDelegate<ChatMessage>() {
      @Override protected int getItemType(ChatMessage chatMessage) {
        return chatMessage.type;
      }
    });
    getMultiTypeDelegate().registerItemType(2,
        R.layout.nn_liveroom_public_chat_list_item)
        .registerItemType(15, R.layout.nn_playback_public_chat_pay_message_item);
  }

  /**
   * Headers are removed before inserting, and the header remembered by addHeaderView is added back
   * afterwards, so it stays attached when data is inserted at a position.
   */
  @Override public void addData(int position, Collection<? extends ChatMessage> newData) {
    removeAllHeaderView();
    super.addData(position, newData);
    if (headerView != null) super.addHeaderView(headerView);
  }

  /**
   * Remembers the header so addData can restore it.
   */
  @Override public int addHeaderView(View view) {
    headerView = view;
    return super.addHeaderView(view);
  }

  public void setHostUserId(int id) {
    hostUserId = id;
  }

  public void setCompactMode(boolean compactMode) {
    this.compactMode = compactMode;
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, ChatMessage message) {
    int type = baseViewHolder.getItemViewType();
    if (type == 2) {
      TextView tv = baseViewHolder.getView(R.id.message_text);
      View playingLayout = baseViewHolder.getView(R.id.layout_tts_play);
      ImageView ttsView = baseViewHolder.getView(R.id.tts_play_view_holder);
      AnimationImageView playingView = baseViewHolder.getView(R.id.tts_play_view);

      // A new listener is attached on every bind; it reports finger-down events and never consumes
      // them.
      tv.setOnTouchListener(new ChatTouchListener(this));
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      if (useBubbleStyle) tv.setShadowLayer(0, 0, 0, 0);
      // The TTS playback views are reset to hidden on each bind.
      playingLayout.setVisibility(View.GONE);
      playingView.setVisibility(View.INVISIBLE);
      ttsView.setVisibility(View.INVISIBLE);

      int chatType = message.type;
      ChatMessage.RichText msgRichText = message.richText;

      if (chatType == 2 && msgRichText != null) {
        String headUrl = CommonUtils.trimText(msgRichText.avatarUrl);
        int lineHeight = tv.getLineHeight();
        String name = CommonUtils.truncateDefault(msgRichText.text);
        // Falls back to the numeric richType when the truncated text is empty.
        if (CommonUtils.isEmpty(name)) name = String.valueOf(msgRichText.richType);

        SpannableBuilder spannableBuilder = new SpannableBuilder();

        // The first-top-up icon shows only when a host id is set, it matches the signed-in user,
        // and the message count is exactly 1; the icon is scaled to 1.2 times the line height.
        if (hostUserId > 0
            && hostUserId == UserSession.getUserId()
            && (message.count == 1)) {
          // 显示首充图标
          firstTopupSpan = CommonUtil.createImageSpan(
              BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nn_live_first_topup_icon),
              (int) (lineHeight * 1.2f));
          Logger.debug(AppUtils.newBuilderString("dq-pk addFirstTopupSpan firstTopupSpan=").append(firstTopupSpan).toString(),
              new Object[0]);
          spannableBuilder.appendStyled("FIRST_TOPUP_SPAN", firstTopupSpan);
          spannableBuilder.append(" ");
        }

        // 是否是主播
        boolean isHost = msgRichText.richType == msgRichText.textColor;
        if (isHost) {
          if (hostBadgeSpan == null) {
            hostBadgeSpan = createBitmapSpan(
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nn_liveroom_host_badge),
                lineHeight);
          }
          spannableBuilder.appendStyled("HOST_ADMIN_SPAN", hostBadgeSpan);
          spannableBuilder.append(" ");
        }

        // 是否是管理员
        if (msgRichText.flags == 1) {
          Bitmap adminBitmap = MedalResManager.getInstance().getAdminBitmap();
          if (adminBitmap != null && !adminBitmap.isRecycled()) {
            spannableBuilder.appendStyled("ROOM_ADMIN_SPAN", createBitmapSpan(adminBitmap, lineHeight));
          }
        }

        // 消息内容的颜色
        int color;
        // With bubble style the body is white in full screen, translucent white when highlighted
        // and dark otherwise; without bubble style it is white.
        if (useBubbleStyle) {
          if (fullScreen) {
            color = TEXT_COLOR_WHITE;
          } else if (highlight) {
            color = TEXT_COLOR_TRANSLUCENT;
          } else {
            color = TEXT_COLOR_DARK;
          }
        } else {
          color = TEXT_COLOR_WHITE;
        }

        int richId = msgRichText.richId;
        // The level color tints the sender name and the separator, not the body.
        int colorBg = LevelBadgeHelper.getLevelBgColor(mContext, richId);

        // Scale for the fan badge: 0.7 normally, 0.65 in bubble full screen, and 0.55 when also
        // compact.
        float scale = 0.7f;

        if (useBubbleStyle && fullScreen) {
          scale = compactMode ? 0.55f: 0.65f;
        }

        // 是否带文字背景
        boolean useBg = true;
        // A text background is used only when bubble style is off, or when the row is full screen
        // and not compact.
        if (useBubbleStyle && (!fullScreen || compactMode)) {
          useBg = false;
        }
        // 粉丝牌子
        FansGroupEntity.FansBadge fansBadge = msgRichText.badge;
        BadgeBitmapUtils.appendBadgeTo(mContext, scale, spannableBuilder, fansBadge);

        // User Level
        if (msgRichText.richId > 0) {
          richId = msgRichText.richId;
          spannableBuilder.appendStyled("LV_SPAN",
              createBitmapSpan(LevelBadgeHelper.getCachedLevelBadge(mContext, richId),
                  lineHeight));
          spannableBuilder.append(" ");
        }

        spannableBuilder.appendStyled(name, TextSpanHelper.createTextSpans(tv.getTextSize(),
            tv.getLineHeight(), name, colorBg, new CharacterStyle[]{new ForegroundColorSpan(colorBg)}));
        // In bubble full screen without compact mode, the separator ends with a newline so the
        // body starts on its own line.
        String sep1 = useBubbleStyle && fullScreen && !compactMode ? " : \n" : " : ";
        spannableBuilder.appendStyled(sep1, new ForegroundColorSpan(colorBg));

        // Emotion image size, shadowing the textSize field: a 20 px line height gives 28 px.
        int textSize = (int) (lineHeight * 1.4);

        // Filter all emotions from comment.
        if (headUrl.contains("[/") && headUrl.contains("]")) {
          SpannableBuilder subSpannable = EmotionHelper.toSpannable(
              mContext,
              headUrl,
              textSize,
              msgRichText.level,
              FansGroupStore.getInstance().isWhiteUser() || isHost,
              EmotionDataHolder.INSTANCE.getAllEmotions()
          );
          subSpannable = new SpannableBuilder(subSpannable, new ForegroundColorSpan(color));
          spannableBuilder.append(subSpannable);
          applyTextBackground(tv, useBg);
          EmotionTextBinder.bindText(tv, spannableBuilder, false);
        } else {
          spannableBuilder.append(new SpannableBuilder(headUrl, new ForegroundColorSpan(color)));
        }
        tv.setText(spannableBuilder);
        applyTextBackground(tv, useBg);
      }

      // Non-bubble rows and full-screen non-compact rows are measured unconstrained and sized to
      // their natural width plus 2 dp, with a 4 dp top margin and no side margins.
      if (!useBubbleStyle || (fullScreen && !compactMode)) {
        tv.measure(0, 0);
        int width = tv.getMeasuredWidth();
        ViewGroup.LayoutParams textLayoutParams = tv.getLayoutParams();
        if (textLayoutParams instanceof RelativeLayout.LayoutParams) {
          RelativeLayout.LayoutParams params =
              (RelativeLayout.LayoutParams) textLayoutParams;

          params.topMargin = topMargin;
          params.leftMargin = 0;
          params.rightMargin = 0;
          textLayoutParams.width = width + ScreenUtils.dpToPx(mContext, 2f);
          textLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

          tv.setLayoutParams(textLayoutParams);

        }
      } else {
        // Other bubble rows get side margins of 8 dp in compact mode and 5 dp otherwise; layout
        // changes apply only when the params are RelativeLayout params.
        ViewGroup.LayoutParams textLayoutParams = tv.getLayoutParams();
        if (textLayoutParams instanceof RelativeLayout.LayoutParams) {
          if (chatType != 1) {
            tv.measure(0, 0);
            int width = tv.getMeasuredWidth();
            RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) textLayoutParams;
            lp.topMargin = 0;
            lp.leftMargin = compactMode ? largeMargin :smallMargin;
            lp.rightMargin = compactMode ? largeMargin :smallMargin;
            textLayoutParams.width = width + ScreenUtils.dpToPx(mContext, 2f);
            textLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            tv.setLayoutParams(textLayoutParams);
          } else {
            // 占满整行显示
            textLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            textLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) textLayoutParams;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.topMargin = 0;

            tv.setLayoutParams(textLayoutParams);
            int pp = basePadding + smallMargin;
            tv.setPaddingRelative(pp, paddingVertical, pp, paddingBottom);
          }
        }
      }

    } else if (type == 15) {
      ChatMessage.FansInfo fansInfo = message.fansInfo;
      // Card rows without fansInfo are left unchanged.
      if (fansInfo != null) {
        // Sizes are in dp or sp. Full screen and compact keeps these defaults except for coins at
        // 9. Full screen and not compact uses 10 for coins and content with no side padding.
        // Windowed uses a 24 dp avatar, a 15 sp name, 12 sp content and 10 dp side padding.
        int distancePx = 16;
        int nameTextSize = 10;
        int coinsTextSize = 15;
        int contentTextSize = 9;
        int payCardSidePaddingDp = 12;

        if (fullScreen) {
          if (compactMode) {
            coinsTextSize = 9;
          } else {
            coinsTextSize = 10;
            contentTextSize = 10;
            payCardSidePaddingDp = 0;
          }
        } else {
          distancePx = 24;
          contentTextSize = 12;
          payCardSidePaddingDp = 10;
          nameTextSize = 15;
        }

        int distanceCircleDp = ScreenUtils.dpToPx(mContext, 5f);
        CardView payCardView = baseViewHolder.getView(R.id.cv_pay_chat);
        // The card's params must be RelativeLayout params, or this cast throws.
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) payCardView.getLayoutParams();
        layoutParams.setMargins(ScreenUtils.dpToPx(mContext, (float) payCardSidePaddingDp), distanceCircleDp,
            ScreenUtils.dpToPx(mContext, (float) payCardSidePaddingDp), distanceCircleDp);
        payCardView.setLayoutParams(layoutParams);

        TextView coins = baseViewHolder.getView(R.id.tv_coins);
        TextView commentAndNumber = baseViewHolder.getView(R.id.tv_input_pay_chat);
        ImageView userHead = baseViewHolder.getView(R.id.iv_user_head);
        TextView userName = baseViewHolder.getView(R.id.tv_username);
        coins.setTextSize(TypedValue.COMPLEX_UNIT_SP, coinsTextSize);
        commentAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameTextSize);
        ViewGroup.LayoutParams lp = userHead.getLayoutParams();
        lp.width = ScreenUtils.dpToPx(mContext, (float) distancePx);
        lp.height = lp.width;
        userHead.setLayoutParams(lp);

        // The card color comes from expireLevel, and the coins text shows expireTime.
        payCardView.setCardBackgroundColor(LevelBadgeHelper.getLevelBgColor(mContext, fansInfo.expireLevel));
        coins.setText(String.valueOf(fansInfo.expireTime));

        SpannableBuilder builder = new SpannableBuilder();
        // Emotion images in the card are 1.4 times the comment line height.
        int textSize = (int) (commentAndNumber.getLineHeight() * 1.4);
        // A null or empty groupName becomes "" before parsing.
        String groupName = TextUtils.isEmpty(fansInfo.groupName) ? "" : fansInfo.groupName;
        if (groupName.contains("[/") && groupName.contains("]")) {
          SpannableBuilder subSpannable = EmotionHelper.toSpannableFiltered(mContext, groupName,
              textSize, fansInfo.rank, FansGroupStore.getInstance().isWhiteUser(), fansInfo.score == 0,
              EmotionDataHolder.INSTANCE.getAllEmotions());
          builder.append(subSpannable);
        } else {
          builder.append(groupName);
        }
        commentAndNumber.setText(builder);

        // anchorName is the avatar source: null becomes an empty string, a 200 by 200 size is
        // appended, and the default head drawable is passed to the loader.
        String url = fansInfo.anchorName == null ? "" : fansInfo.anchorName;
        url = DispatcherUrls.appendImageSize(url, 200, 200);
        AppInitHelper.getImageLoader().loadImage(url, userHead, R.drawable.nn_icon_me_userhead_default);
        userName.setText(CommonUtils.truncate(fansInfo.fansName, 8));
      }
    }
  }

  public void setHighlight(boolean highlight) {
    this.highlight = highlight;
    notifyDataSetChanged();
  }

  public void setTextSize(int size) {
    textSize = size;
    notifyDataSetChanged();
  }

  /**
   * Called from ChatTouchListener on each finger-down; posts a fixed event code to the default
   * EventBus.
   */
  final void postChatTouchEvent() {
    AppUtils.postEvent(57345, EventBus.getDefault());
  }

  /**
   * Does not refresh rows; the new value applies at the next bind.
   */
  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  /**
   * The height is 0.8 of the line height and the width is 64/30 of the height: a line height of 30
   * gives 24 px high and 51 px wide after integer division.
   */
  private static ImageSpan createBitmapSpan(Bitmap b, int lineHeight) {
    int size = (int) (lineHeight * 0.8);
    return CommonUtil.createSizedImageSpan(b, size * 64 / 30, size);
  }

  /**
   * The background is cleared and padding reset first, so a row without a background never keeps
   * one from an earlier bind; the drawable depends on bubble style.
   */
  private void applyTextBackground(TextView tv, boolean useBg) {
    tv.setBackgroundResource(0);
    int basePadding = this.basePadding;
    tv.setPaddingRelative(basePadding, paddingVertical, basePadding, paddingBottom);
    if (useBg) {
      tv.setBackgroundResource(useBubbleStyle
          ? R.drawable.nn_room_chat_item_bg : R.drawable.nn_liveroom_chat_textview_rect_bg_black);
    }
  }
}
