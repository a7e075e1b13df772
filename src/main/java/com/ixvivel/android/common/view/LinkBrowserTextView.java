/*
 * Builds styled text for a skinnable TextView. setLinkTextWithIcon can prepend a bitmap icon, then
 * colours the whole text with the day or night colour. It then applies link colour, link size and,
 * when links are enabled, click span factories to each URL that URL_PATTERN finds. The constructor
 * reads colours, padding and the links flag from attributes, then calls enableLinks so taps reach
 * those click spans.
 */
package com.ixvivel.android.common.view;

import com.pribevel.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.text.span.SpannableBuilder;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import skin.support.widget.SkinCompatTextView;

/**
 * A TextView that highlights the URLs in its text and makes them clickable.
 */
public class LinkBrowserTextView extends SkinCompatTextView {

    public static final Pattern URL_PATTERN =
            Pattern.compile("(https?://www\\.|www\\.|https?://)[-A-Za-z0-9+&@#/%?=~_|!:,.;]" +
                    "+[-A-Za-z0-9+&@#/%=~_|]");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FF000000");
    final Context context;
    final int linkColor;
    /**
     * Despite its name, this is the plain text colour in day mode; it defaults to opaque black.
     */
    private final int visitedColor;
    /**
     * Text colour used in night mode; it falls back to visitedColor when the attribute is absent.
     */
    private final int nightLinkColor;
    final int drawablePadding;
    private boolean linksEnabled;

    public LinkBrowserTextView(Context context) {
        this(context, null);
    }

    /**
     * This does nothing when lbt_linksEnabled is false. Otherwise LinkMovementMethod dispatches
     * taps to clickable spans, and the transparent highlight hides the tint on the tapped link.
     */
    public void enableLinks() {
        if (!isLinkEnabled()) {
            return;
        }
        this.setClickable(true);
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public boolean isLinkEnabled() {
        return linksEnabled;
    }

    public LinkBrowserTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTextFromResource(int resId) {
        setLinkText(context.getResources().getString(resId));
    }

    /**
     * The attributes must be read before enableLinks runs, because enableLinks checks
     * linksEnabled. Defaults: red links, black text, 16dp padding, links enabled.
     */
    public LinkBrowserTextView(final Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LinkBrowserTextView,
                0,
                0);
        linkColor = a.getColor(R.styleable.LinkBrowserTextView_lbt_linkColor,
                Color.RED);
        visitedColor = a.getColor(R.styleable.LinkBrowserTextView_lbt_textColor, DEFAULT_TEXT_COLOR);
        nightLinkColor = a.getColor(R.styleable.LinkBrowserTextView_lbt_nightTextColor, visitedColor);

        drawablePadding = a.getDimensionPixelOffset(R.styleable.LinkBrowserTextView_lbt_drawablePadding,
                dpToPx(16));
        linksEnabled = a.getBoolean(R.styleable.LinkBrowserTextView_lbt_linksEnabled, true);
        a.recycle();
        enableLinks();
    }

    public void setLinkText(String html) {
        setLinkTextWithIcon(html, -1);
    }

    public void setLinkTextWithIcon(String text, int resId) {
        SpannableBuilder sb = new SpannableBuilder();
        // setLinkText passes -1, so no icon is added. An icon is also skipped when decoding
        // returns null.
        if (resId > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null) {
                // The image span draws over the placeholder text, scaled to the current line
                // height.
                sb.appendWithSpan("drawableStart", CommonUtil.createImageSpan(bitmap, getLineHeight()));
                sb.append(" ");
            }
        }
        // Night mode is checked only here, so a later mode switch does not recolour the text until
        // it is set again.
        sb.appendWithSpan(text, new ForegroundColorSpan(NightModeManager.getInstance().isNightMode() ? nightLinkColor : visitedColor));

        Matcher matcher = URL_PATTERN.matcher(text);

        while (matcher.find()) {
            final String url = matcher.group();
            LinkColorSpanFactory clickableSpan = new LinkColorSpanFactory(this);
            sb.appendWithSpan(url, clickableSpan);
            sb.appendWithSpan(url, new LinkSizeSpanFactory(this));
            // Colour and size spans apply to every URL; the click span is added only while links
            // are enabled.
            if (isLinkEnabled()) {
                sb.appendWithSpan(url, new LinkClickSpanFactory(this, url));
            }
        }
        this.setText(sb);
    }

    public int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: density 2.0 and 16dp
        // give 32.5, which becomes 32.
        return (int) (dp * scale + 0.5f);
    }
}
