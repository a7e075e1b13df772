/*
 * Reads a view tag into a ViewInfo: a background colour or two-colour gradient and a corner radius
 * from the style attribute, plus href. The parser is not moved, and backgroundType records which
 * background fields were filled.
 */
package com.ixvivel.android.common.view.nonorichtext.tags;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * view tag parser,parse view tag to ViewInfo object
 */
public class ViewTagParser extends BaseTagParser implements RichTextElement {

    public boolean isViewTag(XmlPullParser parser) {
        String name = parser.getName();
        return "view".equals(name);
    }

    public ViewInfo parseView(XmlPullParser pullParser) {
        Log.d("NonoRichTextView", "start process [view]");
        if (pullParser == null) {
            Log.e("NonoRichTextView", "fail process [view],null pullParser");
            return null;
        }
        String elementName = pullParser.getName();
        if (!"view".equals(elementName)) {
            Log.e("NonoRichTextView", "fail process [view],tag name not match,may not a view tag");
            return null;
        }
        ViewInfo viewInfo = new ViewInfo();
        for (int i = 0; i < pullParser.getAttributeCount(); i++) {
            String attrName = pullParser.getAttributeName(i);
            if (attrName.equals("style")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue)) {
                    Map<String, String> styleMap = parseStyle(attributeValue);
                    // A value containing linear-gradient sets type 2 with start and end colours.
                    // Anything else is parsed as one colour and sets type 1. Type 0 remains when
                    // no background is given or the gradient has fewer than two colours.
                    if (!TextUtils.isEmpty(styleMap.get("background-color"))) {
                        String bgcolor = styleMap.get("background-color");
                        if (bgcolor.contains("linear-gradient")) {
                            // Example: "linear-gradient(#ff0000, #00ff00)" loses its spaces,
                            // prefix and closing parenthesis to become "#ff0000,#00ff00". That
                            // splits into the start and end colours, and any colours after the
                            // second are ignored.
                            String clearChar = bgcolor.trim().replaceAll(" ", "").replaceAll("linear-gradient\\(", "").replaceAll("\\)", "");
                            String[] split = clearChar.split(",");
                            if (split.length >= 2) {
                                viewInfo.gradientStartColor = Color.parseColor(split[0]);
                                viewInfo.gradientEndColor = Color.parseColor(split[1]);
                                viewInfo.backgroundType = 2;
                            }
                        } else {
                            // Color.parseColor throws IllegalArgumentException for strings it
                            // cannot read, and nothing here catches it.
                            viewInfo.backgroundColor = Color.parseColor(bgcolor);
                            viewInfo.backgroundType = 1;
                        }
                    }
                    if (!TextUtils.isEmpty(styleMap.get("is-corner"))) {
                        String cor = styleMap.get("is-corner");
                        // is-corner must be plain digits: "8" gives a radius of 8, while "8dp"
                        // keeps 0.
                        if (!TextUtils.isEmpty(cor) && TextUtils.isDigitsOnly(cor))
                            viewInfo.cornerRadius = Integer.parseInt(cor);
                    }
                }
            }
            if (attrName.equals("href")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue))
                    viewInfo.href = attributeValue;
            }
        }
        return viewInfo;
    }

    public static class ViewInfo implements RichTextElement {
        public int backgroundColor = 0;
        public int gradientStartColor = 0;
        public int gradientEndColor = 0;
        public int backgroundType = 0;
        public int cornerRadius = 0;
        /**
         * href stays null when the attribute is missing or empty, unlike the empty-string default
         * in the other info classes.
         */
        public String href;
    }
}
