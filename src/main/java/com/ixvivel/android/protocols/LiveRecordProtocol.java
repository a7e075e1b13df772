/*
 * Declares a BaseProtocol subclass that adds no members of its own.
 */
package com.ixvivel.android.protocols;

import com.pribevel.network.protocol.BaseProtocol;

public class LiveRecordProtocol extends BaseProtocol {
}
