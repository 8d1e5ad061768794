package com.welnefen.ads.internals.core;

import java.util.Map;

/**
 * One share item of the init options: content is the provider name, headers its extra map.
 */
public class ResponseData {
    public Map headers;
    public String content;
}
