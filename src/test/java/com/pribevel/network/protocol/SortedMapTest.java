/*
 * Checks that SortedMap returns keys and values in ascending key order whatever the insertion
 * order, and that CommonUtils.md5 of the joined values matches the digest of the same string
 * written out by hand.
 */
package com.pribevel.network.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.util.CommonUtils;

public class SortedMapTest {

    /** Signing and query strings read the parameters in key order, however they were put. */
    @Test
    public void parametersComeInKeyOrder() {
        SortedMap<String, String> params = new SortedMap<>();
        params.put("user_id", "42");
        params.put("__guest_id", "g1");
        params.put("timestamp", "1000");
        // Underscore sorts before lowercase letters, so __guest_id comes first.
        assertEquals("[__guest_id, timestamp, user_id]", params.keySet().toString());
        StringBuilder values = new StringBuilder();
        for (String value : params.values()) values.append(value);
        assertEquals(CommonUtils.md5("g1100042"), CommonUtils.md5(values.toString()));
        // Pins CommonUtils.md5 to a fixed lowercase hex digest for a known input.
        assertEquals("5d41402abc4b2a76b9719d911017c592", CommonUtils.md5("hello"));
    }
}
