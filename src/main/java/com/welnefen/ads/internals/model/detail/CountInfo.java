/*
 * Wraps a single integer count.
 */
package com.welnefen.ads.internals.model.detail;

public class CountInfo {
    public int count;
}
