/*
 * Renders a live-room chat list in a RecyclerView from the messages list, picking a holder from
 * each ChatMessage's type: PayMessageViewHolder for type 15, RichTextViewHolder for type 8 and
 * TextMessageViewHolder for the rest. TextMessageViewHolder.bind routes each type to a private
 * bindXxx method. That method assembles a SpannableBuilder of icons, badges, a name and a body,
 * then finishes through applyText or applyTextWithBackground, which set the text and reset padding
 * and background. Colors, separators, badge scale and bubbles read shared layout flags
 * (isGameRoom, landscape, fullScreen, lightTheme, isGameLiving), and most setters change these
 * without refreshing rows, so a change shows on the next bind. Taps and long presses leave the
 * adapter as EventBus events or activity starts, and appendMessages keeps the list bounded by
 * trimming the oldest rows.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.TextSpanHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.common.view.nonorichtext.NonoRichTextView;
import com.ixvivel.android.common.view.nonorichtext.tags.UserTagParser;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLivingActivity;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.span.EmotionTextBinder;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;

import app.session.UserSession;
import app.util.common.AppUtils;
import app.analytics.AppLogger;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class PublicChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Size in dip applied to every text row on bind; setChatTextSize changes it and rebinds all
     * rows.
     */
    private int chatTextSize = 12;

    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Raw defaults only; the constructor replaces horizontalPadding, topPadding and bottomPadding
     * with pixel values converted from dp, and applyBackground and applyTextWithBackground reapply
     * them on every bind.
     */
    private int horizontalPadding = 14;
    private int topPadding = 2;
    private int bottomPadding = 2;
    /**
     * Created lazily on the first host-admin row in bindRichText and reused for later rows, so it
     * keeps the size computed from the line height at that first use.
     */
    private ImageSpan hostAdminSpan = null;

    private boolean fullScreen = false;
    private boolean compactMode = false;
    private int extraHorizontalPadding = 0;
    private int topMargin = 0;
    private int fullScreenMargin = 0;
    private boolean isGameRoom = false;
    private boolean isPusher = false;
    private boolean isGameLiving = false;
    /**
     * Diameter in pixels (5dp) of the round dot drawable that bindTtsState puts in the TTS icon.
     */
    private final int dotSize;

    private static final int LIGHT_BLUE_COLOR = Color.parseColor("#C9E2E6");
    private static final int GRAY_COLOR = Color.parseColor("#ACACAC");
    private static final int YELLOW_COLOR = Color.parseColor("#FFE959");
    private static final int PINK_COLOR = Color.parseColor("#FE8CCD");
    private static final int WHITE_COLOR = Color.parseColor("#ffffff");
    private static final int CYAN_COLOR = Color.parseColor("#38CCE3");
    private static final int LIGHT_GRAY_COLOR = Color.parseColor("#ffb7b7b7");
    private static final int DARK_GRAY_COLOR = Color.parseColor("#333333");
    private static final int TRANSLUCENT_WHITE_COLOR = Color.parseColor("#D9FFFFFF");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");
    private static final int ORANGE_LIGHT_COLOR = Color.parseColor("#ffca83");
    private static final int ORANGE_COLOR = Color.parseColor("#fdb658");
    private static final int MONTH_TASK_COLOR = Color.parseColor("#FE8CCD");

    private boolean shieldEnabled = false;
    private boolean landscape = false;
    private ImageSpan firstTopupSpan = null;
    /**
     * Compared with UserSession.getUserId(): when they are equal, blacklisted senders' text is not
     * replaced by the limit string and first-top-up icons can appear; 0 keeps the icon off.
     */
    private int roomUserId = 0;
    /**
     * When true, bindRichText and PayMessageViewHolder skip the blacklist check and show the real
     * message body.
     */
    private boolean limitBlocked = false;
    private boolean lightTheme = false;

    /**
     * Name span that posts a user-card event for userId through postUserCardEvent when tapped (ids
     * below 1 are dropped there), and draws without underline in the given color instead of the
     * TextView's link color.
     */
    private class UserClickSpan extends ClickableSpan {
        private int userId;
        private int color;

        UserClickSpan(int userId, int color) {
            this.userId = userId;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            postUserCardEvent(userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }


    /**
     * Set once in the constructor: false picks the floating-chat layout for text rows, shrinks
     * rich rows to 10dip without click handling and blocks button-link navigation.
     */
    private boolean interactive = true;

    /**
     * The context's class fixes isPusher and isGameLiving here. isGameRoom ends up true only for a
     * GameLiveRoomActivity context, and setGameRoom can change it later. Every padding and margin
     * is converted from dp now, so binds work in pixels only.
     */
    public PublicChatAdapter(Context context, boolean interactive) {
        this.context = context;
        isGameRoom = this.context instanceof LiveRoomActivity;
        isGameRoom = context instanceof GameLiveRoomActivity;
        isPusher = context instanceof LivePusherActivity;
        isGameLiving = context instanceof PcGameLivingActivity || context instanceof GameLivingActivity || context instanceof GameLiveService;
        inflater = LayoutInflater.from(context);

        horizontalPadding = ScreenUtils.dpToPx(context, 6);
        topPadding = ScreenUtils.dpToPx(context, 1.2f);
        bottomPadding = ScreenUtils.dpToPx(context, 2.5f);
        int leftPadding = ScreenUtils.dpToPx(context, 12);
        extraHorizontalPadding = ScreenUtils.dpToPx(context, 5);
        dotSize = ScreenUtils.dpToPx(context, 5);
        fullScreenMargin = ScreenUtils.dpToPx(context, 8);
        topMargin = ScreenUtils.dpToPx(context, 4);
        this.interactive = interactive;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public ArrayList<ChatMessage> getData() {
        return messages;
    }

    /**
     * Returns null for positions outside the list instead of throwing; getItemViewType then falls
     * back to view type 1 and onBindViewHolder skips the row.
     */
    public ChatMessage getItem(int position) {
        if (position >= 0 && position < messages.size()
                ) {
            return messages.get(position);
        }

        return null;
    }

    /**
     * Maps message types to view types: 8 becomes 2, 15 becomes 3, anything else (including a null
     * message) becomes 1. onCreateViewHolder must stay in step: 1 builds a text row, 3 a pay row,
     * any other value a rich-text row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        ChatMessage message = getItem(position);
        if (message != null) {
            if (message.type == 8) {
                return 2;
            } else if (message.type == 15) {
                return 3;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = getItem(position);

        if (message == null) {
            return;
        }

        if (holder instanceof TextMessageViewHolder) {
            ((TextMessageViewHolder) holder).bind(message);
        } else if (holder instanceof RichTextViewHolder) {
            ((RichTextViewHolder) holder).bind(message);
        } else if (holder instanceof PayMessageViewHolder) {
            ((PayMessageViewHolder) holder).bind(message);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type-1 rows use the floating-chat layout when interactive is false; both layouts must
        // provide the ids TextMessageViewHolder looks up, because message_text is used without a
        // null check.
        if (viewType == 1) {
            View holder = null;
            if(!interactive){
                holder = inflater.inflate(R.layout.nn_game_float_chat_list_item_layout, parent, false);
            }else {
                holder = inflater.inflate(R.layout.nn_liveroom_public_chat_list_item, parent, false);
            }
            return new TextMessageViewHolder(holder);
        } else if (viewType == 3) {
            View holder = inflater.inflate(R.layout.nn_liveroom_public_chat_pay_message_item, parent, false);
            return new PayMessageViewHolder(holder);
        } else {
            View holder = inflater.inflate(R.layout.nn_liveroom_public_chat_list_item_v2, parent, false);
            return new RichTextViewHolder(holder);
        }
    }

    /**
     * Posts event code 8319 on the default EventBus whenever a row is touched or a card is tapped.
     */
    private void postTouchEvent() {
        AppUtils.postEvent(8319, EventBus.getDefault());
    }


    /**
     * Holder for view type 1. It keeps the bound ChatMessage for its listeners, hands drawing to
     * the adapter's bindXxx method for the message type, then resizes the TextView so its bubble
     * fits the text.
     */
    public class TextMessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        View ttsLayout;
        ImageView ttsPlayIcon;
        AnimationImageView ttsPlayView;
        View recallMask;
        /**
         * Replaced on each bind; the listeners read it when an event arrives, so they act on the
         * row's current message rather than the one it was created for.
         */
        private ChatMessage chatMessage;

        public TextMessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
            ttsLayout = itemView.findViewById(R.id.layout_tts_play);
            ttsPlayIcon = itemView.findViewById(R.id.tts_play_view_holder);
            ttsPlayView = itemView.findViewById(R.id.tts_play_view);
            recallMask = itemView.findViewById(R.id.recall_select_mask);

            // Reports only ACTION_DOWN and returns false, so the click and long-click listeners
            // below still receive the gesture.
            messageText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PublicChatAdapter.this.postTouchEvent();
                    }

                    return false;
                }
            });

            // Passes the view's window position and size to postRichMessageClick, which posts only
            // for type 2 rows whose sub-type is positive and equals UserSession.getUserId().
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessage != null) {
                        int[] location = new int[2];
                        messageText.getLocationInWindow(location);
                        PublicChatAdapter.this.postRichMessageClick(chatMessage, location, messageText.getWidth(), messageText.getHeight());
                    }
                }
            });

            // Picks one name field per type (picUrl for 1, richText.nickname for 2, senderName for
            // 3, mentionText for 4 and 5, and so on) and posts it through postNameLongClick. The
            // press is consumed only when that text is non-empty; otherwise it falls through to
            // other handlers.
            messageText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatMessage != null) {
                        String text = null;
                        if (chatMessage.type == 1) {
                            if (chatMessage.picInfo != null) {
                                text = chatMessage.picInfo.picUrl;
                            }
                        } else if (chatMessage.type == 2) {
                            if (chatMessage.richText != null) {
                                text = chatMessage.richText.nickname;
                            }
                        } else if (chatMessage.type == 3) {
                            if (chatMessage.giftInfo != null) {
                                text = chatMessage.giftInfo.senderName;
                            }
                        } else if (chatMessage.type == 4) {
                            if (chatMessage.mention != null) {
                                text = chatMessage.mention.mentionText;
                            }
                        } else if (chatMessage.type == 5) {
                            if (chatMessage.mention != null) {
                                text = chatMessage.mention.mentionText;
                            }
                        } else if (chatMessage.type == 7) {
                            if (chatMessage.reward != null) {
                                text = chatMessage.reward.rewardName;
                            }
                        } else if (chatMessage.type == 9) {
                            if (chatMessage.tag != null) {
                                text = chatMessage.tag.tagText;
                            }
                        } else if (chatMessage.type == 13) {
                            if (chatMessage.notice != null) {
                                text = chatMessage.notice.title;
                            }
                        } else if (chatMessage.type == 15) {
                            text = chatMessage.fansInfo.fansName;
                        }

                        if (CommonUtils.isNotEmpty(text)) {
                            PublicChatAdapter.this.postNameLongClick(text);
                            return true;
                        }
                    }

                    return false;
                }
            });
        }

        public void bind(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
            // Text size is reset on every bind because a recycled holder may predate
            // setChatTextSize; in a game room a zero-radius shadow layer removes any shadow from
            // the layout.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PublicChatAdapter.this.chatTextSize);
            if (PublicChatAdapter.this.isGameRoom) {
                messageText.setShadowLayer(0, 0, 0, 0);
            }

            // Both TTS views start invisible; in this holder only bindRichText calls bindTtsState
            // to show or animate them.
            ttsPlayView.setVisibility(View.INVISIBLE);
            ttsPlayIcon.setVisibility(View.INVISIBLE);

            // && binds tighter than ||: the TTS layout shows in a game room when auto-read is off,
            // or in game-living mode when TTS is enabled.
            if (PublicChatAdapter.this.isGameRoom && !TtsManager.getInstance().isAutoRead()
                    || PublicChatAdapter.this.isGameLiving && TtsManager.getInstance().isEnabled()) {
                ttsLayout.setVisibility(View.VISIBLE);
            } else {
                ttsLayout.setVisibility(View.GONE);
            }

            // recallMask comes from findViewById, so it is null when the inflated layout has no
            // recall_select_mask. It covers rows marked hidden through setHidden, with a white
            // background for landscape, pusher, game-living or light theme and a black one
            // otherwise.
            if (recallMask != null) {
                recallMask.setVisibility(chatMessage.hidden ? View.VISIBLE : View.GONE);

                if (chatMessage.hidden) {
                    boolean isWhiteTheme = PublicChatAdapter.this.landscape
                            || PublicChatAdapter.this.isPusher
                            || PublicChatAdapter.this.isGameLiving
                            || PublicChatAdapter.this.lightTheme;
                    recallMask.setBackgroundResource(isWhiteTheme ?
                            R.drawable.nn_room_recall_bg_white :
                            R.drawable.nn_room_recall_bg_black);
                }
            }

            // Each bindXxx reads a different payload field of ChatMessage (picInfo, richText,
            // giftInfo, mention and so on) and returns without drawing when that field is null.
            if (chatMessage.type == 1) {
                PublicChatAdapter.this.bindJoinMessage(messageText, chatMessage);
            } else if (chatMessage.type == 2) {
                PublicChatAdapter.this.bindRichText(messageText, ttsLayout, ttsPlayView, ttsPlayIcon, chatMessage);
            } else if (chatMessage.type == 3) {
                PublicChatAdapter.this.bindGiftMessage(messageText, chatMessage);
            } else if (chatMessage.type == 10) {
                PublicChatAdapter.this.bindGiftBroadcast(messageText, chatMessage);
            } else if (chatMessage.type == 7) {
                PublicChatAdapter.this.bindLightUp(messageText, chatMessage);
            } else if (chatMessage.type == 4) {
                PublicChatAdapter.this.bindBlockedMessage(messageText, chatMessage);
            } else if (chatMessage.type == 5) {
                PublicChatAdapter.this.bindUnblockedMessage(messageText, chatMessage);
            } else if (chatMessage.type == 6) {
                PublicChatAdapter.this.bindButtonMessage(messageText, chatMessage);
            } else if (chatMessage.type == 11) {
                PublicChatAdapter.this.bindTreasureMessage(messageText, chatMessage);
            } else if (chatMessage.type == 9) {
                PublicChatAdapter.this.bindFollowMessage(messageText, chatMessage);
            } else if (chatMessage.type == 12) {
                PublicChatAdapter.this.bindSystemNotice(messageText, chatMessage);
            } else if (chatMessage.type == 13) {
                PublicChatAdapter.this.bindNoticeMessage(messageText, chatMessage);
            } else if (chatMessage.type == 14) {
                PublicChatAdapter.this.bindMonthTaskBroadcast(messageText, chatMessage);
            }

            // Sizing runs after the text is set. In a portrait or full-screen game room, type 1
            // rows (bindJoinMessage) span the parent with extra padding. Other rows shrink to
            // their measured width, with side margins of fullScreenMargin in full screen and
            // extraHorizontalPadding otherwise.
            ViewGroup.LayoutParams params = messageText.getLayoutParams();
            if (PublicChatAdapter.this.isGameRoom && (!PublicChatAdapter.this.landscape || PublicChatAdapter.this.fullScreen)) {
                if (params instanceof RelativeLayout.LayoutParams) {
                    if (chatMessage.type == 1) {
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        ((RelativeLayout.LayoutParams) params).leftMargin = 0;
                        ((RelativeLayout.LayoutParams) params).rightMargin = 0;
                        ((RelativeLayout.LayoutParams) params).topMargin = 0;

                        messageText.setLayoutParams(params);
                        int horizontalPadding = PublicChatAdapter.this.horizontalPadding + PublicChatAdapter.this.extraHorizontalPadding;
                        messageText.setPaddingRelative(horizontalPadding, PublicChatAdapter.this.topPadding, horizontalPadding, PublicChatAdapter.this.bottomPadding);
                    } else {
                        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the
                        // text's unconstrained width; 2dp is added. Example: text measuring 180px
                        // at density 3 gets a width of 186px.
                        messageText.measure(0, 0);
                        int realWidth = messageText.getMeasuredWidth();

                        ((RelativeLayout.LayoutParams) params).topMargin = 0;
                        ((RelativeLayout.LayoutParams) params).leftMargin = PublicChatAdapter.this.fullScreen ? PublicChatAdapter.this.fullScreenMargin : PublicChatAdapter.this.extraHorizontalPadding;
                        ((RelativeLayout.LayoutParams) params).rightMargin = PublicChatAdapter.this.fullScreen ? PublicChatAdapter.this.fullScreenMargin : PublicChatAdapter.this.extraHorizontalPadding;
                        params.width = realWidth + ScreenUtils.dpToPx(PublicChatAdapter.this.context, 2);
                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        messageText.setLayoutParams(params);
                    }
                }
            } else {
                // Outside the game room, or in a windowed landscape game room, rows also
                // shrink-wrap, with no side margins and topMargin above each row.
                messageText.measure(0, 0);
                int realWidth = messageText.getMeasuredWidth();

                params = messageText.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).leftMargin = 0;
                    ((RelativeLayout.LayoutParams) params).rightMargin = 0;
                    ((RelativeLayout.LayoutParams) params).topMargin = PublicChatAdapter.this.topMargin;
                    params.width = realWidth + ScreenUtils.dpToPx(PublicChatAdapter.this.context, 2);
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    messageText.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Holder for view type 2. ButterKnife fills textView through the generated _ViewBinding class,
     * so the field must stay non-private and keep the message_text id.
     */
    public class RichTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_text)
        NonoRichTextView textView;

        public RichTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ChatMessage message) {
            // Draws nothing unless message.link is set. The markup handed to NonoRichTextView
            // comes from link.url, and the width is forced to MATCH_PARENT, unlike text rows.
            if (message != null && message.link != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PublicChatAdapter.this.chatTextSize);
                textView.setUseLevelImage(true);
                textView.setRichText(message.link.url);

                if (PublicChatAdapter.this.interactive) {
                    // A span tap opens the user card for info.userId and reports a touch; a link
                    // tap goes through handleLinkUri. Each returns true only when it handled the
                    // tap.
                    textView.setRichClickListener(new NonoRichTextView.RichTextClickListener() {
                        @Override
                        public boolean onSpanClick(View view, UserTagParser.UserInfo info) {
                            if (info != null) {
                                PublicChatAdapter.this.postUserCardEvent(info.userId);
                                PublicChatAdapter.this.postTouchEvent();
                                return true;
                            }

                            return false;
                        }

                        @Override
                        public boolean onLinkClick(View view, String link) {
                            if (CommonUtils.isNotEmpty(link)) {
                                PublicChatAdapter.this.handleLinkUri(link);
                                return true;
                            }

                            return false;
                        }
                    });
                } else {
                    // Non-interactive rows replace the size just applied with a fixed 10dip and
                    // clear the listener, so a listener from an earlier bind cannot fire.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    textView.setRichClickListener(null);
                }

                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(params);
            }
        }
    }

    /**
     * Holder for type 15 rows. It shows either a plain text line (shield mode or a blacklisted
     * sender) or a card with coins, avatar, name and message, toggling messageText and payCard so
     * that one of them is visible.
     */
    public class PayMessageViewHolder extends RecyclerView.ViewHolder {

        View ttsLayout;
        ImageView ttsPlayIcon;
        AnimationImageView ttsPlayView;
        CardView payCard;
        TextView coinsText;
        TextView payInputText;
        ImageView userHead;
        TextView usernameText;
        TextView messageText;

        public PayMessageViewHolder(View itemView) {
            super(itemView);

            ttsLayout = itemView.findViewById(R.id.layout_tts_play);
            ttsPlayIcon = itemView.findViewById(R.id.tts_play_view_holder);
            ttsPlayView = itemView.findViewById(R.id.tts_play_view);
            payCard = itemView.findViewById(R.id.cv_pay_chat);
            coinsText = itemView.findViewById(R.id.tv_coins);
            payInputText = itemView.findViewById(R.id.tv_input_pay_chat);
            userHead = itemView.findViewById(R.id.iv_user_head);
            usernameText = itemView.findViewById(R.id.tv_username);
            messageText = itemView.findViewById(R.id.message_text);

            // Any touch on the row reports postTouchEvent and returns false, leaving the child
            // click listeners working.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PublicChatAdapter.this.postTouchEvent();
                    return false;
                }
            });
        }

        public void bind(ChatMessage chatMessage) {
            // Nothing is drawn without fansInfo. In shield mode the card and TTS views are hidden
            // and a single line is built: level badge, name in the level color, the shield title
            // in parentheses, the separator and the groupName body.
            if (chatMessage.fansInfo == null) return;
            if (PublicChatAdapter.this.shieldEnabled) {
                messageText.setVisibility(View.VISIBLE);
                payCard.setVisibility(View.GONE);
                ttsLayout.setVisibility(View.GONE);
                String content = CommonUtils.truncateDefault(chatMessage.fansInfo.fansName);
                int lineHeight = messageText.getLineHeight();
                int bgColor = LevelBadgeHelper.getLevelBgColor(PublicChatAdapter.this.context, chatMessage.fansInfo.fansLevel);

                SpannableBuilder spanBuilder = new SpannableBuilder();
                if (chatMessage.fansInfo.fansLevel > 0) {
                    spanBuilder.appendSpan("LV_SPAN", createIconSpan(LevelBadgeHelper.getCachedLevelBadge(PublicChatAdapter.this.context, chatMessage.fansInfo.fansLevel), lineHeight));
                    spanBuilder.append(" ");
                }
                spanBuilder.appendSpan(content, TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), lineHeight, content, bgColor, true,
                        new CharacterStyle[]{new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)}));
                spanBuilder.appendSpan("(" + PublicChatAdapter.this.context.getResources().getString(R.string.pay_chat_shield_title) + ")",
                        new CustomCharacterStyle(), new ForegroundColorSpan(bgColor));
                spanBuilder.appendSpan(PublicChatAdapter.this.getNameSeparator(), new CustomCharacterStyle(), new ForegroundColorSpan(bgColor));

                String messageTxt = "";
                if (!TextUtils.isEmpty(chatMessage.fansInfo.groupName)) {
                    messageTxt = chatMessage.fansInfo.groupName;
                }
                if (messageTxt.contains("[/") && messageTxt.contains("]")) {
                    // Emotions are sized at 1.4 times the line height (a 40px line gives 56px);
                    // the call also receives rank, whether FansGroupStore marks the user as white,
                    // and whether score is 0.
                    SpannableBuilder chattxt = EmotionHelper.toSpannableFiltered(PublicChatAdapter.this.context, messageTxt,
                            (int) (lineHeight * 1.4), chatMessage.fansInfo.rank,
                            FansGroupStore.getInstance().isWhiteUser(), chatMessage.fansInfo.score == 0,
                            EmotionListManager.INSTANCE.getAllEmotions());
                    spanBuilder.append(new SpannableBuilder(chattxt, new ForegroundColorSpan(PublicChatAdapter.this.getNameColor())));
                } else {
                    spanBuilder.append(new SpannableBuilder(messageTxt, new ForegroundColorSpan(PublicChatAdapter.this.getNameColor())));
                }
                PublicChatAdapter.this.applyText(messageText, spanBuilder, false);
                return;
            } else {
                // Avatar and name taps open the user card for fansType; shield mode has already
                // returned above, so these listeners are set only for the normal path.
                userHead.setOnClickListener((v) -> {
                    PublicChatAdapter.this.postUserCardEvent(chatMessage.fansInfo.fansType);
                });
                usernameText.setOnClickListener((v) -> {
                    PublicChatAdapter.this.postUserCardEvent(chatMessage.fansInfo.fansType);
                });
            }
            ttsPlayView.setVisibility(View.INVISIBLE);
            ttsPlayIcon.setVisibility(View.INVISIBLE);

            // For the blocked-text path this is the final TTS visibility; the card path recomputes
            // it later through bindTtsState.
            if (PublicChatAdapter.this.isGameRoom && !TtsManager.getInstance().isAutoRead()) {
                ttsLayout.setVisibility(View.VISIBLE);
            } else {
                ttsLayout.setVisibility(View.GONE);
            }

            // A blacklisted sender's body is replaced by the liveroom_chat_limit string unless
            // limitBlocked is set or the current user is the room's user. In landscape the name
            // carries no UserClickSpan, so it is not tappable.
            if (!PublicChatAdapter.this.limitBlocked && PublicChatAdapter.this.roomUserId != UserSession.getUserId() && BlackListManager.getInstance().isBlocked(chatMessage.fansInfo.fansType)) {
                messageText.setVisibility(View.VISIBLE);
                payCard.setVisibility(View.GONE);

                String content = CommonUtils.truncateDefault(chatMessage.fansInfo.fansName);
                int lineHeight = messageText.getLineHeight();
                int bgColor = LevelBadgeHelper.getLevelBgColor(PublicChatAdapter.this.context, chatMessage.fansInfo.fansLevel);
                boolean isShowBubble = PublicChatAdapter.this.isShowBubble();

                SpannableBuilder spanBuilder = new SpannableBuilder();
                if (chatMessage.fansInfo.fansLevel > 0) {
                    spanBuilder.appendSpan("LV_SPAN", createIconSpan(LevelBadgeHelper.getCachedLevelBadge(PublicChatAdapter.this.context, chatMessage.fansInfo.fansLevel), lineHeight));
                    spanBuilder.append(" ");
                }

                CharacterStyle[] spans = PublicChatAdapter.this.landscape
                        ? TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), lineHeight, content, bgColor, true,
                        new CharacterStyle[]{new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)})
                        : TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), lineHeight, content, bgColor, true,
                        new CharacterStyle[]{new UserClickSpan(chatMessage.fansInfo.fansType, bgColor), new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)});

                spanBuilder.appendSpan(content, spans);
                spanBuilder.appendSpan(PublicChatAdapter.this.getNameSeparator(),
                        new CustomCharacterStyle(), new ForegroundColorSpan(bgColor));

                spanBuilder.append(new SpannableBuilder(PublicChatAdapter.this.context.getResources().getString(R.string.liveroom_chat_limit),
                        new ForegroundColorSpan(PublicChatAdapter.this.getLimitTextColor())));

                PublicChatAdapter.this.applyText(messageText, spanBuilder, isShowBubble);
                return;
            } else {
                messageText.setVisibility(View.GONE);
                payCard.setVisibility(View.VISIBLE);
            }
            // A card tap reports a touch and passes the card's window position and size to
            // postPayMessageClick, which posts only for type 15 messages whose sub-type matches
            // the current user id.
            payCard.setOnClickListener(v -> {
                PublicChatAdapter.this.postTouchEvent();
                int[] location = new int[2];
                payCard.getLocationInWindow(location);
                PublicChatAdapter.this.postPayMessageClick(chatMessage, location, payCard.getWidth(), payCard.getHeight());
            });

            // Defaults suit the portrait card. Landscape or compact mode shrinks text to 9–10dip
            // and the avatar to 16dp, and full screen adds a 6dp left margin. Example: landscape
            // full screen gives 9dip coins and input text, a 16dp avatar and a 10dip name.
            int marginLeft = 0;
            int marginRight = 0;
            int coinsSize = 15;
            int payInputTextSize = 15;
            int userHeadSize = 24;
            int username = 15;

            if (PublicChatAdapter.this.landscape || PublicChatAdapter.this.compactMode) {
                if (PublicChatAdapter.this.fullScreen) {
                    marginLeft = 6;
                    coinsSize = 9;
                    payInputTextSize = 9;
                    userHeadSize = 16;
                    username = 10;
                } else {
                    marginLeft = 0;
                    marginRight = 0;
                    coinsSize = 10;
                    payInputTextSize = 10;
                    userHeadSize = 16;
                    username = 10;
                }
            } else {
                // Only the portrait game room gives the card 8dp side margins.
                if (PublicChatAdapter.this.isGameRoom) {
                    marginLeft = 8;
                    marginRight = 8;
                }
                coinsSize = 15;
                payInputTextSize = 14;
                userHeadSize = 24;
                username = 15;
            }
            // 设置字体大小
            coinsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, coinsSize);
            payInputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, payInputTextSize);
            usernameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, username);

            ViewGroup.LayoutParams layoutParams = userHead.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(PublicChatAdapter.this.context, userHeadSize);
            layoutParams.height = layoutParams.width;
            userHead.setLayoutParams(layoutParams);

            // The cast requires the card's parent to be a RelativeLayout; top and bottom margins
            // are always 5dp.
            RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) payCard.getLayoutParams();
            cardViewParams.setMargins(ScreenUtils.dpToPx(PublicChatAdapter.this.context, marginLeft),
                    ScreenUtils.dpToPx(PublicChatAdapter.this.context, 5),
                    ScreenUtils.dpToPx(PublicChatAdapter.this.context, marginRight),
                    ScreenUtils.dpToPx(PublicChatAdapter.this.context, 5));
            payCard.setLayoutParams(cardViewParams);

            PublicChatAdapter.this.bindTtsState(ttsLayout, ttsPlayView, ttsPlayIcon, chatMessage);

            // Card color comes from expireLevel through LevelBadgeHelper.getLevelBgColor.
            payCard.setCardBackgroundColor(LevelBadgeHelper.getLevelBgColor(PublicChatAdapter.this.context, chatMessage.fansInfo.expireLevel));

            // coinsText shows expireTime, and payInputText shows groupName with emotion codes
            // expanded under the same "[/" and "]" test as in shield mode.
            coinsText.setText(String.valueOf(chatMessage.fansInfo.expireTime));
            SpannableBuilder builder = new SpannableBuilder();
            String messageTxt = "";
            int lineHeight = payInputText.getLineHeight();
            if (!TextUtils.isEmpty(chatMessage.fansInfo.groupName)) {
                messageTxt = chatMessage.fansInfo.groupName;
            }

            if (messageTxt.contains("[/") && messageTxt.contains("]")) {
                builder.append(EmotionHelper.toSpannableFiltered(PublicChatAdapter.this.context, messageTxt,
                        (int) (lineHeight * 1.4), chatMessage.fansInfo.rank,
                        FansGroupStore.getInstance().isWhiteUser(),
                        chatMessage.fansInfo.score == 0,
                        EmotionListManager.INSTANCE.getAllEmotions()));
            } else {
                builder.append(messageTxt);
            }
            payInputText.setText(builder);
            // The avatar URL is taken from anchorName (empty when null) with a 200 by 200 size
            // added by DispatcherUrls, and the default head drawable is passed to the loader.
            String anchorAvatarUrl = (chatMessage.fansInfo.anchorName == null ? "" : chatMessage.fansInfo.anchorName);
            anchorAvatarUrl = DispatcherUrls.appendImageSize(anchorAvatarUrl, 200, 200);
            AppInitHelper.getImageLoader().displayImage(anchorAvatarUrl, userHead, R.drawable.nn_icon_me_userhead_default);
            // The name is cut with CommonUtils.truncate and a limit of 8, while text rows use
            // truncateDefault.
            usernameText.setText(CommonUtils.truncate(chatMessage.fansInfo.fansName, 8));
        }
    }

    /**
     * Builds a type 10 line: optional first-top-up icon, level badge, sender name, the send
     * string, the gift image, "× comboCount", a "to" target, then giftUrl in light blue. The level
     * is read from giftCount.
     */
    private void bindGiftBroadcast(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.GiftInfo message = chatMessage.giftInfo;
        if (message == null) {
            return;
        }

        int lineHeight = messageText.getLineHeight();

        SpannableBuilder spanBuilder = new SpannableBuilder();

        appendFirstTopupSpan(chatMessage, lineHeight, spanBuilder);

        int level = message.giftCount;
        if (message.giftCount > 0) {
            spanBuilder.appendSpan("LV_SPAN", PublicChatAdapter.createIconSpan(LevelBadgeHelper.getCachedLevelBadge(context, level), lineHeight));
            spanBuilder.append(" ");
        }

        String userNmSend = message.senderName;
        // From level 61 the name uses the level's background color with CustomCharacterStyle;
        // below that it uses a fixed light blue.
        if (message.giftCount >= 61) {
            int bgColor = LevelBadgeHelper.getLevelBgColor(context, level);
            spanBuilder.appendSpan(userNmSend, TextSpanHelper.createTextSpans(messageText.getTextSize(), messageText.getLineHeight(), userNmSend, bgColor,
                    new CharacterStyle[]{new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)}));
        } else {
            spanBuilder.appendSpan(userNmSend, TextSpanHelper.createTextSpans(messageText.getTextSize(), messageText.getLineHeight(), userNmSend, LIGHT_BLUE_COLOR,
                    new CharacterStyle[]{new ForegroundColorSpan(LIGHT_BLUE_COLOR)}));
        }
        // add send icon
        final String iconClass = AppUtils.concatThree("[", message.comboText.trim().replaceAll(" ", ""), "]");
        // iconClass wraps comboText in brackets after trimming it and removing inner spaces, so "
        // a b " becomes "[ab]". It is embedded in the send string and appended again as the text
        // that carries the gift image span.
        String sendText = context.getString(R.string.liveroom_chat_send, iconClass);
        spanBuilder.append(new SpannableBuilder(sendText,
                new CustomCharacterStyle(),
                new ForegroundColorSpan(YELLOW_COLOR)));
        // add icon
        final int iconSize = (int) (lineHeight * 0.9 * 138 / 106);
        // Icon size is 0.9 times the line height scaled by 138/106: a 40px line gives (int)(40 ×
        // 0.9 × 138 / 106) = 46px. The image is added only for an unrecycled bitmap, and the
        // SpanSupplier builds the span when the builder asks for it.
        if (message.bitmap != null && !message.bitmap.isRecycled()) {
            spanBuilder.appendSpan(iconClass, new SpannableBuilder.SpanSupplier() {
                @Override
                public Object get() {
                    return CommonUtil.createImageSpan(message.bitmap, iconSize);
                }
            });
        }
        // add comboCount
        spanBuilder.append(new SpannableBuilder(AppUtils.newBuilderString("\u00d7 ").append(message.comboCount).toString(),
                new CustomCharacterStyle(),
                new ForegroundColorSpan(YELLOW_COLOR)));

        spanBuilder.append(" ");
        // A price of 0 selects the cmm_host string; any other value selects cmm_guest followed by
        // " No." and the price.
        if (message.price == 0) {
            String toPro = context.getResources().getString(R.string.cmm_host);
            spanBuilder.append(new SpannableBuilder(AppUtils.concatTwo("to ", toPro),
                    new CustomCharacterStyle(),
                    new ForegroundColorSpan(YELLOW_COLOR)));
        } else {
            String toPro = context.getString(R.string.cmm_guest);
            spanBuilder.append(new SpannableBuilder(AppUtils.newBuilderThree("to ", toPro, " No.").append(message.price).toString(),
                    new CustomCharacterStyle(),
                    new ForegroundColorSpan(YELLOW_COLOR)));
        }
        CharacterStyle[] spans = TextSpanHelper.createTextSpans(messageText.getTextSize(), messageText.getLineHeight(),
                message.giftUrl, LIGHT_BLUE_COLOR, new CharacterStyle[]{new ForegroundColorSpan(LIGHT_BLUE_COLOR)});
        spanBuilder.appendSpan(message.giftUrl, spans);

        applyText(messageText, spanBuilder, false);
    }

    /**
     * Type 7 line with its level taken from amount: the truncated rewardName in that level's
     * color, the trimmed description in light gray, then an unrecycled bitmap at line height. The
     * bubble flag is always true.
     */
    private void bindLightUp(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Reward message = chatMessage.reward;
        if (message == null) {
            return;
        }

        String rewardName = CommonUtils.truncateDefault(message.rewardName);

        int lineHeight = messageText.getLineHeight();

        SpannableBuilder spanBuilder = new SpannableBuilder();

        int level = message.amount;
        if (message.amount > 0) {
            spanBuilder.appendSpan("LV_SPAN", PublicChatAdapter.createIconSpan(LevelBadgeHelper.getCachedLevelBadge(context, level), lineHeight));
            spanBuilder.append(" ");
        }
        spanBuilder.appendSpan(rewardName, TextSpanHelper.createTextSpans(messageText.getTextSize(), messageText.getLineHeight(), rewardName, LevelBadgeHelper.getLevelBgColor(context, message.amount),
                new CharacterStyle[]{new ForegroundColorSpan(LevelBadgeHelper.getLevelBgColor(context, message.amount))}));
        spanBuilder.append(" ");

        // description must be non-null here, because it is trimmed before being appended.
        spanBuilder.appendSpan(message.description.trim(), new ForegroundColorSpan(LIGHT_GRAY_COLOR));
        spanBuilder.append(" ");

        if (message.bitmap != null && !message.bitmap.isRecycled()) {
            spanBuilder.appendSpan("LIGHT_UP_IMAGE_SPAN", CommonUtil.createImageSpan(message.bitmap, lineHeight));
        }

        applyText(messageText, spanBuilder, true);
    }

    private final static int GRAY_C6_COLOR = Color.parseColor("#C6C6C6");

    /**
     * Draws a type 2 line in this order: TTS state, optional first-top-up icon, host badge, admin
     * medal when flags is 1, fans badge scaled by getBadgeScale, level badge for richId, name,
     * separator, then either the limit text or the body. The body comes from avatarUrl; the name
     * comes from text and falls back to richType as a string when empty.
     */
    private void bindRichText(TextView messageText, View ttsLayout, AnimationImageView ttsPlayView, ImageView ttsPlayIcon, ChatMessage chatMessage) {
        ChatMessage.RichText message = chatMessage.richText;
        if (message == null || messageText == null) {
            return;
        }
        bindTtsState(ttsLayout, ttsPlayView, ttsPlayIcon, chatMessage);

        String txt = CommonUtils.trimText(message.avatarUrl);
        int lineHeight = messageText.getLineHeight();

        String nm = CommonUtils.truncateDefault(message.text);
        if (CommonUtils.isEmpty(nm)) {
            nm = String.valueOf(message.richType);
        }
        SpannableBuilder builder = new SpannableBuilder();

        appendFirstTopupSpan(chatMessage, lineHeight, builder);

        // The host badge shows when richType equals textColor; the same flag lets EmotionHelper
        // treat the sender like a white-listed fans-group user.
        boolean isHostAdmin = message.richType == message.textColor;

        if (isHostAdmin) {
            if (hostAdminSpan == null) {
                hostAdminSpan = createIconSpan(BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_liveroom_host_badge), lineHeight);
            }
            builder.appendSpan("HOST_ADMIN_SPAN", hostAdminSpan);
            builder.append(" ");
        }

        if (message.flags == 1) { // badge显示为1显示admin
            Bitmap adminBitmap = MedalResManager.getInstance().getAdminBitmap();
            if (adminBitmap != null && !adminBitmap.isRecycled()) {
                builder.appendSpan("ROOM_ADMIN_SPAN",
                        PublicChatAdapter.createIconSpan(adminBitmap, lineHeight));
            }
        }

        final int nameColor = getNameColor();
        // The name takes the color of the level in richId, while the body uses getNameColor(),
        // which depends on the room flags.
        final int bgColor = getLevelColor(message.richId);

        final float badgeScale = getBadgeScale();

        boolean isShowBubble = isShowBubble();
        BadgeBitmapUtils.appendBadgeTo(context, badgeScale, builder, message.badge);

        int level = message.richId;
        if (message.richId > 0) {
            builder.appendSpan("LV_SPAN", PublicChatAdapter.createIconSpan(LevelBadgeHelper.getCachedLevelBadge(context, level), lineHeight));

            builder.append(" ");
        }
        CharacterStyle[] spans;
        // Landscape rows get no UserClickSpan, so names there cannot be tapped.
        if (landscape) {
            spans = TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), messageText.getLineHeight(), nm, bgColor, true,
                    new CharacterStyle[]{new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)});
        } else {
            spans = TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), messageText.getLineHeight(), nm, bgColor, true,
                    new CharacterStyle[]{new UserClickSpan(message.richType, bgColor), new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)});
        }
        builder.appendSpan(nm, spans);
        builder.appendSpan(getNameSeparator(), new CustomCharacterStyle(),
                new ForegroundColorSpan(bgColor));

        // Same blacklist rule as the pay row: the limit string replaces the body unless
        // limitBlocked is set or the current user is the room's user.
        if (!limitBlocked && roomUserId != UserSession.getUserId() && BlackListManager.getInstance().isBlocked(message.richType)) {
            builder.append(new SpannableBuilder(context.getResources().getString(R.string.liveroom_chat_limit),
                    new ForegroundColorSpan(getLimitTextColor())));
        } else {
            // Bodies holding both "[/" and "]" are expanded into emotion images at 1.4 times the
            // line height. The background and EmotionTextBinder are applied first, and the final
            // applyText then sets the built text again.
            if (txt.contains("[/") && txt.contains("]")) {
                SpannableBuilder chattxt = EmotionHelper.toSpannable(context, txt, (int) (lineHeight * 1.4),
                        message.level,
                        FansGroupStore.getInstance().isWhiteUser() || isHostAdmin,
                        EmotionListManager.INSTANCE.getAllEmotions());
                builder.append(new SpannableBuilder(chattxt, new ForegroundColorSpan(nameColor)));
                applyBackground(messageText, isShowBubble);
                EmotionTextBinder.bindText(messageText, builder, false);
            } else {
                builder.append(new SpannableBuilder(txt, new ForegroundColorSpan(nameColor)));
            }
        }

        applyText(messageText, builder, isShowBubble);
    }

    /**
     * Portrait game rooms use #C6C6C6; every other case uses the alpha_45_white resource.
     */
    private int getLimitTextColor() {
        int limitTextColor = context.getResources().getColor(R.color.alpha_45_white);
        if (isGameRoom && !landscape) {
            limitTextColor = GRAY_C6_COLOR;
        }

        return limitTextColor;
    }

    /**
     * Type 14 broadcast built from Emoticon fields. width is the level, emoticonId is the user
     * behind the name tap, height picks the icon and duration is the count after "×". The name is
     * always tappable, including in landscape.
     */
    private void bindMonthTaskBroadcast(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Emoticon message = chatMessage.emoticon;
        if (message == null) {
            return;
        }
        final String emoticonUrl = AppUtils.concatThree("[", message.thumbUrl.trim().replaceAll(" ", ""), "]");

        String userName = CommonUtils.truncateDefault(message.emoticonName);
        String tip = context.getString(R.string.liveroom_month_task_broadcast_receive, emoticonUrl);

        int lineHeight = messageText.getLineHeight();

        SpannableBuilder builder = new SpannableBuilder();

        int level = message.width;
        if (message.width > 0) {
            builder.appendSpan("LV_SPAN", PublicChatAdapter.createIconSpan(LevelBadgeHelper.getCachedLevelBadge(context, level), lineHeight));
            builder.append(" ");
        }
        int bgColor = LevelBadgeHelper.getLevelBgColor(context, message.width);
        // The bubble rule is computed inline here, so unlike isShowBubble() it does not check
        // isGameLiving.
        boolean isShowBubble = !isGameRoom || (landscape && !fullScreen);

        builder.appendSpan(userName, TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), messageText.getLineHeight(), userName, bgColor, true,
                new CharacterStyle[]{
                        new UserClickSpan(message.emoticonId, bgColor), new CustomCharacterStyle(),
                        new ForegroundColorSpan(LevelBadgeHelper.getLevelBgColor(context, message.width))}));
        builder.appendSpan(getNameSeparator(), new CustomCharacterStyle(),
                new ForegroundColorSpan(bgColor));

        builder.append(new SpannableBuilder(tip, new ForegroundColorSpan(MONTH_TASK_COLOR)));

        final int iconSize = (int) (lineHeight * 0.9 * 138 / 106);
        // Heights 1 and 2 decode a drawable icon each time the span is built, 3 uses message.image
        // only while it is unrecycled, and any other value adds no icon.
        if (message.height == 1) {
            builder.appendSpan(emoticonUrl, () -> CommonUtil.createImageSpan(BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_month_task_icon_coins), iconSize));
        } else if (message.height == 2) {
            builder.appendSpan(emoticonUrl, () -> CommonUtil.createImageSpan(BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_month_task_icon_exp), iconSize));
        } else if (message.height == 3) {
            if (message.image != null && !message.image.isRecycled()) {
                builder.appendSpan(emoticonUrl, new SpannableBuilder.SpanSupplier() {
                    @Override
                    public Object get() {
                        return CommonUtil.createImageSpan(message.image, iconSize);
                    }
                });
            }
        }
        builder.append(new SpannableBuilder(AppUtils.newBuilderString("\u00d7 ").append(message.duration).toString(),
                new ForegroundColorSpan(MONTH_TASK_COLOR)));

        applyText(messageText, builder, isShowBubble);
    }

    /**
     * A bubble shows when not in a game room, or in a landscape game room that is not full screen;
     * game-living mode never shows one. Example: a portrait game room gives false.
     */
    private boolean isShowBubble() {
        boolean isShowBubble = !isGameRoom || (landscape && !fullScreen);
        isShowBubble = isGameLiving ? false : isShowBubble;
        return isShowBubble;
    }

    /**
     * Shows the TTS layout under the same rule as the text holder, and animates the play view only
     * for a row whose id string equals highlightUserId: fansIcon for type 15, richText.url for
     * type 2. Other types have an empty id and never match.
     */
    private void bindTtsState(View ttsLayout, AnimationImageView ttsPlayView, ImageView ttsPlayIcon, ChatMessage chatMessage) {
        if (isGameRoom && !TtsManager.getInstance().isAutoRead() ||
                isGameLiving && TtsManager.getInstance().isEnabled()
        ) {
            ttsLayout.setVisibility(View.VISIBLE);

            String userId = "";
            if (chatMessage.type == 15) {
                if (chatMessage.fansInfo != null) {
                    userId = chatMessage.fansInfo.fansIcon;
                }
            } else if (chatMessage.type == 2) {
                if (chatMessage.richText != null) {
                    userId = chatMessage.richText.url;
                }
            }

            if (!TextUtils.isEmpty(highlightUserId) && !TextUtils.isEmpty(userId)
                    && highlightUserId.equals(userId)
            ) {
                if (ttsPlayView != null && ttsPlayIcon != null) {
                    ttsPlayView.startFrames();
                    ttsPlayView.setVisibility(View.VISIBLE);
                    ttsPlayIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (ttsPlayView != null) {
                    ttsPlayView.stopFrames();
                    ttsPlayView.setVisibility(View.INVISIBLE);
                    ttsPlayIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ttsLayout.setVisibility(View.GONE);

            if (ttsPlayView != null && ttsPlayIcon != null) {
                ttsPlayView.setVisibility(View.INVISIBLE);
                ttsPlayIcon.setVisibility(View.INVISIBLE);
                ttsPlayView.stopFrames();
            }
        }

        // Only game rooms and game-living mode restyle the icon: a new oval dotSize across with
        // radius dotSize/2 each bind, tinted #33FFFFFF in full-screen landscape, #99FFFFFF in
        // windowed landscape, #22ffffff on the light theme and #1A000000 otherwise.
        if (isGameRoom || isGameLiving) {
            if (landscape) {
                if (fullScreen) {
                    GradientDrawable dotShape = new GradientDrawable();
                    dotShape.setShape(GradientDrawable.OVAL);
                    dotShape.setColor(Color.parseColor("#33FFFFFF"));
                    dotShape.setSize(dotSize, dotSize);
                    dotShape.setCornerRadius(dotSize / 2.0f);

                    LayerDrawable shape = new LayerDrawable(new Drawable[]{dotShape});
                    if (ttsPlayIcon != null) {
                        ttsPlayIcon.setImageDrawable(shape);
                    }
                } else {
                    GradientDrawable dotShape = new GradientDrawable();
                    dotShape.setShape(GradientDrawable.OVAL);
                    dotShape.setColor(Color.parseColor("#99FFFFFF"));
                    dotShape.setSize(dotSize, dotSize);
                    dotShape.setCornerRadius(dotSize / 2.0f);

                    LayerDrawable shape = new LayerDrawable(new Drawable[]{dotShape});
                    if (ttsPlayIcon != null) {
                        ttsPlayIcon.setImageDrawable(shape);
                    }
                }
            } else if (lightTheme) {
                GradientDrawable dotShape = new GradientDrawable();
                dotShape.setShape(GradientDrawable.OVAL);
                dotShape.setColor(Color.parseColor("#22ffffff"));
                dotShape.setSize(dotSize, dotSize);
                dotShape.setCornerRadius(dotSize / 2.0f);

                LayerDrawable shape = new LayerDrawable(new Drawable[]{dotShape});
                if (ttsPlayIcon != null) {
                    ttsPlayIcon.setImageDrawable(shape);
                }
            } else {
                GradientDrawable dotShape = new GradientDrawable();
                dotShape.setShape(GradientDrawable.OVAL);
                dotShape.setColor(Color.parseColor("#1A000000"));
                dotShape.setSize(dotSize, dotSize);
                dotShape.setCornerRadius(dotSize / 2.0f);

                LayerDrawable shape = new LayerDrawable(new Drawable[]{dotShape});
                if (ttsPlayIcon != null) {
                    ttsPlayIcon.setImageDrawable(shape);
                }
            }
        }
    }

    /**
     * Type 1 line: the liveroom_chat_joined string around the truncated picUrl name, a level
     * badge, and a color and background chosen from the level held in picWidth.
     */
    private void bindJoinMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.PicInfo message = chatMessage.picInfo;
        if (message == null) {
            return;
        }

        int lineHeight = messageText.getLineHeight();
        final String nm = CommonUtils.truncateDefault(message.picUrl);
        String txt = context.getString(R.string.liveroom_chat_joined, nm);

        SpannableBuilder builder = new SpannableBuilder();

        appendFirstTopupSpan(chatMessage, lineHeight, builder);

        if (message.picWidth > 0) {
            builder.appendSpan("LV_SPAN", PublicChatAdapter.createIconSpan(LevelBadgeHelper.getCachedLevelBadge(context, message.picWidth), lineHeight));
            builder.append(" ");
        }

        final int color;
        int bgRes = 0;
        // Portrait or full-screen game rooms use the level background color and plain band
        // backgrounds from level 36 up; below 36 bgRes stays 0, giving no background. Other cases
        // use circle backgrounds at every level, with game-room and show variants below 36.
        // Example: level 70 in a portrait game room gives bg_lv_3.
        if (isGameRoom && (!landscape || fullScreen)) {
            color = LevelBadgeHelper.getLevelBgColor(context, message.picWidth);

            if (message.picWidth >= 4 && message.picWidth < 36) {
                // levels 4-35 get no background here
            } else if (message.picWidth >= 36 && message.picWidth < 61) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_2;
            } else if (message.picWidth >= 61 && message.picWidth < 81) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_3;
            } else if (message.picWidth >= 81 && message.picWidth < 101) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_4;
            } else if (message.picWidth >= 101 && message.picWidth < 116) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_5;
            } else if (message.picWidth >= 116 && message.picWidth < 131) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_6;
            } else if (message.picWidth >= 131 && message.picWidth < 146) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_7;
            } else if (message.picWidth >= 146) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_lv_8;
            }
        } else {
            color = LevelBadgeHelper.getLevelColorOrDefault(context, message.picWidth);

            if (message.picWidth >= 4 && message.picWidth < 36) {
                bgRes = isGameRoom ?
                        R.drawable.nn_public_chat_enter_anim_bg_circle_lv_1 :
                        R.drawable.nn_public_chat_enter_anim_bg_circle_lv_show_1;
            } else if (message.picWidth >= 36 && message.picWidth < 61) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_2;
            } else if (message.picWidth >= 61 && message.picWidth < 81) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_3;
            } else if (message.picWidth >= 81 && message.picWidth < 101) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_4;
            } else if (message.picWidth >= 101 && message.picWidth < 116) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_5;
            } else if (message.picWidth >= 116 && message.picWidth < 131) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_6;
            } else if (message.picWidth >= 131 && message.picWidth < 146) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_7;
            } else if (message.picWidth >= 146) {
                bgRes = R.drawable.nn_public_chat_enter_anim_bg_circle_lv_8;
            } else {
                bgRes = isGameRoom ?
                        R.drawable.nn_public_chat_enter_anim_bg_circle_lv_0 :
                        R.drawable.nn_public_chat_enter_anim_bg_circle_lv_show_1;
            }
        }

        // add txt: joined
        builder.appendSpan(txt, new ForegroundColorSpan(color));
        // add user enter txt
        CharacterStyle[] spans = TextSpanHelper.createTextSpans(messageText.getTextSize(), messageText.getLineHeight(),
                nm, color, new CharacterStyle[]{new UserClickSpan(message.picType, color),
                        new ForegroundColorSpan(color)});
        // The name gets the level color and a UserClickSpan for picType, so tapping it opens that
        // user's card.
        appendStyles(builder, nm, spans);

        // isShowBubble is passed as true, so the background depends only on bgRes, and 0 leaves
        // the row bare.
        applyTextWithBackground(messageText, builder, true, bgRes);
    }

    /**
     * Type 3 gift line: first-top-up icon, fans badge, level badge from giftCount, a name opening
     * giftId's user card, the send string, the gift image and "× comboCount". Text is pink in game
     * rooms and yellow elsewhere; the bubble shows outside game rooms and in windowed landscape
     * game rooms.
     */
    private void bindGiftMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.GiftInfo message = chatMessage.giftInfo;
        if (message == null) {
            return;
        }

        final String iconClass = AppUtils.concatThree("[", message.comboText.trim().replaceAll(" ", ""), "]");
        final String userNmSend = CommonUtils.truncateDefault(message.senderName);
        String msg = context.getString(R.string.liveroom_chat_send, iconClass);

        int lineHeight = messageText.getLineHeight();
        SpannableBuilder spanBuilder = new SpannableBuilder();

        appendFirstTopupSpan(chatMessage, lineHeight, spanBuilder);

        FansGroupEntity.FansBadge fansBadge = message.fansBadge;
        final float badgeScale = getBadgeScale();
        BadgeBitmapUtils.appendBadgeTo(context, badgeScale, spanBuilder, fansBadge);

        int level = message.giftCount;
        if (message.giftCount > 0) {
            spanBuilder.appendSpan("LV_SPAN", PublicChatAdapter.createIconSpan(LevelBadgeHelper.getCachedLevelBadge(context, level), lineHeight));
            spanBuilder.append(" ");
        }

        int bgColor = LevelBadgeHelper.getLevelBgColor(context, message.giftCount);
        final int color;
        boolean isShowBubble;
        if (isGameRoom) {
            if (landscape) {
                if (!fullScreen) {
                    color = PINK_COLOR;
                    isShowBubble = true;
                } else {
                    color = PINK_COLOR;
                    isShowBubble = false;
                }
            } else {
                color = PINK_COLOR;
                isShowBubble = false;
            }
        } else {
            color = YELLOW_COLOR;
            isShowBubble = true;
        }

        CharacterStyle[] spans = TextSpanHelper.createFormattedTextSpans(messageText.getTextSize(), messageText.getLineHeight(),
                userNmSend, bgColor, true, new CharacterStyle[]{new UserClickSpan(message.giftId,
                        bgColor), new CustomCharacterStyle(), new ForegroundColorSpan(bgColor)});
        // uesr_name
        spanBuilder.appendSpan(userNmSend, spans);
        // add send icon
        spanBuilder.append(new SpannableBuilder(msg,
                new ForegroundColorSpan(color)));

        // add icon
        final int iconSize = (int) (lineHeight * 0.9 * 138 / 106);
        if (message.bitmap != null && !message.bitmap.isRecycled()) {
            spanBuilder.appendSpan(iconClass, new SpannableBuilder.SpanSupplier() {
                @Override
                public Object get() {
                    return CommonUtil.createImageSpan(message.bitmap, iconSize);
                }
            });
        }
        // add comboCount
        spanBuilder.append(new SpannableBuilder(AppUtils.newBuilderString("\u00d7 ").append(message.comboCount).toString(),
                new ForegroundColorSpan(color)));

        applyText(messageText, spanBuilder, isShowBubble);
    }

    /**
     * Unblock notice colored by room mode. A portrait game room uses #F87F7F text, a gray name and
     * no bubble; a landscape game room uses white with nn_room_ban_item_bg; other rooms use
     * #DFFBFF with the same background.
     */
    private void bindUnblockedMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Mention message = chatMessage.mention;
        if (message == null) {
            return;
        }

        float textSize = messageText.getTextSize();
        int lineHeight = messageText.getLineHeight();
        boolean isShowBubble;

        final String userName = CommonUtils.truncateDefault(message.mentionText);
        final String unblockText = context.getString(R.string.liveroom_user_has_been_unblocked, userName);

        final int mainTextColor;
        final int userNameColor;
        int bgRes = 0;
        if (isGameRoom) {
            if (!landscape) {
                mainTextColor = Color.parseColor("#F87F7F");
                userNameColor = GRAY_COLOR;
                isShowBubble = false;
            } else {
                mainTextColor = DEFAULT_TEXT_COLOR;
                userNameColor = DEFAULT_TEXT_COLOR;
                isShowBubble = true;
                bgRes = R.drawable.nn_room_ban_item_bg;
            }
        } else {
            mainTextColor = Color.parseColor("#DFFBFF");
            userNameColor = Color.parseColor("#DFFBFF");
            isShowBubble = true;
            bgRes = R.drawable.nn_room_ban_item_bg;
        }

        SpannableBuilder builder = new SpannableBuilder();
        builder.appendSpan(unblockText, new ForegroundColorSpan(mainTextColor));

        CharacterStyle[] spans = TextSpanHelper.createTextSpans(textSize, lineHeight,
                userName, userNameColor,
                new CharacterStyle[]{new ForegroundColorSpan(userNameColor)});
        appendStyles(builder, userName, spans);

        applyTextWithBackground(messageText, builder, isShowBubble, bgRes);
    }

    /**
     * Same layout and color rules as bindUnblockedMessage, using the
     * liveroom_user_has_been_blocked string.
     */
    private void bindBlockedMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Mention message = chatMessage.mention;
        if (message == null) {
            return;
        }

        float textSize = messageText.getTextSize();
        int lineHeight = messageText.getLineHeight();
        boolean isShowBubble;

        final String userName = CommonUtils.truncateDefault(message.mentionText);
        final String blockText = context.getString(R.string.liveroom_user_has_been_blocked, userName);

        final int mainTextColor;
        final int userNameColor;
        int bgRes = 0;
        if (isGameRoom) {
            if (!landscape) {
                mainTextColor = Color.parseColor("#F87F7F");
                userNameColor = GRAY_COLOR;
                isShowBubble = false;
            } else {
                mainTextColor = DEFAULT_TEXT_COLOR;
                userNameColor = DEFAULT_TEXT_COLOR;
                isShowBubble = true;
                bgRes = R.drawable.nn_room_ban_item_bg;
            }
        } else {
            mainTextColor = Color.parseColor("#DFFBFF");
            userNameColor = Color.parseColor("#DFFBFF");
            isShowBubble = true;
            bgRes = R.drawable.nn_room_ban_item_bg;
        }

        SpannableBuilder builder = new SpannableBuilder();
        builder.appendSpan(blockText, new ForegroundColorSpan(mainTextColor));

        CharacterStyle[] spans = TextSpanHelper.createTextSpans(textSize, lineHeight,
                userName, userNameColor,
                new CharacterStyle[]{new ForegroundColorSpan(userNameColor)});
        appendStyles(builder, userName, spans);

        applyTextWithBackground(messageText, builder, isShowBubble, bgRes);
    }

    /**
     * Clears the text and sets the background first, with a bubble except in a game room that is
     * not windowed landscape. ChatTextRenderer then fills messageText from buttonInfo, and link
     * taps reach handleLinkUri only when interactive.
     */
    private void bindButtonMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.ButtonInfo buttonMessage = chatMessage.buttonInfo;
        if (buttonMessage == null) {
            return;
        }

        applyText(messageText, null, isGameRoom && (!(landscape && !fullScreen)) ? false : true);

        ChatTextRenderer renderer = new ChatTextRenderer();
        renderer.render(messageText, buttonMessage, new ChatTextRenderer.OnTextClickListener() {
            @Override
            public void onTextClick(String jumpUrl) {
                if (interactive) {
                    handleLinkUri(jumpUrl);
                }
            }
        });
    }

    /**
     * Treasure line. Only the first badgeList entry is shown, and a null or empty list draws
     * nothing. badgeUrl holds the winner name and title the sender; badgeCount above 0 selects the
     * thanks variant, and award.type 0 formats a coin count with Locale.US so the digits stay
     * ASCII.
     */
    private void bindTreasureMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Badges message = chatMessage.badges;
        if (message == null) {
            return;
        }
        List<GoldBoxWinEntity.Award> badgeList = message.badgeList;
        if (badgeList == null || badgeList.size() ==0) {
            return;
        }
        GoldBoxWinEntity.Award award = message.badgeList.get(0);
        if (award == null) {
            return;
        }

        float textSize = messageText.getTextSize();
        int lineHeight = messageText.getLineHeight();
        final String userName = CommonUtils.truncateDefault(message.badgeUrl);
        final String senderName = CommonUtils.truncateDefault(message.title);

        // "[sendLv]" is a literal placeholder placed before the winner name in the formatted
        // string; the supplier below attaches a level badge for message.level to it when the
        // builder asks.
        final String awardName = "[sendLv]";
        final String awardNameUser = AppUtils.concatThree(awardName, " ", userName);

        final String awardString;
        if (award.type == 0) { //赠送沙币
            String coinNum = String.format(Locale.US, "%d", award.coins);
            if (message.badgeCount > 0) {
                awardString = context.getString(R.string.liveroom_treasure_obtain_coin_and_thank, awardNameUser, coinNum, senderName);
            } else {
                awardString = context.getString(R.string.liveroom_treasure_obtain_coin, awardNameUser, coinNum);
            }
        } else { //赠送礼物
            if (message.badgeCount > 0) {
                awardString = context.getString(R.string.liveroom_treasure_obtain_gift_and_thank, awardNameUser, award.name, senderName);
            } else {
                awardString = context.getString(R.string.liveroom_treasure_obtain_gift, awardNameUser, award.name);
            }
        }

        SpannableBuilder builder = new SpannableBuilder();
        int awardStringColor;
        if (isGameRoom || isGameLiving) {
            awardStringColor = ORANGE_COLOR;
        } else {
            awardStringColor = ORANGE_LIGHT_COLOR;

        }
        builder.appendSpan(awardString, new ForegroundColorSpan(awardStringColor));

        builder.appendSpan(awardName, new SpannableBuilder.SpanSupplier() {
            @Override
            public Object get() {
                Bitmap bitmap = LevelBadgeHelper.getCachedLevelBadge(context, message.level);
                return createIconSpan(bitmap, lineHeight);
            }
        });

        // Name styles are level-colored formatted spans plus a UserClickSpan for badgeType. When
        // the winner and sender names match, a second equal list is built, so appendStyleLists
        // stacks two styles per index.
        List<CharacterStyle> charStyleForUserTag;
        List<CharacterStyle> charStyleForSenderTag = null;

        final int nameColor = getLevelColor(message.level);
        boolean userSame = userName.equals(senderName);
        if (userSame) {
            charStyleForUserTag = createStyleList(message.badgeType, textSize, lineHeight, userName, nameColor);
            charStyleForSenderTag = createStyleList(message.badgeType, textSize, lineHeight, userName, nameColor);
        } else {
            charStyleForUserTag = createStyleList(message.badgeType, textSize, lineHeight, userName, nameColor);
        }

        appendStyleLists(builder, userName, charStyleForUserTag, charStyleForSenderTag);

        // The sender part is styled only for thanks messages with a non-empty sender that differs
        // from the winner, and its taps open the user card for badgeCount.
        if (message.badgeCount > 0 && CommonUtils.isNotEmpty(senderName) && !senderName.equals(userName)) {
            //追加第二段（感谢某某给你赠送礼物)
            if (userSame) {
                charStyleForUserTag = createStyleList(message.badgeCount, textSize, lineHeight, senderName, nameColor);
                charStyleForSenderTag = createStyleList(message.badgeCount, textSize, lineHeight, senderName, nameColor);
            } else {
                charStyleForUserTag = createStyleList(message.badgeCount, textSize, lineHeight, senderName, nameColor);
            }

            appendStyleLists(builder, senderName, charStyleForUserTag, charStyleForSenderTag);
        }

        applyText(messageText, builder, isShowBubble());
    }

    /**
     * Follow notice: the cmm_news label, separator, tag name (tappable for tagType), then
     * liveroom_host_followed_toast. Colors and bubble depend on game room, landscape and full
     * screen, and nn_room_follow_item_bg is used only while the bubble is on.
     */
    private void bindFollowMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Tag message = chatMessage.tag;
        if (message == null) {
            return;
        }

        final String tag = CommonUtils.truncateDefault(message.tagText);

        SpannableBuilder builder = new SpannableBuilder();

        final int colorNews;
        final int nameColor;
        boolean isShowBubble;

        if (isGameRoom) {
            if (!landscape) {
                colorNews = CYAN_COLOR;
                nameColor = Color.parseColor("#F6C145");
                isShowBubble = false;
            } else {
                if (!fullScreen) {
                    colorNews = WHITE_COLOR;
                    nameColor = Color.parseColor("#FFF682");
                    isShowBubble = true;
                } else {
                    colorNews = CYAN_COLOR;
                    nameColor = Color.parseColor("#F6C145");
                    isShowBubble = false;
                }
            }
        } else {
            colorNews = WHITE_COLOR;
            nameColor = Color.parseColor("#FFF682");
            isShowBubble = true;
        }
        // add txt
        String newsTxt = context.getString(R.string.cmm_news);
        builder.appendSpan(newsTxt, new ForegroundColorSpan(colorNews));
        builder.appendSpan(getNameSeparator(), new ForegroundColorSpan(colorNews));
        // add name
        CharacterStyle[] spans = TextSpanHelper.createTextSpans(messageText.getTextSize(), messageText.getLineHeight(),
                tag, nameColor,
                new CharacterStyle[]{new ForegroundColorSpan(nameColor)});


        builder.appendSpan(tag, spans, new PublicChatAdapter.UserClickSpan(message.tagType, nameColor));
        // add blank
        builder.append(" ");
        // add txt
        String followTxt = context.getString(R.string.liveroom_host_followed_toast);
        builder.appendSpan(followTxt, new ForegroundColorSpan(colorNews));

        applyTextWithBackground(messageText, builder, isShowBubble, R.drawable.nn_room_follow_item_bg);
    }

    /**
     * Optional image at 1.2 times the line height, then message.url as text colored by
     * Color.parseColor(localPath), which throws IllegalArgumentException for a string it cannot
     * parse.
     */
    private void bindSystemNotice(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.ImageInfo2 message = chatMessage.imageInfo;
        if (message == null) {
            return;
        }

        SpannableBuilder builder = new SpannableBuilder();
        if (message.bitmap != null && !message.bitmap.isRecycled()) {
            ImageSpan imageSpan = CommonUtil.createImageSpan(message.bitmap, (int) (messageText.getLineHeight() * 1.2f));
            builder.appendSpan("SYSTEM_NOTICE", CommonUtil.createImageSpan(message.bitmap, (int) (messageText.getLineHeight() * 1.2f)));
            builder.append(" ");
        }
        builder.append(new SpannableBuilder(message.url, new ForegroundColorSpan(Color.parseColor(message.localPath))));
        applyText(messageText, builder, isShowBubble());
    }

    /**
     * Windowed landscape game rooms break the line after the colon so the body starts on its own
     * line; elsewhere name and body share a line.
     */
    private String getNameSeparator() {
        boolean isShowNameSeparatorNewLine = isGameRoom && landscape && !fullScreen;
        return isShowNameSeparatorNewLine ? " : \n" : " : ";
    }

    /**
     * Defaults to white text on nn_room_subscription_item_bg. Portrait or full-screen game rooms,
     * and game-living mode in any layout, switch to #38CCE3 text with no bubble or background.
     */
    private void bindNoticeMessage(TextView messageText, ChatMessage chatMessage) {
        ChatMessage.Notice message = chatMessage.notice;
        if (message == null) {
            return;
        }

        SpannableBuilder builder = new SpannableBuilder();

        int textColor = Color.parseColor("#FFFFFF");
        boolean isShowBubble = true;
        int bgRes = R.drawable.nn_room_subscription_item_bg;
        if (isGameRoom) {
            if (landscape) {
                if (fullScreen) {
                    textColor = Color.parseColor("#38CCE3");
                    isShowBubble = false;
                    bgRes = 0;
                }
            } else {
                textColor = Color.parseColor("#38CCE3");
                isShowBubble = false;
                bgRes = 0;
            }
        }
        if (isGameLiving) {
            textColor = Color.parseColor("#38CCE3");
            isShowBubble = false;
            bgRes = 0;
        }

        builder.append(new SpannableBuilder(message.content, new ForegroundColorSpan(textColor)));
        applyTextWithBackground(messageText, builder, isShowBubble, bgRes);
    }

    /**
     * Fans badges shrink in landscape game rooms: 0.55 in full screen, 0.65 windowed, 0.7
     * everywhere else.
     */
    private float getBadgeScale() {
        if (isGameRoom && landscape) {
            return fullScreen ? 0.55f : 0.65f;
        }
        return 0.7f;
    }

    /**
     * Badges are drawn at 80% of the line height with a fixed 64:30 aspect. Example: lineHeight 40
     * gives height 32 and width 32 × 64 / 30 = 68 after integer division.
     */
    private static ImageSpan createIconSpan(Bitmap bitmap, int lineHeight) {
        int realHeight = (int) (lineHeight * 0.8);
        int realWidth = realHeight * 64 / 30;
        return CommonUtil.createSizedImageSpan(bitmap, realWidth, realHeight);
    }

    /**
     * A null builder clears the text. The background is always reset through applyBackground,
     * because holders are recycled between rows of different kinds.
     */
    private void applyText(TextView messageText, SpannableBuilder builder, boolean isShowBubble) {
        if (messageText == null) {
            return;
        }
        if (builder != null) {
            messageText.setText(builder);
        } else {
            messageText.setText("");
        }

        applyBackground(messageText, isShowBubble);
    }

    /**
     * Resets background and padding first so a recycled row never keeps a previous row's bubble or
     * padding; the bubble drawable then depends on isGameRoom.
     */
    private void applyBackground(TextView messageText, boolean isShowBubble) {
        messageText.setBackgroundResource(0);
        messageText.setPaddingRelative(horizontalPadding, topPadding, horizontalPadding, bottomPadding);

        if (isShowBubble) {
            messageText.setBackgroundResource(isGameRoom ?
                    R.drawable.nn_room_chat_item_bg :
                    R.drawable.nn_liveroom_chat_textview_rect_bg_black);
        }
    }

    /**
     * Works like applyText, but the caller supplies the drawable, and a bubble needs both
     * isShowBubble and a non-zero bgRes.
     */
    private void applyTextWithBackground(TextView messageText, SpannableBuilder builder, boolean isShowBubble, int bgRes) {
        if (messageText == null) {
            return;
        }
        if (builder != null) {
            messageText.setText(builder);
        } else {
            messageText.setText("");
        }

        messageText.setBackgroundResource(0);
        messageText.setPaddingRelative(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        if (isShowBubble && bgRes != 0) {
            messageText.setBackgroundResource(bgRes);
        }
    }

    /**
     * Calls appendSpan with nm once per style, each wrapped in a CharacterStyleSupplier; nothing
     * happens for a null builder, an empty name or an empty style array.
     */
    public static void appendStyles(SpannableBuilder builder, String nm, CharacterStyle[] spans) {
        if (builder != null && CommonUtils.isNotEmpty(nm) && spans != null && spans.length > 0) {
            for (CharacterStyle span : spans) {
                builder.appendSpan(nm, new CharacterStyleSupplier(span));
            }
        }
    }

    /**
     * Body color: white outside game rooms and in landscape; in portrait game rooms translucent
     * white on the light theme and dark gray otherwise.
     */
    private int getNameColor() {
        return isGameRoom ? (landscape ? DEFAULT_TEXT_COLOR : (lightTheme ? TRANSLUCENT_WHITE_COLOR : DARK_GRAY_COLOR)) : DEFAULT_TEXT_COLOR;
    }

    private int getLevelColor(int level) {
        return LevelBadgeHelper.getLevelBgColor(context, level);
    }

    /**
     * Returns a mutable list of formatted spans in the given color, with a UserClickSpan for
     * userId appended last; bindTreasureMessage passes badgeType or badgeCount as that id.
     */
    private List<CharacterStyle> createStyleList(int userId, float textSize, int lineHeight, String content, int color) {
        CharacterStyle[] styles = TextSpanHelper.createFormattedTextSpans(textSize, lineHeight, content, color, true,
                new CharacterStyle[]{new ForegroundColorSpan(color)});
        List<CharacterStyle> styleList = new ArrayList<>(Arrays.asList(styles));
        styleList.add(new UserClickSpan(userId, color));
        return styleList;
    }

    /**
     * Routes by URI scheme: http and https open BrowserActivity, room opens LiveRoomActivity for
     * the trimmed user_id query parameter, and topup opens WalletActivity. Other schemes, and room
     * URIs with an empty user_id, do nothing. Example: a room URI with user_id=42 starts room 42.
     */
    private void handleLinkUri(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            context.startActivity(BrowserActivity.createIntent(context, link));
        } else if ("room".equals(scheme)) {
            String userId = uri.getQueryParameter("user_id");
            userId = userId == null ? "" : userId.trim();
            if (CommonUtils.isNotEmpty(userId)) {
                LiveRoomActivity.start(context, CommonUtils.parseIntSafe(userId));
            }
        } else if ("topup".equals(scheme)) {
            context.startActivity(WalletActivity.createIntent(context));
        }
    }

    /**
     * Posts code 8270 with the name on the default EventBus and logs a liveroom namelongclick
     * event through AppLogger; empty names are ignored.
     */
    private void postNameLongClick(String name) {
        if (CommonUtils.isNotEmpty(name)) {
            EventWrapper eventWrapper = new EventWrapper<>(8270, name);
            EventBus.getDefault().post(eventWrapper);

            AppLogger.logEvent(AppInitHelper.getContext(), "liveroom", "namelongclick", (String) null, (Map) null);
        }
    }

    /**
     * Posts RecallMessageData with first argument 1 under code 8357, only for type 15 rows whose
     * sub-type is positive and equals UserSession.getUserId(); fansId, groupName and joinTime fill
     * the data.
     */
    private void postPayMessageClick(ChatMessage chatMessage, int[] location, int width, int height) {
        if (chatMessage != null) {
            if (chatMessage.fansInfo != null) {
                if (chatMessage.type == 15
                        && chatMessage.getSubType() > 0
                        && chatMessage.getSubType() == UserSession.getUserId()) {
                    RecallMessageData data = new RecallMessageData(1, chatMessage.fansInfo.fansId, chatMessage.fansInfo.groupName, chatMessage.fansInfo.joinTime, location, width, height);
                    EventWrapper<RecallMessageData> event = new EventWrapper<>(8357, data);
                    EventBus.getDefault().post(event);
                }

            }
        }
    }

    /**
     * Same rule for type 2 chat rows, passing the message id, the body text and the time.
     */
    private void postRichMessageClick(ChatMessage chatMessage, int[] location, int width, int height) {
        // Uses the same event code 8357 as pay rows, but with first argument 0 where pay rows pass
        // 1.
        if (chatMessage != null) {
            if (chatMessage.richText != null) {
                if (chatMessage.type == 2
                        && chatMessage.getSubType() > 0
                        && chatMessage.getSubType() == UserSession.getUserId()) {
                    RecallMessageData data = new RecallMessageData(0, chatMessage.richText.nickname, chatMessage.richText.avatarUrl, chatMessage.richText.time, location, width, height);
                    EventWrapper<RecallMessageData> event = new EventWrapper<>(8357, data);
                    EventBus.getDefault().post(event);
                }

            }
        }
    }

    /**
     * Posts code 8221 with the boxed id and arg1 set to 3; ids of 0 or below are dropped, so a
     * name with no id does nothing when tapped.
     */
    private void postUserCardEvent(int userId) {
        if (userId > 0) {
            EventWrapper eventWrapper = new EventWrapper<>(8221, Integer.valueOf(userId));
            eventWrapper.arg1 = 3;
            EventBus.getDefault().post(eventWrapper);
        }
    }

    /**
     * Overrides the flag derived from the context. Like the other layout setters here except
     * setChatTextSize, it does not refresh rows, so visible rows change only after the caller
     * notifies the adapter.
     */
    public void setGameRoom(boolean gameRoom) {
        isGameRoom = gameRoom;
    }

    public void setRoomUserId(int roomUserId) {
        this.roomUserId = roomUserId;
    }

    /**
     * Id string of the user whose TTS animation plays. bindTtsState compares it with fansIcon or
     * richText.url, so a new value shows only on rebinding.
     */
    private String highlightUserId;

    public void setHighlightUserId(String uid) {
        highlightUserId = uid;
    }

    /**
     * Rebinds every row so the new dip size applies at once.
     */
    public void setChatTextSize(int chatTextSize) {
        this.chatTextSize = chatTextSize;
        notifyDataSetChanged();
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setShieldEnabled(boolean shieldEnabled) {
        this.shieldEnabled = shieldEnabled;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setLimitBlocked(boolean limitBlocked) {
        this.limitBlocked = limitBlocked;
    }

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public int getChatTextSize() {
        return chatTextSize;
    }

    /**
     * Appends the new messages and notifies the insert, then, once the list passes 200 entries,
     * drops the oldest so 150 remain. Example: 190 rows plus 40 new gives 230, so 80 are removed
     * from the front and notifyItemRangeRemoved(0, 80) is sent. An empty list still sends an
     * insert notice with count 0.
     */
    public void appendMessages(List<ChatMessage> newMessages) {
        if (newMessages != null && newMessages.size() >= 0) {
            int startPos = messages.size();
            messages.addAll(newMessages);
            notifyItemRangeInserted(startPos, newMessages.size());

            int size = messages.size();
            if (size > 200) {
                int count = 0;
                int minSize = 50;
                count = size - (200 - minSize);

                Iterator<ChatMessage> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    if (count <= 0) {
                        break;
                    } else {
                        ChatMessage next = iterator.next();
                        if (next != null) {
                            iterator.remove();
                            count--;
                        }
                    }
                }

                notifyItemRangeRemoved(0, size - (200 - minSize));
            }
        }
    }

    /**
     * Removes only the first row matching id: type 2 rows by richText.nickname, type 15 rows by
     * fansInfo.fansId. An empty or unmatched id changes nothing.
     */
    public synchronized void removeMessage(String id) {
        if (CommonUtils.isEmpty(id)) return;
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage chatMessage = messages.get(i);
            if (chatMessage != null
                    && chatMessage.type == 2
                    && chatMessage.richText != null
                    && id.equals(chatMessage.richText.nickname)
            ) {
                index = i;
                break;
            } else if (chatMessage != null
                    && chatMessage.type == 15
                    && chatMessage.fansInfo != null
                    && id.equals(chatMessage.fansInfo.fansId)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < messages.size()) {
            messages.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Uses the same matching as removeMessage, then sets the hidden flag read by the recall mask
     * and rebinds that row. Returns false for an empty or unmatched id.
     */
    public boolean setHidden(String id, boolean hidden) {
        if (CommonUtils.isEmpty(id)) return false;
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage chatMessage = messages.get(i);
            if (chatMessage != null
                    && chatMessage.type == 2
                    && chatMessage.richText != null
                    && id.equals(chatMessage.richText.nickname)
            ) {
                index = i;
                break;
            } else if (chatMessage != null
                    && chatMessage.type == 15
                    && chatMessage.fansInfo != null
                    && id.equals(chatMessage.fansInfo.fansId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            messages.get(index).hidden = hidden;
            notifyItemChanged(index);

            return true;
        } else return false;
    }

    /**
     * Empties the list and rebinds everything, so no stale rows stay on screen.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the first-top-up icon at 1.2 times the line height only when a room user id is set, it
     * equals UserSession.getUserId(), and the message count is 1. The bitmap is decoded on each
     * call, and the span is kept in firstTopupSpan.
     */
    private void appendFirstTopupSpan(ChatMessage chatMessage, int lineHeight, SpannableBuilder builder) {
        if (roomUserId > 0 && roomUserId == UserSession.getUserId() && chatMessage.count == 1) {
            firstTopupSpan = CommonUtil.createImageSpan(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.nn_live_first_topup_icon), (int) (lineHeight * 1.2f));
            Logger.debug("dq-pk addFirstTopupSpan firstTopupSpan=" + firstTopupSpan);
            builder.appendSpan("FIRST_TOPUP_SPAN", firstTopupSpan);
            builder.append(" ");
        }
    }

    /**
     * For each index a new Stack holds styleList's entry, plus styleList2's entry when given, so
     * styleList2 must have at least as many entries. Each supplier call pops one style:
     * styleList2's comes out first, then styleList's. Once the stack is empty, the
     * EmptyStackException is printed and null is returned.
     */
    public static void appendStyleLists(SpannableBuilder builder, String content, List<CharacterStyle> styleList, List<CharacterStyle> styleList2) {
        if (builder != null && CommonUtils.isNotEmpty(content) && styleList != null && styleList.size() > 0) {
            for (int i = 0; i < styleList.size(); i++) {
                Stack<CharacterStyle> charStyleForUserTag = new Stack<>();
                if (styleList2 == null) {
                    charStyleForUserTag.add(styleList.get(i));
                } else {
                    CharacterStyle characterStyle = styleList.get(i);
                    CharacterStyle characterStyle1 = styleList2.get(i);
                    charStyleForUserTag.add(characterStyle);
                    charStyleForUserTag.add(characterStyle1);
                }
                builder.appendSpan(content, new SpannableBuilder.SpanSupplier() {
                    @Override
                    public Object get() {
                        CharacterStyle pop = null;
                        try {
                            pop = charStyleForUserTag.pop();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        return pop;
                    }
                });
            }
        }
    }
}
