/*
 * Encodes and parses application/x-www-form-urlencoded pairs. buildQuery joins NameValue items
 * with '&' in list order. parseQuery splits a string on '&' into a list of NameValuePair objects
 * and keeps duplicates and their order. Both default a null charset to utf-8 and turn an
 * unsupported charset into IllegalArgumentException.
 */
package com.welnefen.ads.internals.utils.network;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

public class QueryUtils {
   public static String buildQuery(List params, String charset) {
      StringBuilder query = new StringBuilder();
      Iterator iterator = params.iterator();

      while(iterator.hasNext()) {
         NameValue param = (NameValue)iterator.next();
         String name = param.getName();
         String value = param.getValue();
         name = encode(name, charset);
         // A null value still writes the name with an empty value, so a null value for "a" gives
         // "a=".
         if(value != null) {
            value = encode(value, charset);
         } else {
            value = "";
         }

         // The separator goes before every pair except the first, so there is no trailing '&' to
         // remove.
         if(query.length() > 0) {
            query.append("&");
         }

         query.append(name).append("=").append(value);
      }

      return query.toString();
   }

   public static void parseInto(List params, Scanner scanner, String charset) {
      scanner.useDelimiter("&");

      while(scanner.hasNext()) {
         String parameter = scanner.next();
         int eq = parameter.indexOf('=');
         String name;
         // The test is eq > 0, not >= 0. For "=x" the whole token, '=' included, is decoded as the
         // name, while the value is still "x".
         if(eq > 0) {
            name = parameter.substring(0, eq);
            name = decode(name, charset);
         } else {
            name = decode(parameter, charset);
         }

         String value;
         // A parameter with no '=' has the value ""; "a=" gets "" from the substring after it.
         if(eq < 0) {
            value = "";
         } else {
            value = parameter.substring(eq + 1);
            value = decode(value, charset);
         }

         params.add(new NameValuePair(name, value));
      }

   }

   /**
    * URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed %
    * escape.
    */
   private static String decode(String content, String charset) {
      try {
         return URLDecoder.decode(content, charset == null?"utf-8":charset);
      } catch (UnsupportedEncodingException e) {
         throw new IllegalArgumentException(e);
      }
   }

   private static String encode(String content, String charset) {
      try {
         return URLEncoder.encode(content, charset == null?"utf-8":charset);
      } catch (UnsupportedEncodingException e) {
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * Null or empty input returns the immutable Collections.emptyList, so callers must not add to
    * the result.
    */
   public static List parseQuery(String query, String charset) {
      List params = Collections.emptyList();
      if(query != null && query.length() > 0) {
         params = new ArrayList();
         parseInto(params, new Scanner(query), charset);
      }

      return params;
   }
}
