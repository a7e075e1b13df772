package com.ixvivel.android.common.helper.giftres;

/**
 * Marker interface that declares no methods.
 */
public interface GiftResMarker {
}
