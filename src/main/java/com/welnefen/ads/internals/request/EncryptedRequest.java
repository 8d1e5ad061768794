/*
 * Builds a url whose extra parameters travel as one encrypted query string stored in a single
 * named parameter. The constructor decrypts any existing value of that parameter from the base url
 * into encryptedParams. addEncryptedParam adds or replaces entries. build encodes and encrypts
 * them, stores the result under key, then delegates to UrlBuilder.
 */
package com.welnefen.ads.internals.request;

import com.welnefen.ads.internals.crypto.cipher.Decryptor;
import com.welnefen.ads.internals.utils.network.QueryString;
import com.welnefen.ads.internals.utils.network.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class EncryptedRequest extends UrlBuilder {
    private final String key;
    private final String secret;

    // Parameters sent encrypted inside the query parameter named by key.
    private final Map encryptedParams;

    public EncryptedRequest(String baseUrl, String key, String secret) throws UnsupportedEncodingException, MalformedURLException {
        super(baseUrl);
        this.key = key;
        this.secret = secret;
        this.encryptedParams = new HashMap();
        // Decrypts only when the base url already carries the parameter, so its earlier contents
        // are kept and later entries merge with them.
        if (getParams().containsKey(key)) {
            String queryString = Decryptor.decrypt((String) getParams().get(key), secret);
            encryptedParams.putAll(new QueryString(queryString).getParams());
        }
    }

    @Override
    public String build() throws UnsupportedEncodingException {
        String queryString = new QueryString(encryptedParams).toQueryString();
        String encryptedQueryString = Decryptor.encrypt(queryString, secret);
        addParam(key, encryptedQueryString);
        return super.build();
    }

    public EncryptedRequest addEncryptedParam(String name, Object value) {
        if (value == null) {
            // A null value is stored as an empty string, so the name still appears in the encoded
            // query.
            value = "";
        }
        encryptedParams.put(name, value.toString());
        return this;
    }
}
