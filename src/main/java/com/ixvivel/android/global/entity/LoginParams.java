/*
 * Carries the parameters for one login request, either a third-party login (type, id, token,
 * secret, nickname) or a region, mobile and password login. Every field starts as an empty string.
 * The two constructors fill only their own group, and isEmpty and toString look at all eight
 * fields.
 */
package com.ixvivel.android.global.entity;

import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;

public class LoginParams implements BaseEntity {
    public String thirdType = "";
    public String thirdId = "";
    public String thirdToken = "";
    public String thirdSecret = "";
    public String thirdNickname = "";
    public String region = "";
    public String mobile = "";
    public String password = "";

    /**
     * True only when all eight fields are empty. TextUtils.isEmpty treats null as empty, so nulls
     * passed to a constructor still count as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(thirdType) && TextUtils.isEmpty(thirdId) &&
                TextUtils.isEmpty(thirdToken) && TextUtils.isEmpty(thirdSecret) &&
                TextUtils.isEmpty(thirdNickname) && TextUtils.isEmpty(region) &&
                TextUtils.isEmpty(mobile) && TextUtils.isEmpty(password);
    }

    @Override
    public String toString() {
        // Builds key=value pairs joined by "&" with the values unencoded; a null field prints as
        // "null".
        StringBuilder sb = new StringBuilder("thirdType=");
        sb.append(thirdType).append("&").append("thirdId=")
                .append(thirdId).append("&").append("thirdToken=")
                .append(thirdToken).append("&").append("thirdSecret=")
                .append(thirdSecret).append("&").append("thirdNickname=")
                .append(thirdNickname).append("&").append("region=")
                .append(region).append("&").append("mobile=")
                .append(mobile).append("&").append("password=")
                .append(password);
        return sb.toString();
    }

    public LoginParams() {
    }

    /**
     * Third-party form: region, mobile and password stay "".
     */
    public LoginParams(String thirdType, String thirdId, String thirdToken, String
            thirdSecret, String thirdNickname) {
        this.thirdType = thirdType;
        this.thirdId = thirdId;
        this.thirdToken = thirdToken;
        this.thirdSecret = thirdSecret;
        this.thirdNickname = thirdNickname;
    }

    /**
     * Mobile form: thirdType is set, and the other third-party fields stay "".
     */
    public LoginParams(String thirdType, String region, String mobile, String password) {
        this.thirdType = thirdType;
        this.region = region;
        this.mobile = mobile;
        this.password = password;
    }
}
