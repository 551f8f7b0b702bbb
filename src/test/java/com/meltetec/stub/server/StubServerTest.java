package com.meltetec.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's API host name reaches the stand-in over HTTPS that a default client trusts, and sign-in checks
 * the data file's passwords (fields encrypted the way the app's RequestSigner does).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @Rule
    public final StubServerRule rule = new StubServerRule();

    private final OkHttpClient client = new OkHttpClient();

    @Test
    public void appConfHandsOutTheStandInsUrls() throws Exception {
        JsonObject reply = call("meltetec.php?m=app&c=sys&a=appConf", new FormBody.Builder().build(), null);
        assertTrue(reply.get("result").getAsBoolean());
        JsonObject urls = reply.getAsJsonObject("data").getAsJsonObject("url");
        assertEquals("wss://websocket.studyapp.example/chat", urls.get("webscoket").getAsString());
    }

    @Test
    public void passwordLoginChecksThePasswordAndSignsTheClientIn() throws Exception {
        JsonObject wrong = login("13800000001", "nope");
        assertFalse(wrong.get("result").getAsBoolean());
        assertEquals(0, rule.state().sessionUid("device-1"));

        JsonObject right = login("13800000001", "study123");
        assertTrue(right.get("result").getAsBoolean());
        assertEquals(10001, right.getAsJsonObject("data").get("uid").getAsInt());
        JsonObject info = call("meltetec.php?m=mapi2&c=uc&a=userInfo", null, "device-1");
        assertEquals("Lin Wei", info.getAsJsonObject("data").get("nickname").getAsString());
        assertEquals(0, info.getAsJsonObject("data").get("vip_status").getAsInt());
    }

    private JsonObject login(String user, String password) throws Exception {
        FormBody form = new FormBody.Builder()
                .add("username", encrypt(field(user)))
                .add("password", encrypt(field(password)))
                .build();
        return call("meltetec.php?m=mapi2&c=login&a=login_by_password", form, "device-1");
    }

    private JsonObject call(String path, FormBody form, String cid) throws Exception {
        Request.Builder request = new Request.Builder().url("https://api.studyapp.example/" + path);
        if (form != null) {
            request.post(form);
        }
        if (cid != null) {
            JsonObject signed = new JsonObject();
            signed.addProperty("cid", cid);
            signed.addProperty("sign", "0");
            request.header("privatedata", encrypt(signed.toString()));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String field(String value) {
        JsonObject json = new JsonObject();
        json.addProperty("time", 0);
        json.addProperty("data", value);
        return json.toString();
    }

    private String encrypt(String text) throws Exception {
        String key = rule.state().data().getAsJsonObject("rsa").get("public_key").getAsString();
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }
}
