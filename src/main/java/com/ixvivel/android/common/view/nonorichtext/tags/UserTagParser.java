/*
 * Reads the attributes of a user tag into a UserInfo with an id, a name, a head string, a level
 * and a clickable flag. Numeric attributes are taken only when they are plain digits. The parser's
 * position is left unchanged.
 */
package com.ixvivel.android.common.view.nonorichtext.tags;

import android.text.TextUtils;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * user tag parser,parse user tag to UserInfo object
 */
public class UserTagParser extends BaseTagParser implements RichTextElement {
    public boolean isUserTag(XmlPullParser parser) {
        String name = parser.getName();
        return "user".equals(name);
    }

    /**
     * Returns null for a null parser or a tag that is not user. Each attribute is checked against
     * every known name, so the order of attributes in the tag does not matter.
     */
    public UserInfo parseUser(XmlPullParser pullParser) {
        Log.d("NonoRichTextView", "start process [user]");
        if (pullParser == null) {
            Log.e("NonoRichTextView", "fail process [user],null pullParser");
            return null;
        }
        String elementName = pullParser.getName();
        if (!"user".equals(elementName)) {
            Log.e("NonoRichTextView", "fail process [user],tag name not match,may not a user tag");
            return null;
        }
        UserInfo userInfo = new UserInfo();
        for (int i = 0; i < pullParser.getAttributeCount(); i++) {
            String attrName = pullParser.getAttributeName(i);
            if (attrName.equals("clickable")) {
                String attributeValue = pullParser.getAttributeValue(i);
                // Signed values such as "-1" fail isDigitsOnly and leave the default. Digits
                // beyond int range make parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(attributeValue) && TextUtils.isDigitsOnly(attributeValue))
                    userInfo.clickable = Integer.parseInt(attributeValue);
            }
            if (attrName.equals("user-id")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue) && TextUtils.isDigitsOnly(attributeValue))
                    userInfo.userId = Integer.parseInt(attributeValue);
            }
            if (attrName.equals("user-name")) {
                String attributeValue = pullParser.getAttributeValue(i);
                // user-name and user-head are stored exactly as given, including any surrounding
                // spaces.
                if (!TextUtils.isEmpty(attributeValue))
                    userInfo.userName = attributeValue;
            }
            if (attrName.equals("user-head")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue))
                    userInfo.userHead = attributeValue;
            }
            if (attrName.equals("level")) {
                String attributeValue = pullParser.getAttributeValue(i);
                if (!TextUtils.isEmpty(attributeValue) && TextUtils.isDigitsOnly(attributeValue))
                    userInfo.level = Integer.parseInt(attributeValue);
            }
        }
        Log.d("NonoRichTextView", new StringBuilder()
                .append("success process [user]:")
                .append("userId:").append(userInfo.userId).append("--")
                .append("userName:").append(userInfo.userName).append("--")
                .append("level:").append(userInfo.level).append("--")
                .append("userHead:").append(userInfo.userHead).append("--")
                .append("clickable:").append(userInfo.clickable)
                .toString());
        return userInfo;
    }

    public static class UserInfo implements RichTextElement {
        /**
         * userId and level default to -1, which no accepted digit-only value can produce, so -1
         * means the attribute was absent or rejected. clickable defaults to 0.
         */
        public int userId = -1;
        public String userName = "";
        public int level = -1;
        public String userHead = "";
        public int clickable = 0;
    }
}
