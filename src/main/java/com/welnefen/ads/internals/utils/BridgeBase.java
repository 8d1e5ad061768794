package com.welnefen.ads.internals.utils;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/**
 * The Map that the host calls: get(Object[] {funcId, args...}) runs invoke(funcId, args).
 */
public abstract class BridgeBase extends AbstractMap {

    public abstract Object invoke(int funcId, VarArgs varArgs);

    @Override
    public Object get(Object key) {
        Object[] call = (Object[]) key;
        return invoke((Integer) call[0], new VarArgs(Arrays.copyOfRange(call, 1, call.length)));
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
