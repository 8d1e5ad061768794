/*
 * Checks QueryString: %25%20 decodes once to "% ", so note reads 100% off with no second decoding,
 * and a name without = maps to the empty string.
 */
package com.welnefen.ads.internals.utils.network;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class QueryStringTest {

    @Test
    public void eachPartIsDecodedOnceAndABareNameHasAnEmptyValue() throws Exception {
        Map params = new QueryString("note=100%25%20off&flag").getParams();
        assertEquals("100% off", params.get("note"));
        assertEquals("", params.get("flag"));
    }
}
