/*
 * Compares two collections as multisets. countOccurrences maps each element to how often it
 * appears. Multiset holds such counts for two inputs. haveSameElements uses them to decide whether
 * both collections hold the same elements the same number of times, ignoring order. Element
 * equality follows equals and hashCode.
 */
package com.ixvivel.android.common.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 集合辅助类
 */

public class CollectionUtils {

    static {
        Collections.emptyList();
    }

    /**
     * Pairs the occurrence counts of two iterables; looking up an element that is absent gives 0.
     */
    private static class Multiset<O> {

        final Map<O, Integer> firstCounts;
        final Map<O, Integer> secondCounts;

        public Multiset(Iterable<? extends O> first, Iterable<? extends O> second) {
            firstCounts = countOccurrences(first);
            secondCounts = countOccurrences(second);
        }

        public int firstCount(Object object) {
            Integer count = firstCounts.get(object);
            return count != null ? count : 0;
        }

        public int secondCount(Object object) {
            Integer count = secondCounts.get(object);
            return count != null ? count : 0;
        }
    }


    /**
     * Null elements are counted under the null key. Example: [a, b, a] gives {a=2, b=1}, and an
     * empty iterable gives an empty map.
     */
    public static <O> Map<O, Integer> countOccurrences(Iterable<? extends O> iterable) {
        Map<O, Integer> counts = new HashMap<O, Integer>();
        for (O value : iterable) {
            Integer current = counts.get(value);
            if (current == null) {
                counts.put(value, 1);
            } else {
                counts.put(value, current + 1);
            }
        }
        return counts;
    }


    public static boolean haveSameElements(Collection<?> first, Collection<?> second) {
        // Cheap exit before any counting; a null argument throws NullPointerException here.
        if (first.size() != second.size()) {
            return false;
        }
        Multiset<?> elements = new Multiset<Object>(first, second);
        if (elements.firstCounts.size() != elements.secondCounts.size()) {
            return false;
        }
        // With equal sizes and equal numbers of distinct elements, matching counts for every key
        // of the first map mean the second holds the same keys. Example: [a, a, b] vs [a, b, b]
        // fails at a (2 vs 1).
        for (Object element : elements.firstCounts.keySet()) {
            if (elements.firstCount(element) != elements.secondCount(element)) {
                return false;
            }
        }
        return true;
    }
}
