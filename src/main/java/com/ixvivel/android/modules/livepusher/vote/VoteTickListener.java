/*
 * Callback interface whose one method receives a long value in milliseconds on each tick.
 */
package com.ixvivel.android.modules.livepusher.vote;

public interface VoteTickListener {
    void onTick(long millsSec);
}
