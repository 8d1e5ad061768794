/*
 * Splits a URL into its base and its decoded query parameters, lets callers add or overwrite
 * parameters, and encodes everything again through QueryString on build. The parameters live in a
 * HashMap, so repeated names collapse to the last value and the rebuilt order can differ from the
 * input.
 */
package com.welnefen.ads.internals.utils.network;

import com.welnefen.ads.internals.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlBuilder {
   private final Map params = new HashMap();
   protected final String baseUrl;

   public UrlBuilder(String url) throws MalformedURLException {
      // The URL is parsed to validate it and to read its query, while the base is cut from the raw
      // string.
      URL parsedUrl = new URL(url);
      if(url.indexOf('?') > 0) {
         this.baseUrl = url.substring(0, url.indexOf('?'));
      } else {
         this.baseUrl = url;
      }

      String query = parsedUrl.getQuery();
      if(!StringUtils.isEmpty(query)) {
         List queryParams = QueryUtils.parseQuery(query, "utf-8");
         Iterator iterator = queryParams.iterator();

         while(iterator.hasNext()) {
            NameValue param = (NameValue)iterator.next();
            this.params.put(param.getName(), param.getValue());
         }
      }

   }

   private String getQuery() throws UnsupportedEncodingException {
      QueryString qs = new QueryString(this.params);
      return qs.toQueryString();
   }

   public String build() throws UnsupportedEncodingException {
      String query = this.getQuery();
      StringBuilder sb = new StringBuilder(this.baseUrl);
      if(this.params.size() > 0) {
         sb.append('?').append(query);
      }

      return sb.toString();
   }

   /**
    * build still writes '=' after a flag's name, because toQueryString always writes name=value.
    */
   public UrlBuilder addFlag(String name) {
      return this.addParam(name, null);
   }

   public Map getParams() {
      return this.params;
   }

   public UrlBuilder addParam(String name, Object value) {
      this.params.put(name, StringUtils.toStringOrEmpty(value));
      return this;
   }
}
