/*
 * Part of the stand-in back end (StubServer): one request as the server reads it - the script file, the
 * query and form parameters, the fields the app encrypts, and the device (cid) and signed-in user it comes from.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiCall {

    private final RecordedRequest request;
    private final StubState state;
    private final HttpUrl url;
    private final Map<String, String> params = new LinkedHashMap<>();

    ApiCall(RecordedRequest request, StubState state) {
        this.request = request;
        this.state = state;
        this.url = request.getRequestUrl();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            String body = request.getBody().clone().readUtf8();
            // the form body read as a query gives the same decoding (+ and %XX)
            HttpUrl form = HttpUrl.get("https://form.invalid/?" + body);
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
    }

    public RecordedRequest request() {
        return request;
    }

    /** The script the path names, e.g. "meltetec.php"; "" for the root. */
    public String file() {
        if (url == null || url.pathSegments().isEmpty()) {
            return "";
        }
        return url.pathSegments().get(url.pathSegments().size() - 1);
    }

    public String host() {
        return url == null ? "" : url.host();
    }

    public String header(String name) {
        return request.getHeader(name);
    }

    /** A query or form parameter, null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int absent) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return absent;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    /**
     * A field the app encrypts (RequestSigner.encryRequInfo: {"time":..,"data":..} under the RSA key), read
     * back with the stand-in's private key; null when absent or not readable.
     */
    public String encryptedParam(String name) {
        JsonObject json = state.crypto().decryptJson(params.get(name));
        if (json == null || !json.has("data") || json.get("data").isJsonNull()) {
            return null;
        }
        return json.get("data").getAsString();
    }

    /** The client id inside the signed privatedata header; null when there is none or it can't be read. */
    public String cid() {
        JsonObject json = state.crypto().decryptJson(header("privatedata"));
        if (json == null || !json.has("cid") || json.get("cid").isJsonNull()) {
            return null;
        }
        return json.get("cid").getAsString();
    }

    /** The user signed in on this client, or 0. */
    public int uid() {
        String cid = cid();
        return cid == null ? 0 : state.sessionUid(cid);
    }

    static JsonObject parseObject(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
