/*
 * Declares one interface constant, value, holding the Integer 6.
 */
package com.welnefen.ads.internals;

public interface AdConstants {
    static final Integer value = 6;
}
