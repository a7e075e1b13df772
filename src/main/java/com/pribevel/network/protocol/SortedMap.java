package com.pribevel.network.protocol;

import java.util.TreeMap;

/**
 * Request parameters kept in key order, so the values a request signs (see BaseProtocol.buildSign)
 * and the query string come in the same order on every call.
 */
public class SortedMap<K, V> extends TreeMap<K, V> {
}
