/*
 * Renders one ChatMessage as styled text in a TextView for the game-live floating chat, choosing a
 * layout by msg.type (1, 2, 3, 4, 5, 7, 9, 11 or 15) and leaving the view untouched for any other
 * type. Each branch puts badge, medal and level image spans, then colored name text, then the
 * message content into a SpannableBuilder and shows it through setSpannedText. Every icon size
 * comes from the TextView's line height, so icons scale with the font. A level value of 61 or
 * above switches name text from gold to the color LevelBadgeHelper gives for that level. The
 * returned builder is the spanBuilder field, which types 1, 2, 7, 15 and the chat-tab branch of
 * type 3 replace, while the other branches build into locals and leave it as an earlier call left
 * it.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.TextSpanHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.modules.liveroom.chatinput.span.EmotionTextBinder;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.publicchat.PublicChatAdapter;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;

import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Instances keep state between calls: spanBuilder, the cached host badge span and the last
 * first-topup span all persist from one buildChatSpans call to the next.
 */
public class LiveRoomChatTextBuilder {
	/**
	 * ARGB colors parsed once when the class loads; grayColor and mutedGrayColor parse the same
	 * string, so they hold equal values.
	 */
	public static final int goldColor = Color.parseColor("#ffd3be8b");
	public static final int grayColor = Color.parseColor("#ffb7b7b7");
	public static final int greenColor = Color.parseColor("#ff75e482");
	public static final int lightGrayColor = Color.parseColor("#fff0f0f0");
	public static final int pinkColor = Color.parseColor("#ffff81b1");
	public static final int mutedGrayColor = Color.parseColor("#ffb7b7b7");
	public static final int darkGrayColor = Color.parseColor("#ffacacac");
	public static final int rosePinkColor = Color.parseColor("#fffe8ccd");
	/**
	 * Source of string resources, drawables and level badge lookups; buildChatSpans reads it in
	 * every branch, so it must not be null.
	 */
	public Context context;
	/**
	 * Starts empty; a call that builds into it swaps in a fresh instance, so spans from an earlier
	 * message are never carried over.
	 */
	public SpannableBuilder spanBuilder = new SpannableBuilder();
	/**
	 * Built on the first host message and then reused, so its size follows the line height of the
	 * first TextView that needed it.
	 */
	private ImageSpan hostBadgeSpan = null;

	/**
	 * Rebuilt and overwritten each time addFirstTopupSpan adds the icon; only the latest instance
	 * is kept.
	 */
	private ImageSpan firstTopupSpan = null;

