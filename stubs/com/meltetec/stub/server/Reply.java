/*
 * Part of the stand-in back end (StubServer): the answer envelope the app reads - entity/ResultBean
 * ({"result", "resultcode", "msg", "data"}) and, for studyapp.php, entity/Result (the same plus "errormsg").
 */
package com.meltetec.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public final class Reply {

    /** Success. */
    public static final int OK = 0;
    /** Refused (a wrong password or code, a missing field). */
    public static final int REFUSED = 1;
    /** Not signed in, or the sign-in has ended: the app treats 100 as "login expired". */
    public static final int NOT_SIGNED_IN = 100;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Reply() {
    }

    public static MockResponse ok(JsonElement data) {
        return envelope(true, OK, "", data);
    }

    public static MockResponse ok(JsonElement data, String msg) {
        return envelope(true, OK, msg, data);
    }

    public static MockResponse fail(int code, String msg) {
        return envelope(false, code, msg, JsonNull.INSTANCE);
    }

    public static MockResponse notSignedIn() {
        return fail(NOT_SIGNED_IN, "请先登录");
    }

    static MockResponse notFound(ApiCall call) {
        return envelope(false, 404, "no such call: " + call.file() + " m=" + call.param("m")
                + " c=" + call.param("c") + " a=" + call.param("a"), JsonNull.INSTANCE).setResponseCode(404);
    }

    private static MockResponse envelope(boolean result, int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        body.addProperty("resultcode", code);
        body.addProperty("msg", msg);
        if (!result) {
            body.addProperty("errormsg", msg);
        }
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }
}
