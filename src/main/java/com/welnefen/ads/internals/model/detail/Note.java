/*
 * Wraps a single text string.
 */
package com.welnefen.ads.internals.model.detail;

public class Note {
    public String text;
}
