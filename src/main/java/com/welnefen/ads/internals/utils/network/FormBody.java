/*
 * Collects form fields into a map and encodes them as URL-encoded request body bytes; a repeated
 * name keeps only its last value, and the map's iteration order sets the field order.
 */
package com.welnefen.ads.internals.utils.network;

import com.welnefen.ads.internals.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormBody {
    protected final Map params = new HashMap();

    public FormBody addParam(String name, Object value) {
        this.params.put(name, StringUtils.toStringOrEmpty(value));
        return this;
    }

    public byte[] buildBody() {
        List query = new ArrayList();

        for(Object p : this.params.keySet()) {
            String value = (String)this.params.get(p);
            query.add(new NameValuePair((String)p, value));
        }

        // An empty form gives null rather than an empty array, so RequestExecutor sends no body at
        // all.
        return this.params.size() == 0?null:QueryUtils.buildQuery(query, "utf-8").getBytes();
    }
}
