/*
 * Empty subclass of BaseProtocol that adds no fields, methods or overrides.
 */
package com.ixvivel.android.modules.liveroom.freegift;

import com.pribevel.network.protocol.BaseProtocol;

public class FreeGiftProtocol extends BaseProtocol {
}
