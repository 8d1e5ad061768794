/*
 * Holds what RequestExecutor fills in: status, the header map from HttpURLConnection, and a body
 * that may be null.
 */
package com.welnefen.ads.internals.utils.network;

import java.util.List;
import java.util.Map;

public class HttpResponse {
   public int statusCode;
   public String statusMessage;
   public Map headers;
   public byte[] body;


   public String getHeader(String name) {
      List values = (List)this.headers.get(name);
      // A repeated header returns only its first value.
      return values == null?null:(String)values.get(0);
   }
}
