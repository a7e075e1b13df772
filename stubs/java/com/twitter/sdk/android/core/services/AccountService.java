// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in service no registry serves:
// the account endpoint. With no server to ask, verifying credentials answers from the session
// itself: its user for a session, a failure without one.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {
    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        // Ignores the three flags and sends nothing, whereas Twitter Kit asks the server for the
        // user.
        return new SessionCall(session);
    }

    private static final class SessionCall implements Call<User> {
        private final TwitterSession session;
        private boolean executed;
        private boolean canceled;

        SessionCall(TwitterSession session) {
            this.session = session;
        }

        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            if (session == null) {
                throw new IOException("not signed in");
            }
            return Response.success(new User(session.getUserId(), session.getUserName(), null));
        }

        @Override
        public void enqueue(Callback<User> callback) {
            try {
                // Answers synchronously on the calling thread, whereas Retrofit's enqueue returns
                // first and calls back later.
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, new TwitterException(e.getMessage(), e));
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new SessionCall(session);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }
    }
}
