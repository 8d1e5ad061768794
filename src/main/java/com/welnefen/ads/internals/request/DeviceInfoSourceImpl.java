/*
 * Implements the tracking calls as HTTP GETs built with UrlBuilder, except buildUrl, which builds
 * a link locally. It fills a DeviceParams with device details, copies its public fields into an
 * EncryptedRequest keyed with the app secret, and adds the app id in clear. get throws on every
 * non-200 status, and @SneakyThrows lets checked exceptions leave the interface methods
 * undeclared, so callers see failures as exceptions. contextService must be set before buildUrl,
 * buildShortUrl or sendShareTrack, which read SdkConfig through it.
 */
package com.welnefen.ads.internals.request;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.DeviceInfoCollector;
import com.welnefen.ads.internals.model.ConfigItem;
import com.welnefen.ads.internals.protocol.model.AppTrack;
import com.welnefen.ads.internals.protocol.model.DeviceParams;
import com.welnefen.ads.internals.protocol.model.ShareTrack;
import com.welnefen.ads.internals.model.StringList;
import com.welnefen.ads.internals.utils.network.HttpClient;
import com.welnefen.ads.internals.utils.network.HttpRequest;
import com.welnefen.ads.internals.utils.network.HttpResponse;
import com.welnefen.ads.internals.utils.network.RequestOptions;
import com.welnefen.ads.internals.utils.network.UrlBuilder;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.List;

import lombok.SneakyThrows;

/**
 * ClickUrlBuilder over HTTP to the ad server that the init option serverUrl names.
 */
public class DeviceInfoSourceImpl implements ClickUrlBuilder, ServiceAware {
    /**
     * The same value goes to TrackTask and to every RequestOptions built by get.
     */
    private static final int TIMEOUT = 10000;

    private ContextService contextService;

    /**
     * Adds each public field of source to the encrypted parameters; lists go as comma-separated
     * text.
     */
    @SneakyThrows
    public static void putFields(EncryptedRequest request, Object source) {
        // getFields returns only public fields, inherited ones included, in no guaranteed order,
        // so non-public fields are never sent. A null value fails the List check and is passed on
        // as null.
        for (Field field : source.getClass().getFields()) {
            Object value = field.get(source);
            // Each element goes through String.valueOf, so a null element becomes the text "null"
            // rather than being skipped.
            if (value instanceof List) {
                StringList list = new StringList();
                for (Object item : (List) value) {
                    list.add(String.valueOf(item));
                }
                value = list.toString();
            }
            request.addEncryptedParam(field.getName(), value);
        }
    }

    @Override
    public void sendTrackUrls(List urls) {
        // Delegated to TrackTask rather than get, so the non-200 check below does not apply to
        // these urls.
        new TrackTask().setUrls(urls).setTimeout(TIMEOUT).execute();
    }

    /**
     * The click link with the app id and, encrypted with the app secret, the device's parameters.
     */
    @SneakyThrows
    @Override
    public String buildUrl(String link) {
        SdkConfig sdkConfig = contextService.getService(SdkConfig.class);
        // EncryptedRequest gets the name "p" and the app secret; DownloadTest finds a non-empty p
        // parameter on links built here.
        EncryptedRequest request = new EncryptedRequest(link, "p", sdkConfig.config.appSecret);
        DeviceParams params = new DeviceParams();
        // params must be filled before putFields copies its fields; the order of these two steps
        // matters.
        contextService.getService(DeviceInfoCollector.class).collectDeviceInfo(params, 7);
        putFields(request, params);
        // Added with addParam rather than addEncryptedParam, so the app id stays outside the
        // encrypted parameters.
        request.addParam("app", sdkConfig.config.appId);
        return request.build();
    }

    /**
     * Asks the ad server for a short link of configItem.value.
     */
    @Override
    public String buildShortUrl(ConfigItem configItem) {
        UrlBuilder url = serverUrl("/short").addParam("url", configItem.value);
        // The whole response body is the short link. It is decoded with the platform default
        // charset and trimmed. A non-200 reply has already thrown in get.
        return new String(get(url).body).trim();
    }

    /**
     * The response body is ignored; only a non-200 status comes back, as an exception.
     */
    @Override
    public void sendShareTrack(ShareTrack shareTrack) {
        get(serverUrl("/share").addParam("c", shareTrack.clickId).addParam("s", shareTrack.shareId)
                .addParam("ad", shareTrack.adId));
    }

    /**
     * Sends the event to the ad's act url, which arrives as adId.
     */
    @SneakyThrows
    @Override
    public void sendAppTrack(AppTrack appTrack) {
        get(new UrlBuilder(appTrack.adId).addParam("c", appTrack.clickId).addParam("t", appTrack.eventType)
                .addParam("n", appTrack.ip));
    }

    /**
     * Reads serverUrl on every call and appends path as given; "/short", for example, yields
     * serverUrl + "/short".
     */
    @SneakyThrows
    private UrlBuilder serverUrl(String path) {
        return new UrlBuilder(contextService.getService(SdkConfig.class).config.serverUrl + path);
    }

    @SneakyThrows
    private static HttpResponse get(UrlBuilder url) {
        // Unlike LogManager's POST, no method is set here.
        HttpRequest request = new HttpRequest().setUrl(url.build());
        HttpResponse response = new HttpClient().execute(request, new RequestOptions().timeout(TIMEOUT));
        // Only exactly 200 counts as success; any other code throws, including other 2xx codes.
        // The exception text carries the status code and message.
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
        }
        return response;
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
