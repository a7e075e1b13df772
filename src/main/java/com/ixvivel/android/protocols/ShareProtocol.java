/*
 * Declares an empty BaseProtocol subclass with no requests of its own.
 */
package com.ixvivel.android.protocols;

import com.pribevel.network.protocol.BaseProtocol;

public class ShareProtocol extends BaseProtocol {
}
