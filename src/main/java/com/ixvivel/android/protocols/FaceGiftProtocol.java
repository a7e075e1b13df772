/*
 * Deprecated protocol class that adds nothing to BaseProtocol.
 */
package com.ixvivel.android.protocols;

import com.pribevel.network.protocol.BaseProtocol;

@Deprecated
public class FaceGiftProtocol extends BaseProtocol {

}
