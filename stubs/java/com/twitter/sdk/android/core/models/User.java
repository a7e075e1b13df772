// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in service no registry serves:
// a Twitter user.
package com.twitter.sdk.android.core.models;

public class User {
    public final long id;
    public final String name;
    public final String profileImageUrl;

    public User(long id, String name, String profileImageUrl) {
        this.id = id;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }
}
