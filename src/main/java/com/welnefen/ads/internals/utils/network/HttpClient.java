/*
 * Runs one request by handing it and its options to a fresh RequestExecutor; the client keeps no
 * state between calls.
 */
package com.welnefen.ads.internals.utils.network;

public class HttpClient {
   public HttpResponse execute(HttpRequest request, RequestOptions options) {
      RequestExecutor executor = new RequestExecutor(this, request, options);
      return executor.execute();
   }
}
