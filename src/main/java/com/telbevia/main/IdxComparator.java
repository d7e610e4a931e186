/*
 * Orders maps by the text of their "idx" values, so "10" sorts before "9". Each map must hold a
 * non-null idx, or toString throws.
 */
package com.telbevia.main;

import java.util.Comparator;
import java.util.Map;

class IdxComparator implements Comparator {
    final StampDetail detail;
    IdxComparator(StampDetail detail) {
        this.detail = detail;
    }

    public int compareByIdx(Map o1, Map o2) {
        return o1.get("idx").toString().compareTo(o2.get("idx").toString());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByIdx((Map) lhs, (Map) rhs);
    }
}
