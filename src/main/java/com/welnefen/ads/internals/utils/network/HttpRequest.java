/*
 * Mutable description of a request that RequestExecutor reads: the method defaults to GET, the
 * body stays null unless assigned directly, and each header name maps to one string value.
 */
package com.welnefen.ads.internals.utils.network;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
   public String method = "GET";
   public String url;
   public byte[] body;
   public Map headers = new HashMap();

   public HttpRequest setMethod(String method) {
      this.method = method;
      return this;
   }

   public HttpRequest setUrl(String url) {
      this.url = url;
      return this;
   }

   public HttpRequest addHeader(String name, String value) {
      this.headers.put(name, value);
      return this;
   }
}
