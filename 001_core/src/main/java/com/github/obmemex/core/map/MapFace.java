/*
 * Items that expose a key and a parent key, with helpers that index a list by key or group it into
 * lists by parent key.
 */
package com.github.obmemex.core.map;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface MapFace<K, V> {
    K getKey();

    K getParentKey();

    static <K, V> Map toMap(List<? extends MapFace> mapFaces) {
        Map<K, V> data = new HashMap<>();
        // When two items share a key, the later one replaces the earlier.
        for (MapFace mapFace : mapFaces) {
            data.put((K) mapFace.getKey(), (V) mapFace);
        }
        return data;
    }

    static <K, V> Map groupBy(List<? extends MapFace> mapFaces) {
        // Each list keeps input order; a null parent key makes groupingBy throw
        // NullPointerException.
        return mapFaces.stream().collect(Collectors.groupingBy(MapFace::getParentKey));
    }
}
