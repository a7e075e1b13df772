/*
 * Turns a template string with ${...} placeholders into styled text on a TextView. render splits
 * the template into plain runs and placeholder runs, classifies each as plain text, picture or
 * clickable text, and then either builds the spans at once or starts image loads. When it starts
 * loads, TokenImageCallback calls applySpans once every picture token has a bitmap. The tokens
 * list is shared with that callback, and applySpans relies on chatTextView and message being set
 * by render first.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将含 ${...} 占位符的文本渲染为普通文本、图片和可点击文本
 */
public class ChatTextRenderer {
    private List<Placeholder> placeholders = new ArrayList<>();
    private List<String> textParts = new ArrayList<>();
    /**
     * Package-visible because TokenImageCallback scans it to tell when every picture has loaded.
     */
    List<Token> tokens = new ArrayList<>();
    private ChatMessage.ButtonInfo message;
    private TextView chatTextView;
    private OnTextClickListener clickListener;
    /**
     * Advances once per ${pic...} part even when no URL exists for it, so the third picture
     * placeholder always reads actions index 2.
     */
    private int picIndex = 0; // 图片计数器

    public interface OnTextClickListener {
        void onTextClick(String content);
    }

    /**
     * Does nothing when the view or item is null or the template in buttonId is empty. The
     * listener is kept for the clickable spans built later in applySpans.
     */
    public void render(TextView textView, ChatMessage.ButtonInfo item, OnTextClickListener listener) {
        if (textView == null || item == null || TextUtils.isEmpty(item.buttonId)) {
            return;
        }
        this.chatTextView = textView;
        this.message = item;
        this.clickListener = listener;

        // 匹配所有${xxx}占位符
        Pattern p = Pattern.compile("\\$\\{[^}]*\\}");
        // Each match stops at the first closing brace, so in "x${a}}y" only "${a}" is a
        // placeholder and the extra brace stays plain text.
        Matcher m = p.matcher(message.buttonId);
        while (m.find()) {
            placeholders.add(new Placeholder(m.group(), m.start(), m.end()));
        }

        // Without placeholders, the whole template becomes one plain token and spans are applied
        // right away.
        if (placeholders.size() == 0) {
            Token token = new Token();
            token.type = 0;
            token.plainText = message.buttonId;
            tokens.add(token);
            applySpans();
        } else {
            // Walks the matches in order, cutting the template into alternating runs. For "Hi
            // ${pic1} go ${click.text}" the parts are "Hi ", "${pic1}", " go " and
            // "${click.text}". Empty runs between adjacent placeholders are dropped.
            int index = 0;
            for (Placeholder placeholder : placeholders) {
                String textPart = message.buttonId.substring(index, placeholder.start);
                if (CommonUtils.isNotEmpty(textPart)) {
                    textParts.add(textPart);
                }
                textParts.add(placeholder.placeholder);
                index = placeholder.end;
            }

            // Keeps any text after the last placeholder.
            if (index < message.buttonId.length()) {
                textParts.add(message.buttonId.substring(index));
            }

            for (String textPart : textParts) {
                Token token = new Token();
                // 匹配 ${pic...}
                if (textPart.startsWith("${pic") && textPart.endsWith("}")) {
                    // 获取对应索引的图片URL
                    String picUrl = null;
                    try {
                        // Leaves picUrl null when there are fewer actions than picture
                        // placeholders, so the extra placeholders fall back to plain text showing
                        // their raw ${...} form.
                        if (message != null && message.actions != null && picIndex < message.actions.size()) {
                            picUrl = message.actions.get(picIndex);
                        }
                        picIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(picUrl)) {
                        token.type = 1;
                        token.picToken = new PicToken(textPart, picUrl);
                    } else {
                        token.type = 0;
                        token.plainText = textPart;
                    }
                } else if (textPart.contains("${click.text}")) { // 匹配字符串 ${click.text}
                    // Without backgroundColor the click placeholder stays plain text. With it, the
                    // clickable token displays the backgroundColor string, because ClickToken
                    // stores that as its text.
                    if (!TextUtils.isEmpty(message.backgroundColor)) {
                        token.type = 2;
                        token.clickToken = new ClickToken(textPart, message.backgroundColor);
                    } else {
                        token.type = 0;
                        token.plainText = textPart;
                    }
                } else { // 其余情况当作普通文本处理
                    token.type = 0;
                    token.plainText = textPart;
                }
                tokens.add(token);
            }
        }
        // 判断是否有需要异步加载的图片
        boolean hasPicToLoad = false;
        // Checks for any picture token first so that, when one exists, spans are applied only
        // after the loads finish and not now with missing bitmaps.
        for (Token token : tokens) {
            if (token.type == 1 && token.picToken != null && !TextUtils.isEmpty(token.picToken.url)) {
                hasPicToLoad = true;
                break;
            }
        }
        if (hasPicToLoad) {
            // Starts one load per picture token. Each callback checks the whole list, so
            // applySpans runs when the last bitmap arrives, whatever order the loads finish in.
            for (Token token : tokens) {
                if (token.type == 1 && token.picToken != null && !TextUtils.isEmpty(token.picToken.url)) {
                    AppInitHelper.getImageLoader().loadImage(token.picToken.url, new TokenImageCallback(this, token));
                }
            }
        } else {
            applySpans();
        }
    }

