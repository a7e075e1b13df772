package com.ixvivel.android.common.utils.hlsparse;

/**
 * What was wrong in an HLS attribute list, with the message a ParseException shows for it.
 */
public enum ParseExceptionType {
    MISSING_ATTRIBUTE_NAME("attribute without a name"),
    MISSING_ATTRIBUTE_SEPARATOR("attribute without '=' between name and value"),
    MISSING_ATTRIBUTE_VALUE("attribute without a value"),
    MULTIPLE_ATTRIBUTE_NAME_INSTANCES("attribute named more than once"),
    UNCLOSED_QUOTED_STRING("quoted string without its closing quote");

    final String message;

    ParseExceptionType(String message) {
        this.message = message;
    }
}
