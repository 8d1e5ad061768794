/*
 * Looks up a map entry keyed by an Object array holding the event id followed by the extra args;
 * returns null when no map was given.
 */
package com.welnefen.ads.internals.utils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KeyedLookup {
    private final Map map;

    public KeyedLookup(Map keyedMap) {
        this.map = keyedMap;
    }

    public Object lookup(int eventId, Object... args) {
        if (map == null) {
            return null;
        }
        List params = new LinkedList(Arrays.asList(args));
        params.add(0, eventId);
        return map.get(params.toArray());
    }
}
