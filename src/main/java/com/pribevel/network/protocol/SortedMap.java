package com.pribevel.network.protocol;

import java.util.TreeMap;

/**
 * Request parameters kept in key order, so the values a request signs (see BaseProtocol.buildSign)
 * and the query string come in the same order on every call. Values are text; code that uses the
 * map without type arguments still reads them as String.
 */
public class SortedMap<K, V extends String> extends TreeMap<K, V> {

    @Override
    public V get(Object key) {
        return super.get(key);
    }
}
