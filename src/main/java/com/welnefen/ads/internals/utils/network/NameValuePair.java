/*
 * An immutable name and value pair for the NameValue interface; both parts are kept as given,
 * nulls included.
 */
package com.welnefen.ads.internals.utils.network;

public class NameValuePair implements NameValue {
   private final String name;
   private final String value;

   public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }

   public String getName() {
      return this.name;
   }

   public String getValue() {
      return this.value;
   }
}
