/*
 * Puts UrlBuilder construction behind an instance method; a malformed URL throws
 * MalformedURLException.
 */
package com.welnefen.ads.internals.utils.network;

import java.net.MalformedURLException;

public class UrlBuilderFactory {
   public UrlBuilder newBuilder(String baseUrl) throws MalformedURLException {
      return new UrlBuilder(baseUrl);
   }
}
