/*
 * Checks the request signer through a real OkHttp call. The sign helper sends one form POST
 * through a client whose interceptor lets RequestSigner rebuild the request from the given header
 * map. The interceptor records the rebuilt request and answers with a canned 200, so nothing
 * reaches the network. One test signs twice with the same map and compares the headers. The other
 * drives the server-time counter from a stored launch timestamp.
 */
package com.meltetec.study.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorsavan.support.db.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    /** Signs one form request the way the app's clients do and returns what would be sent. */
    private Request sign(ConcurrentHashMap<String, String> headers) throws Exception {
        List<Request> sent = new ArrayList<>();
        // The interceptor never calls chain.proceed, so the URL's host is never contacted.
        // OkHttp's Response.Builder needs a request, protocol, code and message before build(), so
        // all four are set.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request signed = RequestSigner.instance.builderQueHeader(chain, headers).build();
            sent.add(signed);
            return new Response.Builder().request(signed).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create("{}", null)).build();
        }).build();
        // Fields are added out of name order (b before a), so the signer receives form fields in
        // non-alphabetical order.
        FormBody form = new FormBody.Builder().add("b", "2").add("a", "1").build();
        client.newCall(new Request.Builder().url("https://api.learning.example/x").post(form).build())
                .execute().close();
        // execute() returns only after the interceptor has run, so the list holds exactly the one
        // signed request.
        return sent.get(0);
    }

    @Test
    public void requestsCarryTheCommonHeadersAFreshRandomStringAndTheEncryptedSignature() throws Exception {
        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        headers.put("apptype", "studyapp_app20");
        Request first = sign(headers);
        Request second = sign(headers);

        assertEquals("studyapp_app20", first.header("apptype"));
        assertEquals(16, first.header("randomstring").length());
        // Two signings with the same map must differ here, so randomstring cannot simply be taken
        // from the shared header map.
        assertNotEquals(first.header("randomstring"), second.header("randomstring"));
        // one RSA-1024 block: 128 bytes, 172 Base64 characters
        assertEquals(172, first.header("privatedata").length());
        assertFalse(first.header("display").isEmpty());
        assertTrue(first.header("User-Agent").length() > 0);
    }

    @Test
    public void serverTimeCountsWholeSecondsSinceTheLaunchTime() {
        ConfigUtil.delete("launch_request_time");
        // With the stored launch time removed, the counter must read 0.
        assertEquals(0, RequestSigner.instance.getRequeTime());
        // A launch 90,500 ms ago must read 90, so the half second is dropped rather than rounded
        // up.
        ConfigUtil.save("launch_request_time", String.valueOf(System.currentTimeMillis() - 90_500));
        assertEquals(90, RequestSigner.instance.getRequeTime());
    }
}
