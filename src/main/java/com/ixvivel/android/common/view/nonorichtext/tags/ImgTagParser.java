/*
 * Reads the attributes of an img tag from an XmlPullParser into an ImgInfo holding width, height,
 * src and href. The parser is not advanced, so the caller keeps control of the position in the
 * document.
 */
package com.ixvivel.android.common.view.nonorichtext.tags;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * img tag parser,parse img tag to ImgInfo object
 */
public class ImgTagParser extends BaseTagParser implements RichTextElement {
    /**
     * Only the name is compared, so this is true on both the start and the end tag of an img
     * element, and false on text events, where getName gives null.
     */
    public boolean isImgTag(XmlPullParser parser) {
        String name = parser.getName();
        return "img".equals(name);
    }

    /**
     * Returns null for a null parser or a tag that is not img. Otherwise it returns an ImgInfo
     * whose fields keep their defaults for absent, empty or unusable attributes.
     */
    public ImgInfo parseImg(XmlPullParser pullParser) {
        Log.d("NonoRichTextView", "start process [img]");
        if (pullParser == null) {
            Log.e("NonoRichTextView", "fail process [img],null pullParser");
            return null;
        }
        String elementName = pullParser.getName();
        if (!"img".equals(elementName)) {
            Log.e("NonoRichTextView", "fail process [img],tag name not match,may not a img tag");
            return null;
        }
        ImgInfo imgInfo = new ImgInfo();
        for (int i = 0; i < pullParser.getAttributeCount(); i++) {
            String attrName = pullParser.getAttributeName(i);
            if (attrName.equals("style")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue)) {
                    Map<String, String> styleMap = parseStyle(attributeValue);
                    // Only plain digit values are accepted: "width:120" sets 120, while "120px",
                    // or " 120" with a space after the colon, is ignored. A digit string beyond
                    // int range makes parseInt throw.
                    if (!TextUtils.isEmpty(styleMap.get("width")) && TextUtils.isDigitsOnly(styleMap.get("width")))
                        imgInfo.width = Integer.parseInt(styleMap.get("width"));
                    if (!TextUtils.isEmpty(styleMap.get("height")) && TextUtils.isDigitsOnly(styleMap.get("height")))
                        imgInfo.height = Integer.parseInt(styleMap.get("height"));
                }
            }
            // Attributes are matched by exact, case-sensitive name. An empty href or src leaves
            // the empty-string default.
            if (attrName.equals("href")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue))
                    imgInfo.href = attributeValue;
            }
            if (attrName.equals("src")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue))
                    imgInfo.src = attributeValue;
            }
        }
        Log.d("NonoRichTextView", new StringBuilder()
                .append("success process [img]:")
                .append("width:").append(imgInfo.width).append("--")
                .append("height:").append(imgInfo.height).append("--")
                .append("src:").append(imgInfo.src).append("--")
                .append("href:").append(imgInfo.href)
                .toString());
        return imgInfo;
    }

    /**
     * A width or height of 0, or an empty src or href, means that attribute was absent or
     * rejected.
     */
    public static class ImgInfo implements RichTextElement {
        public int width = 0;
        public int height = 0;
        public String src = "";
        public String href = "";
    }
}
