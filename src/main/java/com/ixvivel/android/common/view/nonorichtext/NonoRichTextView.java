/*
 * Renders an XML markup string as styled, clickable text. setRichText passes each start tag
 * through four tag parsers. Text, image and user tags become spans, appended to one builder in
 * document order, and the last view tag is kept as the root background and link. After parsing,
 * applyRootStyle paints that background and can make the whole text one link, then the text is
 * set. Tapped spans go through handleLink, where a view click listener or RichTextClickListener
 * can take over before it dispatches by URI scheme to browser, live room, login or subscription
 * screens.
 */
package com.ixvivel.android.common.view.nonorichtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.subscribe.profile.list.FansGroupListActivity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.view.nonorichtext.glidespankit.AsyncImageTextView;
import com.ixvivel.android.common.view.nonorichtext.glidespankit.GlideImageSpan;
import com.ixvivel.android.common.view.nonorichtext.tags.ImgTagParser;
import com.ixvivel.android.common.view.nonorichtext.tags.TextTagParser;
import com.ixvivel.android.common.view.nonorichtext.tags.UserTagParser;
import com.ixvivel.android.common.view.nonorichtext.tags.ViewTagParser;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.res.attrs.StyleableAttrs;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.session.UserSession;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NonoRichTextView extends AsyncImageTextView {

    /**
     * 点击回调；onLinkClick 返回 true 时不再执行默认跳转
     */
    public interface RichTextClickListener {
        /**
         * Only reached when the view has no OnClickListener of its own, and only with a non-empty
         * URL.
         */
        boolean onLinkClick(View v, String linkUrl);
        /**
         * Called when a user tag with clickable 1 is tapped and the view has no OnClickListener;
         * this class does not read the returned boolean.
         */
        boolean onSpanClick(View v, UserTagParser.UserInfo levelUser);
    }

    private TextTagParser styleParser;
    private UserTagParser levelParser;
    private ImgTagParser imageParser;
    private ViewTagParser backgroundParser;

    private RichTextClickListener richClickListener;
    /**
     * When true the level badge comes from LevelBadgeHelper's cache; when false a new badge bitmap
     * is created for each user tag.
     */
    private boolean useLevelImage = false;

    /**
     * Last view tag from the most recent setRichText; null when that text had none, which makes
     * applyRootStyle do nothing.
     */
    private ViewTagParser.ViewInfo background;
    // The layout's own background, put back for a text without a view tag.
    private Drawable defaultBackground;
    //是否通过xml获取了使用内容图片的标记
    private boolean styleEnabled = true;
    /**
     * Set from nrt_noBackground; when true the view never replaces its own background, since
     * setRichText, applyRootStyle and getImageSpans all check it.
     */
    private boolean noBackground = false;

    /**
     * Returns early, in this order, on an empty URL, on a view with its own OnClickListener, and
     * when the listener consumes the link. Only then does it dispatch on the URI scheme; schemes
     * not matched below are ignored.
     */
    private void handleLink(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        if (hasOnClickListeners()) {
            return;
        }

        if (richClickListener != null && richClickListener.onLinkClick(this, linkUrl)) {
            return;
        }

        Uri uri = Uri.parse(linkUrl);
        String scheme = uri.getScheme();
        String roomId;

        if ("http".equals(scheme) || "https".equals(scheme)) {
            // The URL is lowercased only for this check, so the marker matches in any case. Such
            // URLs go through startLoginWithCallback with opening the browser as the callback;
            // other web URLs open directly.
            if (linkUrl.toLowerCase().contains("noble.html?host_id=")) {
                LoginActivity.startLoginWithCallback(getContext(), "", () -> getContext().startActivity(BrowserActivity.createIntent(getContext(), linkUrl)));
            } else {
                getContext().startActivity(BrowserActivity.createIntent(getContext(), linkUrl));
            }
        } else if ("room".equals(scheme)) {
            String userId = uri.getQueryParameter("user_id");
            if (!TextUtils.isEmpty(userId)) {
                int id = CommonUtils.parseIntSafe(userId.trim());
                LiveRoomActivity.start(getContext(), id);
            }
        } else if ("noble_profile".equals(scheme)) {
            roomId = uri.getQueryParameter("room_id");
            if (!TextUtils.isEmpty(roomId)) {
                int id = CommonUtils.parseIntSafe(roomId.trim());
                // Handled like the noble.html web case, through startLoginWithCallback, with the
                // target URL built from the room id.
                LoginActivity.startLoginWithCallback(getContext(), "", () -> getContext().startActivity(BrowserActivity.createIntent(getContext(), DispatcherUrls.buildNobleUrl(id))));
            }
        } else if ("fans_group_buy".equals(scheme)) {
            roomId = uri.getQueryParameter("room_id");
            if (!TextUtils.isEmpty(roomId)) {
                int id = CommonUtils.parseIntSafe(roomId.trim());
                // A room id equal to the signed-in user's id opens the fans group list instead of
                // the subscribe flow and its logged event.
                if (id == UserSession.getUserId()) {
                    FansGroupListActivity.start(getContext());
                } else {
                    LoginSubscribeHelper.loginAndSubscribe(getContext(), id);
                    AppLogger.logEvent(this.getContext(), String.valueOf(id), "liveroom", "toast" , null,null, null);
                }
            }
        }
    }

    /**
     * Parses originData as XML and replaces the shown text. Empty input returns at once and leaves
     * the previous text and background in place.
     */
    public void setRichText(String originData) {
        if (TextUtils.isEmpty(originData)) {
            return;
        }

        if (!TextUtils.isEmpty(originData)) {
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();

                ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(originData.getBytes());

                xmlPullParser.setInput(tInputStringStream, "utf-8");

                int eventType = xmlPullParser.getEventType();

                SpannableBuilder spanBuilder = new SpannableBuilder();
                background = null;
                // Walks pull events until END_DOCUMENT, and only START_TAG does work. The four tag
                // checks are independent ifs, so spans are appended in the order their tags
                // appear.
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            Log.i("NonoRichTextView", "analyze start==>");
                            break;
                        case XmlPullParser.START_TAG:
                            Log.i("analyze", "Tag开始");
                            // Only the last view tag is kept, and the field is reset per call,
                            // so a view tag from an earlier call is not applied again to this
                            // text.
                            if (backgroundParser.isViewTag(xmlPullParser)) {
                                background = backgroundParser.parseView(xmlPullParser);
                            }
                            if (styleParser.isTextTag(xmlPullParser)) {
                                appendTextSpan(styleParser.parseText(xmlPullParser), spanBuilder);
                            }
                            if (imageParser.isImgTag(xmlPullParser)) {
                                appendGlideSpan(imageParser.parseImg(xmlPullParser), spanBuilder);
                            }
                            if (levelParser.isUserTag(xmlPullParser)) {
                                appendImageSpan(levelParser.parseUser(xmlPullParser), spanBuilder);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            Log.i("analyze", "Tag结束");
                            break;
                        default:
                            break;
                    }
                    eventType = xmlPullParser.next();
                }

                // If no tag produced text, the previous text stays shown. Otherwise the saved
                // layout background is restored first, so a text without a view tag does not keep
                // the previous text's painted background.
                if (!TextUtils.isEmpty(spanBuilder)) {
                    if (!noBackground) setBackground(defaultBackground);
                    applyRootStyle(spanBuilder);
                    setText(spanBuilder);
                }
                Log.i("NonoRichTextView", "<==analyze finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放资源
     */
    public void getImageSpans() {
        // Drops the listener and view tag and clears the background unless noBackground is set;
        // the shown text and its spans are left as they are.
        if(!noBackground)
            setBackground(null);
        richClickListener = null;
        background = null;
    }

    public NonoRichTextView(Context context) {
        this(context, null);
    }

    public NonoRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonoRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured right after the base constructor, so it holds the background from XML or style,
        // which setRichText restores later.
        defaultBackground = getBackground();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.NONO_RICH_TEXT_VIEW);
            // When the view is built without attributes, both flags keep their field defaults:
            // styling on, background changes allowed.
            styleEnabled = a.getBoolean(R.styleable.NonoRichTextView_nrt_styleEnabled, true);
            noBackground = a.getBoolean(R.styleable.NonoRichTextView_nrt_noBackground, false);
            a.recycle();
        }

        setClickable(true);
        // LinkMovementMethod lets the ClickableSpans receive taps; the transparent highlight keeps
        // a tapped span from being tinted.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));

        backgroundParser = new ViewTagParser();
        styleParser = new TextTagParser();
        imageParser = new ImgTagParser();
        levelParser = new UserTagParser();
    }

    public void setRichClickListener(RichTextClickListener richClickListener) {
        this.richClickListener = richClickListener;
    }

    public void setUseLevelImage(boolean useLevelImage) {
        this.useLevelImage = useLevelImage;
    }

    /**
     * Works only when a view tag was found and styling is on. It sets a GradientDrawable as the
     * background and, if the tag has an href, turns the whole text into one link.
     */
    private void applyRootStyle(SpannableBuilder spanBuilder) {
        if (null != background && styleEnabled) {
            Log.d("NonoRichTextView", AppUtils.newBuilderString("post process [view]:")
                    .append(background.backgroundType == 1 ? AppUtils.newBuilderString("backgroundColor:").append(background.backgroundColor).toString() : "")
                    .append(background.backgroundType == 2 ? AppUtils.newBuilderString("--startColor:").append(background.gradientStartColor)
                            .append("--endColor:").append(background.gradientEndColor).toString() : "")
                    .append("--cornerType:").append(background.cornerRadius).append(!TextUtils.isEmpty(background.href) ? background.href : "").toString());

            if(!noBackground) {
                GradientDrawable drawable = new GradientDrawable();
                // cornerRadius 1 gives a 200 px radius, which rounds the ends of normal text
                // heights into a pill; any other value keeps square corners.
                if (1 == background.cornerRadius) {
                    drawable.setCornerRadius(200);
                }

                // backgroundType 1 gives one solid color and 2 a left-to-right gradient from the
                // start color to the end color; any other type leaves the drawable with no color
                // set.
                if (1 == background.backgroundType) {
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setColor(background.backgroundColor);
                } else if (2 == background.backgroundType) {
                    int[] gradientColors = {background.gradientStartColor, background.gradientEndColor};
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setColors(gradientColors);
                }

                setBackgroundDrawable(drawable);
            }
            // The span runs from 0 to the full length, so a tap anywhere in the text follows the
            // view tag's href.
            if (!TextUtils.isEmpty(background.href) && !TextUtils.isEmpty(spanBuilder)) {
                NonoClickableSpan span = new NonoClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        handleLink(background.href);
                    }
                };

                spanBuilder.setSpan(span, 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Appends a user tag as an optional level badge followed by the name. With styling off, only a
     * space and the name are appended, with no badge.
     */
    private void appendImageSpan(UserTagParser.UserInfo levelUser, SpannableBuilder tSpanBuilder) {
        if(levelUser == null){
            return;
        }

        if (tSpanBuilder == null) {
            tSpanBuilder = new SpannableBuilder();
        }

        if (!styleEnabled) {
            tSpanBuilder.appendText(AppUtils.newBuilderString(" ").append(levelUser.userName).toString());
            return;
        }

        int level = levelUser.level;

        // A negative level skips the badge, and only the name is appended.
        if (level >= 0) {
            final double rate = 0.8;
            // The badge is 80% of the line height, and its width keeps the 64:30 ratio using
            // integer division. For example, a line height of 50 gives height 40 and width
            // 40*64/30 = 85.
            int drawableHeight = (int) (getLineHeight() * rate);

            // 等级图标宽高比 64:30
            int drawableWidth = drawableHeight * 64 / 30;

            // useLevelImage chooses the cached badge; otherwise a new badge bitmap is created on
            // every call.
            Bitmap levelDrawable = useLevelImage
                    ? LevelBadgeHelper.getCachedLevelBadge(getContext().getApplicationContext(), level)
                    : LevelBadgeHelper.createLevelBadge(level, -1, Color.parseColor("#f69964"), false);

            ImageSpan levelSpan = CommonUtil.createSizedImageSpan(levelDrawable, drawableWidth, drawableHeight);
            // The placeholder text levelimg carries the image span, so the badge takes up those
            // characters in the built text.
            tSpanBuilder.appendSpans("levelimg", levelSpan);
        }

        List<Object> spanList = new ArrayList<>();
        if (!TextUtils.isEmpty(levelUser.userName)) {
            // Only clickable 1 makes the name tappable. The tap does nothing when the view has its
            // own OnClickListener or when no listener is set.
            if (1 == levelUser.clickable) {
                spanList.add(new NonoClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if(!hasOnClickListeners() && richClickListener != null){
                            richClickListener.onSpanClick(NonoRichTextView.this, levelUser);
                        }
                    }
                });
            }

            spanList.add(new StyleSpan(Typeface.BOLD));
            spanList.add(new ForegroundColorSpan(Color.WHITE));

            // The leading space separates the name from the badge, and the name is drawn bold and
            // white.
            tSpanBuilder.appendSpans(" " + levelUser.userName, spanList.toArray());
        }
    }

    /**
     * Appends an image tag. With styling off it adds the text ... instead. With styling on it adds
     * nothing unless src is set, so an href without a src is dropped.
     */
    private void appendGlideSpan(ImgTagParser.ImgInfo imgDrawable, SpannableBuilder tSpanBuilder) {
        if (null == imgDrawable) {
            return;
        }

        if(tSpanBuilder == null){
            tSpanBuilder = new SpannableBuilder();
        }
        if (!styleEnabled) {
            tSpanBuilder.appendText("...");

            return;
        }

        List<Object> objList = new ArrayList<>();

        if (!TextUtils.isEmpty(imgDrawable.href)) {
            objList.add(new NonoClickableSpan() {
                @Override
                public void onClick(View widget) {
                    handleLink(imgDrawable.href);
                }
            });
        }
        if (!TextUtils.isEmpty(imgDrawable.src)) {
            // The placeholder text image carries the GlideImageSpan built from src, width and
            // height, plus the click span when href is set.
            objList.add(new GlideImageSpan(this, imgDrawable.src, 0, imgDrawable.width, imgDrawable.height));
            tSpanBuilder.appendSpans("image", objList.toArray());
        }
    }

    /**
     * Appends one text tag; with styling off, the plain text is added without any spans.
     */
    private void appendTextSpan(TextTagParser.TextInfo txtInfo, SpannableBuilder tSpanBuilder) {
        if (txtInfo == null) {
            return;
        }

        if(tSpanBuilder == null){
            tSpanBuilder = new SpannableBuilder();
        }

        if (!styleEnabled) {
            tSpanBuilder.appendText(txtInfo.text);
            return;
        }

        // Defaults to normal style at 1x size, which stays in effect when fontSize or fontStyle
        // match none of the known values.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1f);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        List<Object> spanList = new ArrayList<>();

        // fontSize 1, 2 and 3 map to 1.3x, 1x and 0.8x; for example, 20 px text with fontSize 1 is
        // drawn at 26 px.
        if (txtInfo.fontSize == 1) {
            sizeSpan = new RelativeSizeSpan(1.3f);
        } else if (txtInfo.fontSize == 2) {
            sizeSpan = new RelativeSizeSpan(1f);
        } else if (txtInfo.fontSize == 3) {
            sizeSpan = new RelativeSizeSpan(0.8f);
        }

        // fontStyle must be non-null. A null here throws, and setRichText's catch then keeps the
        // previous text.
        if (txtInfo.fontStyle.equals("bold")) {
            //粗体
            styleSpan = new StyleSpan(Typeface.BOLD);
        } else if (txtInfo.fontStyle.equals("italic")) {//斜体
            styleSpan = new StyleSpan(Typeface.ITALIC);
        } else if (txtInfo.fontStyle.equals("bold-italic")) {//粗斜体
            styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        } else if (txtInfo.fontStyle.equals("normal")) {//正常
            styleSpan = new StyleSpan(Typeface.NORMAL);
        }

        // Linked text gets a click span plus an explicit underline, because NonoClickableSpan
        // draws no link styling of its own.
        if (!TextUtils.isEmpty(txtInfo.href)) {
            NonoClickableSpan clickableSpan = new NonoClickableSpan() {
                @Override
                public void onClick(View widget) {
                    handleLink(txtInfo.href);
                }
            };
            spanList.add(clickableSpan);
            spanList.add(new UnderlineSpan());
        }

        spanList.add(styleSpan);
        spanList.add(sizeSpan);
        spanList.add(new ForegroundColorSpan(txtInfo.color));

        tSpanBuilder.appendSpans(txtInfo.text, spanList.toArray());
    }
}
