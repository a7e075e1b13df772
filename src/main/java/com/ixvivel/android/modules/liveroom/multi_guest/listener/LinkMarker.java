/*
 * Interface with no methods, so implementing it adds only this type.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

public interface LinkMarker {
}
