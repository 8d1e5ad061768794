/*
 * A name and value pair that QueryUtils and QueryString read; values that come from parsing are
 * decoded text and never null.
 */
package com.welnefen.ads.internals.utils.network;

public interface NameValue {
   String getName();

   String getValue();
}
