/*
 * Collects the results the SDK reports through get(Object[]{code, result}). Each result map is
 * appended in arrival order and printed with its type, errorCode and errorMessage. The test polls
 * last(), or the size of results, to know when an asynchronous call has finished.
 */
package example;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A host's result listener: the SDK calls get(Object[] {1, result}); each result is kept and
 * printed.
 */
public class Listener extends AbstractMap {
    /**
     * This list is public so that the test can read its size directly while waiting for a new
     * result.
     */
    public final List<Map> results = new ArrayList<>();
    private final String name;

    public Listener(String name) {
        this.name = name;
    }

    @Override
    public synchronized Object get(Object key) {
        // Only element 1 is used. The element at index 0 is ignored, and the result must be a Map.
        Map result = (Map) ((Object[]) key)[1];
        results.add(result);
        System.out.println("[" + name + "] type:" + result.get("type") + " code:" + result.get("errorCode")
                + " message:" + result.get("errorMessage"));
        return null;
    }

    public synchronized Map last() {
        // Returns null until the first result arrives, and the test's await conditions use that as
        // the not-done signal.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /**
     * Returns the errorCode of each result in order, with null where a result has none.
     */
    public synchronized List<Object> codes() {
        List<Object> codes = new ArrayList<>();
        for (Map result : results) {
            codes.add(result.get("errorCode"));
        }
        return codes;
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
