/*
 * setContextService must run before loadAds, and the ad space, the test flag and the properties
 * should be set first. loadAds builds the request URL from SdkConfig, the device and the location,
 * fetches it, and splits the reply's "ads" array into AdCreationData objects through parse. It
 * pairs each ad with a presenter from the context service. Any failure along the way is thrown to
 * the caller rather than caught.
 */
package com.welnefen.ads.internals.nativead;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.DeviceInfoCollector;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.model.ClickType;
import com.welnefen.ads.internals.model.GeoLocation;
import com.welnefen.ads.internals.model.LaunchMode;
import com.welnefen.ads.internals.protocol.model.DeviceParams;
import com.welnefen.ads.internals.request.DeviceInfoSourceImpl;
import com.welnefen.ads.internals.request.EncryptedRequest;
import com.welnefen.ads.internals.utils.network.HttpClient;
import com.welnefen.ads.internals.utils.network.HttpRequest;
import com.welnefen.ads.internals.utils.network.HttpResponse;
import com.welnefen.ads.internals.utils.network.RequestOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the ad server for the ads of one ad space, one AdPresenter per ad.
 */
public class AdListLoader implements ServiceAware {
    private ContextService contextService;
    private boolean test;
    private String adSpaceId;
    private Map properties;

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    /**
     * One request with the app id, and encrypted with the app secret: the ad space, the test flag,
     * the config's properties with this request's own, the device and the location.
     */
    public List<AdPresenter> loadAds() throws Exception {
        SdkConfig sdkConfig = contextService.getService(SdkConfig.class);
        // Built from the config's server URL plus "/ads", with "p" and the app secret passed as
        // given.
        EncryptedRequest request = new EncryptedRequest(sdkConfig.config.serverUrl + "/ads", "p", sdkConfig.config.appSecret);
        // The app id is added as a plain parameter; every later parameter goes through
        // addEncryptedParam.
        request.addParam("app", sdkConfig.config.appId);
        request.addEncryptedParam("adSpaceId", adSpaceId).addEncryptedParam("test", test);
        Map params = new HashMap();
        // The config's properties are copied while holding the SdkConfig.class lock; everything
        // after this reads the copy.
        synchronized (SdkConfig.class) {
            if (sdkConfig.config.properties != null) {
                params.putAll(sdkConfig.config.properties);
            }
        }
        // Added after the config's values, so a key present in both takes this request's value:
        // config {a:1} with request {a:2} sends prop.a = 2.
        if (properties != null) {
            params.putAll(properties);
        }
        for (Object key : params.keySet()) {
            request.addEncryptedParam("prop." + key, params.get(key));
        }
        DeviceParams device = new DeviceParams();
        GeoLocation location = new GeoLocation();
        // Both calls fill the given objects in place, and their fields are then added to the
        // request.
        contextService.getService(DeviceInfoCollector.class).collectDeviceInfo(device, 7).collectLocation(location);
        DeviceInfoSourceImpl.putFields(request, device);
        DeviceInfoSourceImpl.putFields(request, location);

        // The request uses the URL built above, with a timeout of 10000 set through
        // RequestOptions.
        HttpResponse response = new HttpClient().execute(new HttpRequest().setUrl(request.build()),
                new RequestOptions().timeout(10000));
        // Any status other than 200 throws, including other 2xx codes.
        if (response.statusCode != 200) {
            throw new Exception(String.format("bad http status code:%s(%s)", response.statusCode, response.statusMessage));
        }
        // The body is decoded as UTF-8. A reply that is not a JSON object, or has no "ads" array,
        // throws.
        JSONArray ads = new JSONObject(new String(response.body, "UTF-8")).getJSONArray("ads");
        List<AdPresenter> presenters = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject json = ads.getJSONObject(i);
            // Each ad gets its own presenter from getService, and setAd binds it to the parsed
            // data and the raw JSON.
            AdPresenter presenter = contextService.getService(AdPresenter.class);
            presenter.setAd(parse(json), json);
            presenters.add(presenter);
        }
        return presenters;
    }

    /**
     * adId, adSpaceId and clickType are required and throw when missing. clickType must match an
     * enum name exactly, while launchMode defaults to Sdk when absent.
     */
    static AdCreationData parse(JSONObject json) throws Exception {
        AdCreationData data = new AdCreationData();
        data.adId = json.getString("adId");
        data.adSpaceId = json.getString("adSpaceId");
        data.clickType = ClickType.valueOf(json.getString("clickType"));
        data.launchMode = LaunchMode.valueOf(json.optString("launchMode", LaunchMode.Sdk.name()));
        data.clickUrl = json.optString("clickUrl", null);
        data.clickUrls = strings(json.optJSONArray("clickUrls"));
        data.impressionUrls = strings(json.optJSONArray("impressionUrls"));
        data.pageUrl = json.optString("pageUrl", null);
        data.actUrl = json.optString("actUrl", null);
        data.packageName = json.optString("packageName", null);
        data.downloadUrl = json.optString("downloadUrl", null);
        data.deepLink = json.optString("deepLink", null);
        // false when the key is missing.
        data.needConfirm = json.optBoolean("needConfirm");
        // Without a "content" object the ad keeps the empty AdContent made by its constructor.
        JSONObject content = json.optJSONObject("content");
        if (content != null) {
            data.content.url = content.optString("url", null);
            data.content.logoUrl = content.optString("logoUrl", null);
            data.content.description = content.optString("description", null);
            data.content.webUrl = content.optString("webUrl", null);
        }
        return data;
    }

    /**
     * A null array gives an empty list, so clickUrls and impressionUrls are never null after
     * parse.
     */
    private static List strings(JSONArray array) throws Exception {
        List list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
