/*
 * Runs one blocking HTTP exchange through HttpURLConnection. execute opens the connection, copies
 * the headers, applies the options and writes any body. It then reads the status, message and
 * headers, and reads the body only for status 200. The connection is disconnected whenever it was
 * opened, and checked IOExceptions escape undeclared through @SneakyThrows.
 */
package com.welnefen.ads.internals.utils.network;

import com.welnefen.ads.internals.utils.CloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;

import lombok.SneakyThrows;

class RequestExecutor {
   final HttpClient client;
   private final HttpRequest request;
   private final RequestOptions options;

   public RequestExecutor(HttpClient client, HttpRequest request, RequestOptions options) {
      this.client = client;
      this.request = request;
      this.options = options;
   }

   private void writeBody(HttpURLConnection connection) throws IOException {
      if(this.request.body != null) {
         // setDoOutput must be called before getOutputStream, or opening the stream fails.
         connection.setDoOutput(true);
         OutputStream stream = connection.getOutputStream();
         stream.write(this.request.body);
         stream.flush();
         stream.close();
      }
   }

   private void readResponse(HttpURLConnection connection, HttpResponse response) throws IOException {
      // doInput defaults to true on HttpURLConnection, so the body is read unless something has
      // cleared that flag.
      if(connection.getDoInput()) {
         InputStream stream = connection.getInputStream();
         response.body = CloseUtils.readBytes(stream);
      }
   }

   /**
    * Runs before writeBody and before any response accessor, because HttpURLConnection rejects
    * these setters once it is connected. Options left null keep the connection defaults. The
    * single timeout value, in milliseconds, covers both connecting and reading.
    */
   private void applyOptions(HttpURLConnection connection) throws ProtocolException {
      connection.setRequestMethod(this.request.method);
      if(this.options.timeout != null) {
         connection.setConnectTimeout(this.options.timeout.intValue());
         connection.setReadTimeout(this.options.timeout.intValue());
      }

      if(this.options.useCaches != null) {
         connection.setUseCaches(this.options.useCaches.booleanValue());
      }

      if(this.request.body != null) {
         connection.setDoInput(true);
      }

      if(this.options.followRedirects != null) {
         connection.setInstanceFollowRedirects(this.options.followRedirects.booleanValue());
      }

   }

   @SneakyThrows
   public HttpResponse execute() {
      HttpURLConnection connection = null;
      HttpResponse response = new HttpResponse();

      try {
         // A malformed URL throws here, before a connection exists, so the finally block has
         // nothing to disconnect.
         connection = (HttpURLConnection)(new URL(this.request.url)).openConnection();
         if(this.request.headers.size() > 0) {
            Iterator headerNames = this.request.headers.keySet().iterator();

            while(headerNames.hasNext()) {
               String header = (String)headerNames.next();
               connection.setRequestProperty(header, (String)this.request.headers.get(header));
            }
         }

         this.applyOptions(connection);
         this.writeBody(connection);
         // getResponseCode sends the request if writeBody has not already done so, and blocks
         // until the status line arrives.
         response.statusCode = connection.getResponseCode();
         response.statusMessage = connection.getResponseMessage();
         response.headers = connection.getHeaderFields();
         // Any status other than 200 returns with a null body, including other 2xx codes and
         // redirects that were not followed, so callers must check statusCode.
         if(response.statusCode == HttpURLConnection.HTTP_OK) {
            this.readResponse(connection, response);
         }
      } finally {
         if(connection != null) {
            connection.disconnect();
         }

      }

      return response;
   }
}
