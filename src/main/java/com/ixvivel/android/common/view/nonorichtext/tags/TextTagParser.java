/*
 * Reads a text element into a TextInfo: colour, font size and font style from the style attribute,
 * href directly, and the element's text content. Unlike the img, user and view parsers, it moves
 * the parser, which ends on the element's end tag once nextText succeeds.
 */
package com.ixvivel.android.common.view.nonorichtext.tags;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * text tag parser,parse text tag to TextInfo object
 */
public class TextTagParser extends BaseTagParser implements RichTextElement {
    public boolean isTextTag(XmlPullParser parser) {
        String name = parser.getName();
        return "text".equals(name);
    }

    /**
     * Returns null for a null parser or a tag that is not text; in both cases this happens before
     * the parser is moved.
     */
    public TextInfo parseText(XmlPullParser pullParser) {
        Log.d("NonoRichTextView", "start process [text]");
        if (pullParser == null) {
            Log.e("NonoRichTextView", "fail process [text],null pullParser");
            return null;
        }
        String elementName = pullParser.getName();
        if (!"text".equals(elementName)) {
            Log.e("NonoRichTextView", "fail process [text],tag name not match,may not a text tag");
            return null;
        }
        TextInfo textInfo = new TextInfo();
        for (int i = 0; i < pullParser.getAttributeCount(); i++) {
            String attrName = pullParser.getAttributeName(i);
            if (attrName.equals("style")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue)) {
                    Map<String, String> styleMap = parseStyle(attributeValue);
                    // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and colour names,
                    // and throws IllegalArgumentException otherwise; nothing here catches it.
                    if (!TextUtils.isEmpty(styleMap.get("color")))
                        textInfo.color = Color.parseColor(styleMap.get("color"));
                    if (!TextUtils.isEmpty(styleMap.get("font-size"))) {
                        String sizes = styleMap.get("font-size");
                        // font-size must be plain digits, so "14" sets 14 while "14px" keeps the
                        // default of 2.
                        if (!TextUtils.isEmpty(sizes) && TextUtils.isDigitsOnly(sizes))
                            textInfo.fontSize = Integer.parseInt(sizes);
                    }
                    if (!TextUtils.isEmpty(styleMap.get("font-style"))) {
                        String styles = styleMap.get("font-style");
                        if (!TextUtils.isEmpty(styles))
                            textInfo.fontStyle = styles;
                    }
                }
            }
            if (attrName.equals("href")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue))
                    textInfo.href = attributeValue;
            }
        }
        // Attributes are read before this call because nextText leaves the parser on the end tag.
        // If the element holds nested tags, nextText throws; the exception is only printed and the
        // text stays empty.
        try {
            textInfo.text = pullParser.nextText();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("NonoRichTextView", new StringBuilder()
                .append("success process [text]:")
                .append("color:").append(textInfo.color).append("--")
                .append("fontSize:").append(textInfo.fontSize).append("--")
                .append("fontStyle:").append(textInfo.fontStyle).append("--")
                .append("href:").append(textInfo.href)
                .toString());
        return textInfo;
    }

    /**
     * Defaults are black, size 2, style "normal", and empty text and href.
     */
    public static class TextInfo implements RichTextElement {
        public String text = "";
        public int color = Color.parseColor("#000000");
        public int fontSize = 2;
        public String fontStyle = "normal";
        public String href = "";
    }
}
