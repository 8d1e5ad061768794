/*
 * Optional connection settings in which null means the HttpURLConnection default; the setters can
 * be chained. RequestExecutor applies useCaches and followRedirects, and uses timeout in
 * milliseconds for both connecting and reading.
 */
package com.welnefen.ads.internals.utils.network;

public class RequestOptions {
   public Boolean useCaches;
   public Boolean followRedirects;
   public Boolean keepAlive;
   public Integer timeout;

   public RequestOptions useCaches(boolean enable) {
      this.useCaches = Boolean.valueOf(enable);
      return this;
   }

   public RequestOptions followRedirects(boolean enable) {
      this.followRedirects = Boolean.valueOf(enable);
      return this;
   }

   public RequestOptions keepAlive(boolean enable) {
      this.keepAlive = Boolean.valueOf(enable);
      return this;
   }

   public RequestOptions timeout(Integer delta) {
      this.timeout = delta;
      return this;
   }
}
