/*
 * Part of the stand-in back end (StubServer): its state, in memory. It starts as a copy of data.json and
 * holds what the requests change: the collections of the data file, who is signed in on which client (cid),
 * the SMS codes sent, and each user's VIP status (0, not VIP, unless a test sets it) with its end date.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class StubState {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, Integer> vipStatus = new HashMap<>();
    private final Map<Integer, String> vipEnd = new HashMap<>();
    private JsonObject data;
    private StubCrypto crypto;

    StubState() {
        reset();
    }

    public synchronized void reset() {
        data = JsonParser.parseString(String.join("\n", StubServer.readResourceLines("data.json")))
                .getAsJsonObject();
        crypto = new StubCrypto(data.getAsJsonObject("rsa").get("private_key").getAsString());
        sessions.clear();
        smsCodes.clear();
        vipStatus.clear();
        vipEnd.clear();
    }

    public synchronized JsonObject data() {
        return data;
    }

    public StubCrypto crypto() {
        return crypto;
    }

    /** A collection of the data file; an empty one is added when the file has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** One past the largest "id" in the collection. */
    public synchronized int nextId(String name) {
        int max = 0;
        for (JsonElement item : list(name)) {
            JsonObject o = item.getAsJsonObject();
            if (o.has("id")) {
                max = Math.max(max, o.get("id").getAsInt());
            }
        }
        return max + 1;
    }

    public synchronized JsonObject user(int uid) {
        for (JsonElement item : list("users")) {
            if (item.getAsJsonObject().get("uid").getAsInt() == uid) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose mobile number is the account. */
    public synchronized JsonObject userByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (JsonElement item : list("users")) {
            JsonObject user = item.getAsJsonObject();
            if (mobile.trim().equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Binds the client to the user, and keeps the time of the sign-in on the user ("login_time", seconds). */
    public synchronized void signIn(String cid, int uid) {
        sessions.put(cid, uid);
        JsonObject user = user(uid);
        if (user != null) {
            user.addProperty("login_time", System.currentTimeMillis() / 1000);
        }
    }

    public synchronized void signOut(String cid) {
        sessions.remove(cid);
    }

    public synchronized int sessionUid(String cid) {
        Integer uid = sessions.get(cid);
        return uid == null ? 0 : uid;
    }

    /** Makes a new 6-digit code for the number and keeps it; it replaces any code sent before. */
    public synchronized String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code sent to the number (what its phone shows), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized boolean smsCodeMatches(String mobile, String code) {
        return mobile != null && code != null && code.equals(smsCodes.get(mobile));
    }

    /** A code signs in once. */
    public synchronized void useSmsCode(String mobile) {
        smsCodes.remove(mobile);
    }

    public synchronized int vipStatus(int uid) {
        Integer status = vipStatus.get(uid);
        return status == null ? 0 : status;
    }

    /** For a test's own call only: the server itself never makes anyone VIP. */
    public synchronized void setVipStatus(int uid, int status) {
        vipStatus.put(uid, status);
    }

    /** The same, with the day the membership ends (yyyy-MM-dd). */
    public synchronized void setVipStatus(int uid, int status, String endDate) {
        vipStatus.put(uid, status);
        vipEnd.put(uid, endDate);
    }

    /** The day the user's membership ends, "" when none was set. */
    public synchronized String vipEndDate(int uid) {
        String end = vipEnd.get(uid);
        return end == null ? "" : end;
    }
}
