package com.ixvivel.android.common.multitype;

/**
 * Marker interface implemented by {@link MultiTypeAdapter}.
 */
public interface AdapterMarker {
}
