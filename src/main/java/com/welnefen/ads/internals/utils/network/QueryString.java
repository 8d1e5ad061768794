/*
 * Converts both ways between a query string and a name-to-value map. One constructor parses and
 * decodes a string, the other wraps the caller's map without copying it, and toQueryString encodes
 * the map again. In a HashMap, duplicate names keep the last value and the output order is not
 * fixed.
 */
package com.welnefen.ads.internals.utils.network;

import com.welnefen.ads.internals.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryString {
   private final Map params;

   /**
    * Parses a raw query into a map. Names and values are decoded by parseQuery, and values that
    * are missing or empty are stored as "".
    */
   public QueryString(String queryString) throws UnsupportedEncodingException {
      List parsedQuery = QueryUtils.parseQuery(queryString, "utf-8");
      this.params = new HashMap();
      Iterator iterator = parsedQuery.iterator();

      while(iterator.hasNext()) {
         NameValue item = (NameValue)iterator.next();
         String name = item.getName();
         String value = item.getValue();
         if(StringUtils.isEmpty(value)) {
            value = "";
         }

         this.params.put(name, value);
      }

   }

   public QueryString(Map params) {
      this.params = params;
   }

   public String toQueryString() throws UnsupportedEncodingException {
      if(this.params.size() == 0) {
         return "";
      } else {
         StringBuilder sb = new StringBuilder();
         Iterator iterator = this.params.keySet().iterator();

         while(iterator.hasNext()) {
            String name = (String)iterator.next();
            String value = (String)this.params.get(name);
            // URLEncoder writes '+' for a space, and the replacement turns it into %20, so "a b"
            // becomes "a%20b". A literal '+' is already encoded as %2B and stays unchanged.
            name = URLEncoder.encode(name, "utf-8").replaceAll("\\+", "%20");
            value = URLEncoder.encode(value, "utf-8").replaceAll("\\+", "%20");
            sb.append(name).append('=').append(value).append('&');
         }

         // Drops the trailing '&' the loop leaves; the empty-map check above guarantees there is
         // one to drop.
         sb.deleteCharAt(sb.length() - 1);
         return sb.toString();
      }
   }

   public Map getParams() {
      return this.params;
   }
}
