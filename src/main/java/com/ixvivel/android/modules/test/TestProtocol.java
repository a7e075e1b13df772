/*
 * A BaseProtocol subtype that adds no members of its own.
 */
package com.ixvivel.android.modules.test;

import com.pribevel.network.protocol.BaseProtocol;

public class TestProtocol extends BaseProtocol {
}
