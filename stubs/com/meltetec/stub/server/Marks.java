/*
 * Part of the stand-in back end (StubServer): the marks on people, one rule each, that every route sending rows
 * of people or their cards reads: the verified mark and the certification (an approved organisation request,
 * the user's "org" with status 2), the VIP mark (StubState's VIP status), the works count and the new-works
 * mark (the user's "articles", each with its "time"), the recently-online mark (the user's last sign-in,
 * "login_time") and the viewer's remark (the state's "remarks"). The windows of the two time marks are the
 * data file's "people_marks".
 */
package com.meltetec.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Marks {

    /** The certification kind of an organisation, as the cards pick its badge (entity/index/SmCert id 2). */
    private static final int ORG_CERT = 2;

    private Marks() {
    }

    /** The state of the user's organisation request: 0 in review, 1 refused, 2 approved; 3 with no request. */
    static int orgStatus(StubState state, int uid) {
        JsonObject user = state.user(uid);
        JsonObject org = user != null && user.has("org") ? user.getAsJsonObject("org") : null;
        return org == null ? 3 : org.get("status").getAsInt();
    }

    /** The verified mark (id_mark): the user's organisation request is approved. */
    static boolean verified(StubState state, int uid) {
        return orgStatus(state, uid) == 2;
    }

    /** The name of the user's approved organisation, or "" (sm_cert as a name, identity_status). */
    static String certName(StubState state, int uid) {
        return verified(state, uid) ? state.user(uid).getAsJsonObject("org").get("org_name").getAsString() : "";
    }

    /** What a Q&A row says of its author (identity_status): the approved organisation, else the user's position. */
    static String identity(StubState state, int uid) {
        JsonObject user = state.user(uid);
        if (verified(state, uid) || user == null || !user.has("profile")) {
            return certName(state, uid);
        }
        return MineCalls.profile(user).get("position").getAsString();
    }

    /** The certification of a card's author (entity/index/SmCert), or null when the user has none. */
    static JsonObject cert(StubState state, int uid) {
        if (!verified(state, uid)) {
            return null;
        }
        JsonObject cert = new JsonObject();
        cert.addProperty("id", ORG_CERT);
        cert.addProperty("name", certName(state, uid));
        return cert;
    }

    /** The VIP mark (vip_mark, is_vip): the user's VIP status is 1. */
    static boolean vip(StubState state, int uid) {
        return state.vipStatus(uid) == 1;
    }

    /** The user's works: their articles. */
    static int works(StubState state, int uid) {
        return MineCalls.count(state.list("articles"), "uid", uid);
    }

    /** The new-works mark: one of the user's works is dated within people_marks.new_works_days. */
    static boolean newWorks(StubState state, int uid) {
        long since = now() - days(state, "new_works_days") * 86400L;
        for (JsonElement item : state.list("articles")) {
            JsonObject a = item.getAsJsonObject();
            if (a.get("uid").getAsInt() == uid && a.has("time") && a.get("time").getAsLong() >= since) {
                return true;
            }
        }
        return false;
    }

    /** The recently-online mark (1): the user signed in within people_marks.recent_login_days; else 0. */
    static int recentLogin(StubState state, int uid) {
        JsonObject user = state.user(uid);
        long since = now() - days(state, "recent_login_days") * 86400L;
        return user != null && user.has("login_time") && user.get("login_time").getAsLong() >= since ? 1 : 0;
    }

    /** The name the viewer gave the user (update_uc_remark), or "". */
    static String remark(StubState state, int viewer, int uid) {
        JsonObject r = MineCalls.find(state.list("remarks"), "uid", viewer, "to_uid", uid);
        return r == null ? "" : r.get("remark").getAsString();
    }

    /** A row of a person (entity/samecity/SameCityEntity, entity/chat/MsgRecommendBean) gets the user's marks. */
    static void addTo(JsonObject row, StubState state, int uid) {
        row.addProperty("vip_mark", vip(state, uid));
        row.addProperty("id_mark", verified(state, uid));
        row.addProperty("total_works_num", works(state, uid));
        row.addProperty("is_new_works", newWorks(state, uid));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long days(StubState state, String key) {
        return state.data().getAsJsonObject("people_marks").get(key).getAsLong();
    }
}
