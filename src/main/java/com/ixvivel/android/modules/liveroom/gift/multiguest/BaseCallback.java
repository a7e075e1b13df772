package com.ixvivel.android.modules.liveroom.gift.multiguest;

/**
 * Declares no methods, so implementers take on no contract from it.
 */
public interface BaseCallback {
}
