/*
 * Requests each tracking url in turn through one shared HttpRequest and HttpClient, logging every
 * response whose status is not HTTP 200. setUrls must be called before execute; setTimeout is
 * optional, and without it the default RequestOptions apply.
 */
package com.welnefen.ads.internals.request;

import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.HttpClient;
import com.welnefen.ads.internals.utils.network.HttpRequest;
import com.welnefen.ads.internals.utils.network.HttpResponse;
import com.welnefen.ads.internals.utils.network.RequestOptions;

import java.net.HttpURLConnection;
import java.util.List;

import lombok.SneakyThrows;

class TrackTask {
    private Integer timeout;

    private List urls;

    public TrackTask setUrls(List urls) {
        this.urls = urls;
        return this;
    }

    public TrackTask setTimeout(Integer timeout) {
        this.timeout = timeout;
        return this;
    }

    // Hits every tracking url; the last failure is rethrown once all urls were tried.
    @SneakyThrows
    public void execute() {
        // The same request object is reused for every url, with only its url changing on each
        // pass.
        HttpRequest request = new HttpRequest();
        RequestOptions options = new RequestOptions();
        if (timeout != null) {
            options.timeout(timeout);
        }
        HttpClient client = new HttpClient();
        String url;
        HttpResponse response;
        Exception error = null;
        for (Object obj : urls) {
            url = (String) obj;
            request.setUrl(url);
            // An exception thrown by client.execute leaves the loop at once, so later urls are not
            // requested.
            response = client.execute(request, options);
            if (response.statusCode != HttpURLConnection.HTTP_OK) {
                // Each failure overwrites error, so urls answering 404 and then 500 end by
                // throwing the 500 error.
                error = new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
                Logger.warnThrowable(String.format("track url:%s error.", url), error);
            }
        }
        if (error != null) {
            // SneakyThrows lets this checked Exception escape even though execute declares no
            // throws clause.
            throw error;
        }
    }
}