    /**
     * Rebuilds the whole text from tokens on each call. Plain tokens take the color parsed from
     * label, or a fixed fallback when parsing throws. Picture tokens become image spans built from
     * the bitmap with the view's line height as the target height. Clickable tokens take the
     * iconUrl color, with their own fallback, plus an underline.
     */
    final void applySpans() {
        SpannableBuilder builder = new SpannableBuilder();
        for (Token token: tokens) {
            if (token.type == 0) {
                int color = 0;
                try {
                    color = Color.parseColor(message.label);
                } catch (Exception e) {
                    color = Color.parseColor("#68B9FF");
                }
                ForegroundColorSpan style = new ForegroundColorSpan(color);
                builder.append(token.plainText, style);
            } else if (token.type == 1) {
                int targetHeight = chatTextView.getLineHeight();
                builder.append(token.picToken.text, CommonUtil.createImageSpan(token.picToken.bitmap, targetHeight));
            } else if (token.type == 2) {
                int color = 0;
                try {
                    color = Color.parseColor(message.iconUrl);
                } catch (Exception e) {
                    color = Color.parseColor("#F6C145");
                }
                // 创建可点击的文本，点击时回调 textColor
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (clickListener != null) {
                            clickListener.onTextClick(message.textColor);
                        }
                    }
                };
                builder.append(token.clickToken.text, clickableSpan, new ForegroundColorSpan(color), new UnderlineSpan());
            }
        }
        chatTextView.setText(builder);
    }

    /**
     * bitmap stays null until TokenImageCallback sets it. text is the raw placeholder, used as the
     * characters the image span covers.
     */
    class PicToken {
        public String text;
        public String url;
        public Bitmap bitmap;

        public PicToken(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }

    /**
     * Keeps only its second argument and discards the placeholder passed first, so the clickable
     * span covers the second argument's characters.
     */
    private class ClickToken {
        public String text;
        public ClickToken(String placeholder, String text) {
            this.text = text;
        }
    }

    class Token {
        public int type; // 0 普通文本 1 图片 2 可点击字符串
        public String plainText;
        public PicToken picToken;
        public ClickToken clickToken;
    }


    /**
     * start and end are the match offsets in the template as Matcher reports them, with end
     * exclusive.
     */
    private class Placeholder {
        public String placeholder;
        public int start;
        public int end;

        public Placeholder(String placeholder, int start, int end) {
            this.placeholder = placeholder;
            this.start = start;
            this.end = end;
        }
    }
}
