// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in service no registry serves:
// holds the active session: none until a test sets one.
package com.twitter.sdk.android.core;

public class SessionManager<T extends TwitterSession> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