	public LiveRoomChatTextBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Returns null only when textView is null; otherwise it sets the view's text as a side effect.
	 * msg must not be null because msg.type is read directly, and when the payload field for that
	 * type is null nothing is set and the view keeps its old text. currentTab is read only for
	 * type 3.
	 */
	public SpannableBuilder buildChatSpans(TextView textView, ChatMessage msg, int currentTab) {
		if (textView == null) {
			return null;
		}
		// These are assigned per branch: roomTextSize is the text size in pixels, while
		// bitmapLineHeight and bottomSeatTextSize both take the line height in pixels.
		float roomTextSize;
		int bottomSeatTextSize;
		int bitmapLineHeight;
		int textColor;
		// Type 1: optional first-topup icon, medals, level badge, the gray formatted text, then
		// the name with click spans.
		if (msg.type == 1) {
			ChatMessage.PicInfo picInfo = msg.picInfo;
			if (picInfo != null) {
				bitmapLineHeight = textView.getLineHeight();
				// The truncated name feeds the format string and is appended again as its own
				// clickable text.
				String from = CommonUtils.truncateDefault(picInfo.picUrl);
				String send = context.getString(R.string.liveroom_chat_joined, from);
				List<Bitmap> picBitmapList = MedalResManager.getInstance().getMedalBitmaps(picInfo.picTags);
				spanBuilder = new SpannableBuilder();
				// Runs before any other append so the first-topup icon, when msg.count is 1, leads
				// the line.
				addFirstTopupSpan(msg,bitmapLineHeight,spanBuilder);
				if (picBitmapList != null && picBitmapList.size() > 0) {
					for (int i = 0; i < picBitmapList.size(); i++) {
						Bitmap iconBitmap = picBitmapList.get(i);
						// Each medal gets a distinct placeholder, "MEDAL_SPAN" plus its index,
						// which its image span covers.
						spanBuilder.appendWithSpans(AppUtils.concatStringInt("MEDAL_SPAN", i), createScaledSpan(iconBitmap, bitmapLineHeight));
					}
					// One space follows the whole medal run, and only when at least one medal
					// bitmap came back.
					spanBuilder.appendText(" ");
				}
				// picWidth is the level value in this branch; zero or negative skips the level
				// badge.
				if (picInfo.picWidth > 0) {
					Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, picInfo.picWidth);
					spanBuilder.appendWithSpans("LV_SPAN", createLevelSpan(levelBitmap, bitmapLineHeight));
					spanBuilder.appendText(" ");
				}

				spanBuilder.appendWithSpans(send, new ForegroundColorSpan(grayColor));
				// At 61 or above the name is appended with MedalClickListener and then
				// LevelClickListener; below it the name gets a NameClickListener.
				if (picInfo.picWidth >= 61) {
					spanBuilder.appendWithSpans(from, new MedalClickListener(this, picInfo));
					spanBuilder.appendWithSpans(from, new LevelClickListener(this));
				} else {
					spanBuilder.appendWithSpans(from, new NameClickListener(this));
				}
				setSpannedText(textView, spanBuilder);
			}
		} else if (msg.type == 2) {
			// Type 2: a user chat line with host and admin icons, fans badge, level badge, colored
			// name, colon and content.
			ChatMessage.RichText richText = msg.richText;
			if (richText != null) {
				// avatarUrl holds the content shown after the colon, trimmed; it may carry emotion
				// markup.
				String avatarUrl = CommonUtils.trimText(richText.avatarUrl);
				bitmapLineHeight = textView.getLineHeight();
				String nickName = CommonUtils.truncateDefault(richText.text);
				MedalResManager.getInstance().getMedalBitmaps(richText.tags);
				spanBuilder = new SpannableBuilder();
				addFirstTopupSpan(msg,bitmapLineHeight,spanBuilder);
				// The host badge is added when richType equals textColor, and the same comparison
				// makes whiteUser true further down.
				boolean isHost = richText.richType == richText.textColor;
				if (isHost) {
					if (hostBadgeSpan == null) {
						// Decoded only while hostBadgeSpan is still null, so the drawable is read
						// from resources once per instance.
						Bitmap hostBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_liveroom_host_badge);
						hostBadgeSpan = createScaledSpan(hostBitmap, bitmapLineHeight);
					}
					spanBuilder.appendWithSpans("HOST_ADMIN_SPAN", hostBadgeSpan);
				}
				// flags equal to 1 adds the room admin icon, but only when the bitmap exists and
				// has not been recycled, since a span over a recycled bitmap cannot be drawn.
				if (richText.flags == 1) {
					Bitmap adminBitmap = MedalResManager.getInstance().getAdminBitmap();
					if (adminBitmap != null && !adminBitmap.isRecycled()) {
						spanBuilder.appendWithSpans("ROOM_ADMIN_SPAN", createScaledSpan(adminBitmap, bitmapLineHeight));
					}
				}
				//拼装粉丝权益牌span
				FansGroupEntity.FansBadge fansBadge = richText.badge;
				// The fans badge is drawn at a 0.6 scale here, against 0.7 in the gift tab.
				BadgeBitmapUtils.appendBadgeTo(context, (float) 0.6, spanBuilder, fansBadge);

				// richId serves as the level value; zero or negative skips the badge.
				if (richText.richId > 0) {
					Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, richText.richId);
					spanBuilder.appendWithSpans("LV_SPAN", createLevelSpan(levelBitmap, bitmapLineHeight));
					spanBuilder.appendText(" ");
				}
				if (richText.richId >= 61) {
					//61级及以上，名字和冒号用等级颜色，内容用绿色
					int roomTextColor = LevelBadgeHelper.getLevelBgColor(context, richText.richId);
					CharacterStyle[] nickNameStyles = TextSpanHelper.createFormattedTextSpans(textView.getTextSize(),
							textView.getLineHeight(), nickName, roomTextColor, true,
							new CharacterStyle[]{new CustomCharacterStyle(), new ForegroundColorSpan(roomTextColor)});
					spanBuilder.appendWithSpans(nickName, nickNameStyles);
					spanBuilder.appendWithSpans("：", new ForegroundColorSpan(roomTextColor));
					// Content color for this message: green at level 61 or above, light gray
					// below, picked here and used when the content is appended.
					textColor = greenColor;

				} else {//名字用金色，内容用灰白色
					CharacterStyle[] nickNameStyles = TextSpanHelper.createTextSpans(textView.getTextSize(),
							textView.getLineHeight(), nickName, goldColor, new CharacterStyle[]{new ForegroundColorSpan(goldColor)});
					spanBuilder.appendWithSpans(nickName, nickNameStyles);
					spanBuilder.appendWithSpans("：", new ForegroundColorSpan(goldColor));
					textColor = lightGrayColor;
				}

