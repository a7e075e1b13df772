// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in service no registry serves:
// the kit's entry point; getInstance() throws until initialize() is called, as the real one does.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile Twitter instance;
    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.authConfig;
    }
}
