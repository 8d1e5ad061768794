/*
 * Wraps a single token string.
 */
package com.welnefen.ads.internals.model.detail;

public class TokenInfo {
    public String token;
}