				// Passed to the emotion parser; true for the host case or when FansGroupStore
				// reports the current user as a white user.
				boolean whiteUser = richText.richType == richText.textColor || FansGroupStore.getInstance().isWhiteUser();

				// Both substrings only need to occur somewhere, in any order: "hi [/smile]" goes
				// through EmotionHelper, while plain "hi" is appended bold in textColor.
				if (avatarUrl.contains("[/") && avatarUrl.contains("]")) {
					//表情
					SpannableBuilder emotionSpannableBuilder = EmotionHelper.toSpannable(context, avatarUrl,
							bitmapLineHeight, richText.level, whiteUser, EmotionListManager.INSTANCE.getAllEmotions());
					// Wrapping lays CustomCharacterStyle and the content color over the whole
					// emotion text.
					emotionSpannableBuilder = new SpannableBuilder(emotionSpannableBuilder, new CustomCharacterStyle(), new ForegroundColorSpan(textColor));

					spanBuilder.appendText(emotionSpannableBuilder);
					// Runs only for emotion content, and before the text is set on the view.
					EmotionTextBinder.bindText(textView, spanBuilder, false);
				} else {
					spanBuilder.appendWithSpans(avatarUrl, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(textColor));
				}
				setSpannedText(textView, spanBuilder);
			}
		} else if (msg.type == 3) {
			// Type 3 is a gift message; its layout depends on the tab, and any tab other than
			// TAB_CHAT or TAB_GIFT shows nothing.
			if (currentTab == GameLiveFloatView.TAB_CHAT) {
				ChatMessage.GiftInfo giftInfo = msg.giftInfo;
				if (giftInfo != null) {
					String comboText = giftInfo.comboText;
					// comboText must not be null; it is trimmed, stripped of every space and
					// bracketed, so " 10 x " becomes "[10x]".
					String comboTextViewText = AppUtils.concatThree("[", comboText.trim().replaceAll(" ", ""), "]");
					String giftName = CommonUtils.truncateDefault(giftInfo.giftName);
					// The bracket text is formatted into the tip and also serves as the
					// placeholder that the gift image span covers.
					String tip = context.getString(R.string.liveroom_chat_send, comboTextViewText);
					bitmapLineHeight = textView.getLineHeight();
					List<Bitmap> picBitmapList = MedalResManager.getInstance().getMedalBitmaps(giftInfo.receivers);
					spanBuilder = new SpannableBuilder();
					addFirstTopupSpan(msg,bitmapLineHeight,spanBuilder);
					if (picBitmapList != null && picBitmapList.size() > 0) {
						for (int i = 0; i < picBitmapList.size(); i++) {
							Bitmap iconBitmap = picBitmapList.get(i);
							spanBuilder.appendWithSpans(AppUtils.concatStringInt("MEDAL_SPAN", i), createScaledSpan(iconBitmap, bitmapLineHeight));
						}
						spanBuilder.appendText(" ");
					}
					// giftCount serves as the level value, both for the badge and for the 61
					// threshold.
					if (giftInfo.giftCount > 0) {
						Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, giftInfo.giftCount);
						spanBuilder.appendWithSpans("LV_SPAN", createLevelSpan(levelBitmap, bitmapLineHeight));
						spanBuilder.appendText(" ");
					}
					if (giftInfo.giftCount >= 61) {
						int roomTextColor = LevelBadgeHelper.getLevelBgColor(context, giftInfo.giftCount);
						spanBuilder.appendWithSpans(giftName, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(roomTextColor));
					} else {
						spanBuilder.appendWithSpans(giftName, new ForegroundColorSpan(goldColor));
					}
					spanBuilder.appendWithSpans(tip, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(pinkColor));
					// Width is 90% of the line height scaled by 138/106: a line height of 40 gives
					// 36 * 138 / 106 = 46.87, truncated to 46.
					int giftIconWidth = (int) (bitmapLineHeight * 0.9 * 138 / 106);
					if (giftInfo.bitmap != null && !giftInfo.bitmap.isRecycled()) {
						// Without a usable bitmap no image span is added, and the bracket text
						// stays plain text inside the tip.
						spanBuilder.appendWithSpans(comboTextViewText, new TreasureImageSpan(this, giftInfo, giftIconWidth));
					}
					// Builds "× " followed by the count, so a comboCount of 3 gives "× 3".
					String comboCntString = AppUtils.newBuilderString("× ").append(giftInfo.comboCount).toString();
					spanBuilder.appendWithSpans(comboCntString, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(pinkColor));
					setSpannedText(textView, spanBuilder);
				}
			} else if (currentTab == GameLiveFloatView.TAB_GIFT) {
				ChatMessage.GiftInfo giftInfo = msg.giftInfo;
				if (giftInfo != null) {
					String comboText = giftInfo.comboText;
					String comboTextViewText = AppUtils.concatThree("[", comboText.trim().replaceAll(" ", ""), "]");
					// An empty or null gift name becomes "" here, with no truncation as in the
					// chat tab.
					String giftName = TextUtils.isEmpty(giftInfo.giftName) ? "" : giftInfo.giftName;
					String tip = context.getResources().getString(R.string.liveroom_chat_send, comboTextViewText);
					bitmapLineHeight = textView.getLineHeight();
					SpannableBuilder giftSpan = new SpannableBuilder();
					FansGroupEntity.FansBadge fansBadge = giftInfo.fansBadge;
					BadgeBitmapUtils.appendBadgeTo(context, (float) 0.7, giftSpan, fansBadge);
					if (giftInfo.giftCount > 0) {
						Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, giftInfo.giftCount);
						giftSpan.appendWithSpans("LV_SPAN", createLevelSpan(levelBitmap, bitmapLineHeight));
						giftSpan.appendText(" ");
					}

					giftSpan.appendWithSpans(giftName, TextSpanHelper.createTextSpans(textView.getTextSize(),
							textView.getLineHeight(), giftName, darkGrayColor, new CharacterStyle[]{new
							ForegroundColorSpan(darkGrayColor)}));
					// Tip and combo count are rose pink and not bold in this tab, unlike the bold
					// pink of the chat tab.
					giftSpan.appendText(new SpannableBuilder(tip, new ForegroundColorSpan(rosePinkColor)));
					int giftIconWidth = (int) (bitmapLineHeight * 0.9 * 138 / 106);

					if (giftInfo.bitmap != null && !giftInfo.bitmap.isRecycled()) {

						giftSpan.appendWithSpans(comboTextViewText, new SendImageSpan(this, giftInfo, giftIconWidth));
					}
					String comboCntString = AppUtils.newBuilderString("× ").append(giftInfo.comboCount).toString();
					giftSpan.appendText(new SpannableBuilder(comboCntString, new ForegroundColorSpan(rosePinkColor)));
					setSpannedText(textView, giftSpan);
				}
			}
		} else if (msg.type == 7) {
			// Type 7: a reward line with medals, level badge, reward name, bold description and an
			// optional light-up image.
			ChatMessage.Reward awardInfo = msg.reward;
			if (awardInfo != null) {
				String rewardNameStr = CommonUtils.truncateDefault(awardInfo.rewardName);
				bitmapLineHeight = textView.getLineHeight();
				List<Bitmap> picBitmapList = MedalResManager.getInstance().getMedalBitmaps(awardInfo.tags);
				spanBuilder = new SpannableBuilder();
				if (picBitmapList != null && picBitmapList.size() > 0) {
					for (int i = 0; i < picBitmapList.size(); i++) {
						Bitmap iconBitmap = picBitmapList.get(i);
						spanBuilder.appendWithSpans(AppUtils.concatStringInt("MEDAL_SPAN", i), createScaledSpan(iconBitmap, bitmapLineHeight));
					}
					spanBuilder.appendText(" ");
				}
				// amount serves as the level value for both the badge and the 61 threshold.
				if (awardInfo.amount > 0) {
					Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, awardInfo.amount);
					spanBuilder.appendWithSpans("LV_SPAN", createLevelSpan(levelBitmap, bitmapLineHeight));
					spanBuilder.appendText(" ");
				}
				if (awardInfo.amount >= 61) {
					int roomTextColor = LevelBadgeHelper.getLevelBgColor(context, awardInfo.amount);
					spanBuilder.appendWithSpans(rewardNameStr, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(roomTextColor));
				} else {
					spanBuilder.appendWithSpans(rewardNameStr, new ForegroundColorSpan(goldColor));
				}
				spanBuilder.appendText(" ");
				// description must not be null because it is trimmed directly.
				spanBuilder.appendWithSpans(awardInfo.description.trim(), new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(mutedGrayColor));
				spanBuilder.appendText(" ");
				if (awardInfo.bitmap != null && !awardInfo.bitmap.isRecycled()) {
					// The light-up image is sized from the full line height, not from the 80% used
					// for the other icons.
					spanBuilder.appendWithSpans("LIGHT_UP_IMAGE_SPAN", CommonUtil.createImageSpan(awardInfo.bitmap, bitmapLineHeight));
				}
				setSpannedText(textView, spanBuilder);
			}
		} else if (msg.type == 4) {
			// Type 4: a blocked-user notice, with the whole sentence in gray.
			ChatMessage.Mention mention = msg.mention;
			if (mention != null) {
				roomTextSize = textView.getTextSize();
				bottomSeatTextSize = textView.getLineHeight();
				String mentionString = CommonUtils.truncateDefault(mention.mentionText);
				// The formatted sentence already contains the name; the gold name styles built
				// next are passed with the builder to PublicChatAdapter.appendStyles.
				String blacked = context.getString(R.string.liveroom_user_has_been_blocked, mentionString);
				SpannableBuilder spannableBuilder = new SpannableBuilder();
				spannableBuilder.appendWithSpans(blacked, new ForegroundColorSpan(grayColor));

				CharacterStyle[] mentionStyles = TextSpanHelper.createTextSpans(roomTextSize, bottomSeatTextSize, mentionString, goldColor, new CharacterStyle[]{new ForegroundColorSpan(goldColor)});
				PublicChatAdapter.appendStyles(spannableBuilder, mentionString, mentionStyles);
				setSpannedText(textView, spannableBuilder);
			}
		} else if (msg.type == 5) {
			// Type 5 has the same layout as type 4 but uses the unblocked string.
			ChatMessage.Mention mention = msg.mention;
			if (mention != null) {
				roomTextSize = textView.getTextSize();
				bottomSeatTextSize = textView.getLineHeight();
				String mentionString = CommonUtils.truncateDefault(mention.mentionText);
				String unblocked = context.getString(R.string.liveroom_user_has_been_unblocked, mentionString);
				SpannableBuilder spannableBuilder = new SpannableBuilder();
				spannableBuilder.appendWithSpans(unblocked, new ForegroundColorSpan(grayColor));

				CharacterStyle[] mentionStyles = TextSpanHelper.createTextSpans(roomTextSize, bottomSeatTextSize, mentionString, goldColor, new CharacterStyle[]{new ForegroundColorSpan(goldColor)});
				PublicChatAdapter.appendStyles(spannableBuilder, mentionString, mentionStyles);
				setSpannedText(textView, spannableBuilder);
			}
		} else if (msg.type == 11) {
			// Type 11: a treasure win line; only the first award in badgeList is used.
			ChatMessage.Badges badges = msg.badges;
			if (badges != null) {
				// An empty list or a null first award returns early and leaves the view unchanged.
				if (badges.badgeList == null || badges.badgeList.size() == 0) {
					return spanBuilder;
				}
				GoldBoxWinEntity.Award award = badges.badgeList.get(0);
				if (award == null) {
					return spanBuilder;
				}
				roomTextSize = textView.getTextSize();
				bottomSeatTextSize = textView.getLineHeight();
				String sendLvViewText = CommonUtils.truncateDefault(badges.badgeUrl);
				String sponsorLvViewText = CommonUtils.truncateDefault(badges.title);
				SpannableBuilder finalText;
				// Tokens such as "[sendLv] name" are placed into the format strings so the sender
				// and sponsor parts can be matched as text afterward.
				String sendLvForResource = AppUtils.concatThree("[sendLv]", " ", sendLvViewText);
				String sponsorLvForResouce = AppUtils.concatThree("[sponsorLv]", " ", sponsorLvViewText);
				String winViewText;
				// Award type 0 shows a coin amount; any other type shows award.name. A badgeCount
				// above zero picks the variant that also thanks the sponsor.
				if (award.type == 0) {
					// Locale.US keeps the coin count in ASCII digits whatever the device locale
					// is.
					String valueText = String.format(Locale.US, "%d", award.coins);
					if (badges.badgeCount > 0) {
						winViewText = context.getString(R.string.liveroom_treasure_obtain_coin_and_thank, sendLvForResource, valueText, sponsorLvForResouce);
					} else {
						winViewText = context.getString(R.string.liveroom_treasure_obtain_coin, sendLvForResource, valueText);
					}
				} else {
					if (badges.badgeCount > 0) {
						winViewText = context.getString(R.string.liveroom_treasure_obtain_gift_and_thank, sendLvForResource, award.name, sponsorLvForResouce);
					} else {
						winViewText = context.getString(R.string.liveroom_treasure_obtain_gift, sendLvForResource, award.name);
					}
				}
				finalText = new SpannableBuilder();
				// The whole sentence is green when the sender level is 61 or above and gold
				// otherwise.
				if (badges.level >= 61) {
					finalText.appendWithSpans(winViewText, new ForegroundColorSpan(greenColor));
				} else {
					finalText.appendWithSpans(winViewText, new ForegroundColorSpan(goldColor));
				}
				finalText.appendWithSpans("[sendLv]", new SendLvClickSpan(this, badges, bottomSeatTextSize));
				// When both names match, two separate style lists are built, because Android keeps
				// one range per span object and one instance cannot style two places.
				boolean isTwoViewTextSame = sendLvViewText.equals(sponsorLvViewText);
				List<CharacterStyle> sendLvStyles = null;
				List<CharacterStyle> sendLvStylesCopy = null;
				if (badges.level >= 61) {
					int roomTextColor = LevelBadgeHelper.getLevelBgColor(context, badges.level);
					if (isTwoViewTextSame) {
						sendLvStyles = createBoldStyles(roomTextSize, bottomSeatTextSize, sendLvViewText, roomTextColor);
						sendLvStylesCopy = createBoldStyles(roomTextSize, bottomSeatTextSize, sendLvViewText, roomTextColor);
					} else {
						sendLvStyles = createBoldStyles(roomTextSize, bottomSeatTextSize, sendLvViewText, roomTextColor);
					}
				} else {
					if (isTwoViewTextSame) {
						sendLvStyles = createStyles(roomTextSize, bottomSeatTextSize, sendLvViewText, goldColor);
						sendLvStylesCopy = createStyles(roomTextSize, bottomSeatTextSize, sendLvViewText, goldColor);
					} else {
						sendLvStyles = createStyles(roomTextSize, bottomSeatTextSize, sendLvViewText, goldColor);
					}
				}
				// Applies the sender name styles; sendLvStylesCopy is null unless both names
				// match.
				appendStyleSequence(finalText, sendLvViewText, sendLvStyles, sendLvStylesCopy);
				if (badges.badgeCount > 0) {
					finalText.appendWithSpans("[sponsorLv]", new SponsorClickSpan(this, badges, bottomSeatTextSize));
					// An empty sponsor name, or one equal to the sender's, ends the branch with
					// only the sender styled.
					if (!CommonUtils.isNotEmpty(sponsorLvViewText) || sponsorLvViewText.equals(sendLvViewText)) {
						setSpannedText(textView, finalText);
						return spanBuilder;
					}

					List<CharacterStyle> sponsorLvStyles = null;
					List<CharacterStyle> sponsorLvStylesCopy = null;
					// colorIndex serves as the sponsor's level value for the 61 threshold.
					if (badges.colorIndex >= 61) {
						int roomTextColor = LevelBadgeHelper.getLevelBgColor(context, badges.colorIndex);
						if (isTwoViewTextSame) {
							sponsorLvStyles = createBoldStyles(roomTextSize, bottomSeatTextSize, sponsorLvViewText, roomTextColor);
							sponsorLvStylesCopy = createBoldStyles(roomTextSize, bottomSeatTextSize, sponsorLvViewText, roomTextColor);
						} else {
							sponsorLvStyles = createBoldStyles(roomTextSize, bottomSeatTextSize, sponsorLvViewText, roomTextColor);
						}
					} else {
						if (isTwoViewTextSame) {
							sponsorLvStyles = createStyles(roomTextSize, bottomSeatTextSize, sponsorLvViewText, goldColor);
							sponsorLvStylesCopy = createStyles(roomTextSize, bottomSeatTextSize, sponsorLvViewText, goldColor);
						} else {
							sponsorLvStyles = createStyles(roomTextSize, bottomSeatTextSize, sponsorLvViewText, goldColor);
						}
					}
					appendStyleSequence(finalText, sponsorLvViewText, sponsorLvStyles, sponsorLvStylesCopy);
					setSpannedText(textView, finalText);
				} else {
					setSpannedText(textView, finalText);
				}
			}
		} else if (msg.type == 9) {
			// Type 9: a follow notice made of a white label and colon, the yellow tag text, then
			// white trailing text.
			ChatMessage.Tag tag = msg.tag;
			if (tag != null) {
				String tagString = CommonUtils.truncateDefault(tag.tagText);
				SpannableBuilder finalText = new SpannableBuilder();
				// These colors are parsed again on every call, unlike the static constants.
				int white = Color.parseColor("#ffffff");
				int yellow = Color.parseColor("#FFF682");

				finalText.appendWithSpans(context.getString(R.string.cmm_news), new ForegroundColorSpan(white));
				finalText.appendWithSpans(" : ", new ForegroundColorSpan(white));

				CharacterStyle[] tagStyles = TextSpanHelper.createTextSpans(textView.getTextSize(),
						textView.getLineHeight(), tagString, yellow, new CharacterStyle[]{new ForegroundColorSpan(yellow)});
				finalText.appendWithSpans(tagString, tagStyles);

				finalText.appendText(" ");
				finalText.appendWithSpans(context.getString(R.string.liveroom_host_followed_toast), new ForegroundColorSpan(white));
				setSpannedText(textView, finalText);
			}
		} else if (msg.type == 15) {
			// Type 15: a fans message laid out like type 2 but with a bracketed title after the
			// name and no host or admin icons.
			ChatMessage.FansInfo fansInfo = msg.fansInfo;
			if (fansInfo != null) {
				// groupName holds the content shown after the colon.
				String avatarUrl = CommonUtils.trimText(fansInfo.groupName);
				bitmapLineHeight = textView.getLineHeight();
				String nickName = CommonUtils.truncateDefault(fansInfo.fansName);
				spanBuilder = new SpannableBuilder();
				addFirstTopupSpan(msg,bitmapLineHeight,spanBuilder);

				FansGroupEntity.FansBadge fansBadge = fansInfo.badge;
				BadgeBitmapUtils.appendBadgeTo(context, (float) 0.6, spanBuilder, fansBadge);

				if (fansInfo.fansLevel > 0) {
					Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, fansInfo.fansLevel);
					spanBuilder.appendWithSpans("LV_SPAN", createLevelSpan(levelBitmap, bitmapLineHeight));
					spanBuilder.appendText(" ");
				}
				if (fansInfo.fansLevel >= 61) {
					//61级及以上，名字和冒号用等级颜色，内容用绿色
					int roomTextColor = LevelBadgeHelper.getLevelBgColor(context, fansInfo.fansLevel);
					CharacterStyle[] nickNameStyles = TextSpanHelper.createFormattedTextSpans(textView.getTextSize(),
							textView.getLineHeight(), nickName, roomTextColor, true,
							new CharacterStyle[]{new CustomCharacterStyle(), new ForegroundColorSpan(roomTextColor)});
					spanBuilder.appendWithSpans(nickName, nickNameStyles);
					String tipString = AppUtils.newBuilderString("(").append(context.getResources().getString(R.string.pay_chat_shield_title)).append(")").toString();
					spanBuilder.appendWithSpans(tipString, new CustomCharacterStyle(), new ForegroundColorSpan(roomTextColor));
					spanBuilder.appendWithSpans("：", new ForegroundColorSpan(roomTextColor));
					textColor = greenColor;

				} else {//名字用金色，内容用灰白色
					CharacterStyle[] nickNameStyles = TextSpanHelper.createTextSpans(textView.getTextSize(),
							textView.getLineHeight(), nickName, goldColor, new CharacterStyle[]{new ForegroundColorSpan(goldColor)});
					spanBuilder.appendWithSpans(nickName, nickNameStyles);
					String tipString = AppUtils.newBuilderString("(").append(context.getResources().getString(R.string.pay_chat_shield_title)).append(")").toString();
					spanBuilder.appendWithSpans(tipString, new CustomCharacterStyle(), new ForegroundColorSpan(goldColor));
					spanBuilder.appendWithSpans("：", new ForegroundColorSpan(goldColor));
					textColor = lightGrayColor;
				}
				if (avatarUrl.contains("[/") && avatarUrl.contains("]")) {
					// Emotions here are drawn at 1.4 times the line height (40 gives 56), through
					// the filtered parser, which also gets fansInfo.rank, the white-user flag and
					// whether score is 0.
					SpannableBuilder emotionSpannableBuilder = EmotionHelper.toSpannableFiltered(context, avatarUrl,
							(int) (bitmapLineHeight * 1.4), fansInfo.rank, FansGroupStore.getInstance().isWhiteUser(), fansInfo.score == 0, EmotionListManager.INSTANCE.getAllEmotions());
					emotionSpannableBuilder = new SpannableBuilder(emotionSpannableBuilder, new ForegroundColorSpan(textColor));
					spanBuilder.appendText(emotionSpannableBuilder);
				} else {
					SpannableBuilder textSpannableBuilder = new SpannableBuilder(avatarUrl, new ForegroundColorSpan(textColor));
					spanBuilder.appendText(textSpannableBuilder);
				}
				setSpannedText(textView, spanBuilder);
			}
		}
		return spanBuilder;
	}

	/**
	 * Creates new span objects on every call, which is why callers call it twice when they need
	 * two copies; the list is mutable and ends with a bold StyleSpan.
	 */
	private List<CharacterStyle> createBoldStyles(float textSize, int lineHeight, String text, int color) {
		CharacterStyle[] sendLvTextStyles = TextSpanHelper.createFormattedTextSpans(textSize, lineHeight, text, color, true,
				new CharacterStyle[]{new ForegroundColorSpan(color)});
		List<CharacterStyle> list = new ArrayList<>(Arrays.asList(sendLvTextStyles));
		list.add(new StyleSpan(Typeface.BOLD));
		return list;
	}

	/**
	 * Same as createBoldStyles without the bold span.
	 */
	private List<CharacterStyle> createStyles(float textSize, int lineHeight, String text, int color) {
		CharacterStyle[] sendLvTextStyles = TextSpanHelper.createFormattedTextSpans(textSize, lineHeight, text, color, true,
				new CharacterStyle[]{new ForegroundColorSpan(color)});
		return new ArrayList<CharacterStyle>(Arrays.asList(sendLvTextStyles));
	}

	/**
	 * Size argument is 80% of the line height, truncated: a line height of 27 gives 21.
	 */
	public static ImageSpan createScaledSpan(Bitmap bitmap, int lineHeight) {
		int iconWidth = (int) (lineHeight * 0.8);
		return CommonUtil.createImageSpan(bitmap, iconWidth);
	}

	/**
	 * Height is 80% of the line height and width keeps a 64:30 ratio with integer division: a line
	 * height of 40 gives a height of 32 and a width of 2048 / 30 = 68.
	 */
	public static ImageSpan createLevelSpan(Bitmap bitmap, int lineHeight) {
		int levelHeight = (int) (lineHeight * 0.8);
		int levelWidth = levelHeight * 64 / 30;
		return CommonUtil.createSizedImageSpan(bitmap, levelWidth, levelHeight);
	}

	/**
	 * Does nothing when builder is null, text is empty or styles is null or empty. Otherwise it
	 * calls appendWithSupplier with the text once per entry in styles. When styles2 is not null it
	 * must hold at least as many entries as styles.
	 */
	public static void appendStyleSequence(SpannableBuilder builder, String text, List<CharacterStyle> styles, List<CharacterStyle> styles2) {
		if (null != builder && CommonUtils.isNotEmpty(text) && null != styles && styles.size() > 0) {
			for (int i = 0; i < styles.size(); i++) {
				// Each index gets its own stack, so a supplier only hands out its own pair of
				// spans.
				final Stack<CharacterStyle> stack = new Stack<>();
				if (styles2 != null) {
					CharacterStyle cs1 = styles.get(i);
					CharacterStyle cs2 = styles2.get(i);
					stack.add(cs1);
					stack.add(cs2);
				} else {
					CharacterStyle cs1 = styles.get(i);
					stack.add(cs1);
				}
				builder.appendWithSupplier(text, new SpannableBuilder.SpanSupplier() {
					@Override
					public Object get() {
						try {
							// Pops last in first out: the styles2 span first, then the styles
							// span; on an empty stack the EmptyStackException is caught and null
							// is returned.
							return stack.pop();
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}
				});

			}
		}
	}

	/**
	 * Adds the icon only when msg.count is 1. The drawable is decoded again on each call and sized
	 * at 1.2 times the line height, so 40 gives 48. A space follows the icon.
	 */
	private void addFirstTopupSpan(ChatMessage msg,int lineHeight,SpannableBuilder sb){
		if (msg.count == 1){
			Bitmap firstTopupBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_live_first_topup_icon);
			int heightSize = (int)(lineHeight * 1.2f);
			firstTopupSpan = CommonUtil.createImageSpan(firstTopupBitmap, heightSize);
			Logger.debug("dq-pk addFirstTopupSpan firstTopupSpan=" + firstTopupSpan);
			sb.appendWithSpans("FIRST_TOPUP_SPAN", firstTopupSpan);
			sb.appendText(" ");
		}
	}

	/**
	 * A null view is ignored; a null builder clears the view to an empty string instead of leaving
	 * its old text.
	 */
	public void setSpannedText(TextView textView, SpannableBuilder result) {
		if (textView == null) {
			return;
		}
		if (result != null) {
			textView.setText(result);
		} else {
			textView.setText("");
		}
	}
}
