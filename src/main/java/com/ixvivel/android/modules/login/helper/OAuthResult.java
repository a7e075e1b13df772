/*
 * Carries a third-party user's id, name, avatar URL and token to a LoginListener.
 */
package com.ixvivel.android.modules.login.helper;

public class OAuthResult {
    public String userId;
    public String userName;
    public String userIcon;

    public String thirdToken;
    public String thirdSecret;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("OAuthResult{userId='");
        builder.append(userId).append('\'').append("thirdToken='");
        builder.append(thirdToken).append('\'').append("thirdSecret='");
        builder.append(thirdSecret).append('\'').append(", userName='");
        builder.append(userName).append('\'').append(", userIcon='");
        builder.append(userIcon).append('\'').append('}');
        return builder.toString();
    }
}
