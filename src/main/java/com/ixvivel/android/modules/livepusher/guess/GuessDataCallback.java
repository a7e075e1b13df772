/*
 * Receives the quiz-data reply requested after entering a room and applies it through
 * HostGuessDelegate.handleResult. A valid result becomes the delegate's current guess and restarts
 * its countdown, while an invalid or empty one clears the guess, stops the timer and announces the
 * closure.
 */
package com.ixvivel.android.modules.livepusher.guess;

import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

import app.chat.protocol.SocketChannel;

import org.json.JSONObject;

class GuessDataCallback implements SocketChannel.ResultCallback {
    final HostGuessDelegate delegate;

    GuessDataCallback(HostGuessDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(final JSONObject result) {
        // Replies that arrive while suspended are dropped before handleResult runs or any parsing
        // happens.
        if (delegate.suspended) {
            return;
        }

        HostGuessDelegate.handleResult(delegate, result, () -> {
            GuessDataResult guessDataResult = GuessDataResult.fromJson(result, true);
            if (guessDataResult != null && guessDataResult.isValid()) {
                delegate.guessResult = guessDataResult;
                delegate.guessOnGoing = true;
                delegate.startGuessTimer();
                delegate.finishIfAllDone();
            } else {
                delegate.guessOnGoing = false;
                delegate.guessResult = null;
                delegate.cancelTimer();
                delegate.sendGuessClosed();
            }
        });
    }
}
