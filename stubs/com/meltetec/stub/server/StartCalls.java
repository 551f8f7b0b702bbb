/*
 * Part of the stand-in back end (StubServer): the calls the app makes from its start - the app config
 * (sys appConf), the scene config, user info, VIP status, unread counts, the update check - and signing in
 * and out: SMS codes, login by password and by code against the data file's users, logout.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * Registers on the server the handlers for the calls the app makes at start-up and for signing in
 * and out, each reading the shared StubState and answering through Reply. Replies are built from
 * the data file's objects, with whole objects deep-copied so that a reply cannot alter the shared
 * data, plus counts gathered by scanning the state's lists for the caller's uid. Login by code
 * depends on order: sendCode stores a code for the number, the login checks it with
 * smsCodeMatches, registers an unknown number as a new user whose uid is one above the largest
 * held (at least 10001), and only then spends the code with useSmsCode. Both logins refuse a
 * request without a cid before any other check, and on success end in signIn, which binds that cid
 * to the user's uid in the state.
 */
final class StartCalls {

    private static final String API = "meltetec.php";

    private StartCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "app", "sys", "appConf", call -> appConf(state));
        server.route(API, "mapi2", "social", "get_scene_config",
                call -> Reply.ok(state.data().getAsJsonObject("scene_config").deepCopy()));
        server.route(API, "mapi2", "uc", "userInfo", call -> ownInfo(state, call));
        server.route("studyapp.php", "mapi2", "uc", "userInfo", call -> publicInfo(state, call));
        server.route(API, "mapi2", "vip", "vip_status", call -> vipStatus(state, call));
        server.route(API, "mapi2", "user", "stat_count", call -> statCount(state, call));
        server.route(API, "mapi2", "msg", "getMsgUnread", call -> msgUnread(state, call));
        server.route(API, "mapi2", "app", "checkUpgrade", call -> checkUpgrade(state, call));

        server.route(API, "mapi2", "login", "sendVerifyMsg", call -> sendCode(state, call.param("mobile"), false));
        server.route(API, "app", "uc", "send_voice_verify", call -> sendCode(state, call.param("mobile"), false));
        server.route(API, "mapi2", "login", "send_verify_code",
                call -> sendCode(state, call.encryptedParam("account"), true));
        server.route(API, "mapi2", "login", "checkMsgVerifyCode", call ->
                state.smsCodeMatches(call.encryptedParam("mobile"), call.param("verifycode"))
                        ? Reply.ok(null) : Reply.fail(Reply.REFUSED, "验证码错误"));
        server.route(API, "mapi2", "login", "handsetLogin",
                call -> loginByCode(state, call, call.param("mobile"), call.param("verifycode")));
        server.route(API, "mapi2", "login", "login_by_verify_code",
                call -> loginByCode(state, call, call.encryptedParam("mobile"), call.param("verify_code")));
        server.route(API, "mapi2", "login", "login_by_password", call -> loginByPassword(state, call));
        server.route(API, "mapi2", "login", "logout", call -> logout(state, call));
    }

    private static MockResponse appConf(StubState state) {
        JsonObject conf = state.data().getAsJsonObject("app_conf").deepCopy();
        // the app keeps the offset between its clock and this one (launch_request_time)
        conf.addProperty("time", System.currentTimeMillis() / 1000);
        return Reply.ok(conf);
    }

    /** The signed-in user's own profile (entity/UserActualInfo). */
    private static MockResponse ownInfo(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject info = profile(state, user);
        info.addProperty("mobile", user.get("mobile").getAsString());
        info.addProperty("maodou", user.get("maodou").getAsDouble());
        info.addProperty("download_num", user.get("download_num").getAsInt());
        info.addProperty("qq", AccountCalls.qqStatus(user));
        info.addProperty("wx_bind", AccountCalls.wxStatus(user));
        // the account screen's real-name row (AccountActivity) reads the verification from here
        info.add("identify", AccountCalls.identify(user));
        // and its cancellation row a pending cancellation, as the day it takes effect
        info.addProperty("cancel_date", AccountCalls.cancelDate(user));
        // and its 账号异常 banner an account problem, with the address that explains it
        JsonObject problem = AccountCalls.abnormal(user);
        info.addProperty("is_user_abnormal", problem == null ? 0 : 1);
        info.addProperty("check_abnormal_url", problem == null ? "" : problem.get("url").getAsString());
        return Reply.ok(info);
    }

    /** Another user's public profile, by uid (studyapp.php, ApiClient.getUserInfo). */
    private static MockResponse publicInfo(StubState state, ApiCall call) {
        JsonObject user = state.user(call.intParam("uid", 0));
        if (user == null) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        return Reply.ok(profile(state, user));
    }

    private static JsonObject profile(StubState state, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("studentid", user.get("studentid").getAsLong());
        info.addProperty("nickname", user.get("nickname").getAsString());
        info.addProperty("avatarver", user.get("avatar_url").getAsString());
        info.addProperty("description", user.get("description").getAsString());
        info.addProperty("gender", user.get("gender").getAsInt());
        info.addProperty("regtime", user.get("regtime").getAsString());
        info.addProperty("vip_status", state.vipStatus(uid));
        return info;
    }

    private static MockResponse vipStatus(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        JsonObject status = new JsonObject();
        status.addProperty("vip_status", user == null ? 0 : state.vipStatus(call.uid()));
        status.addProperty("download_num", user == null ? 0 : user.get("download_num").getAsInt());
        return Reply.ok(status);
    }

    /** The counts on the "mine" page (entity/user/MsgNumBean); a visitor's are all nought. */
    private static MockResponse statCount(StubState state, ApiCall call) {
        int uid = call.uid();
        JsonObject user = state.user(uid);
        JsonObject counts = new JsonObject();
        counts.addProperty("maodou", user == null ? 0 : user.get("maodou").getAsDouble());
        counts.addProperty("follow_num", String.valueOf(count(state.list("follows"), "uid", uid)));
        counts.addProperty("fans_num", String.valueOf(count(state.list("follows"), "follow_uid", uid)));
        counts.addProperty("favorite_num", String.valueOf(count(state.list("favorites"), "uid", uid)));
        counts.addProperty("footprint_num", String.valueOf(footprints(state, uid)));
        int unpaid = 0;
        for (JsonElement order : state.list("orders")) {
            JsonObject o = order.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && !o.get("paid").getAsBoolean()) {
                unpaid++;
            }
        }
        counts.addProperty("unpaid_order", unpaid);
        counts.addProperty("coupon_num", count(state.list("coupons"), "uid", uid));
        counts.addProperty("gift_card_num", count(state.list("gift_cards"), "uid", uid));
        counts.addProperty("cart_num", count(state.list("cart"), "uid", uid));
        counts.add("new_notice", notices(state, call));
        // a pending account cancellation (the mine tab offers to withdraw it)
        counts.addProperty("cancel_date", AccountCalls.cancelDate(user));
        counts.add("wd_list", invitations(state, uid));
        // the promoter section: shown by the settings; a promoter (the user's "fx") sees their amounts
        JsonObject fx = state.data().getAsJsonObject("mine").getAsJsonObject("fx");
        JsonObject promoter = user != null && user.has("fx") ? user.getAsJsonObject("fx") : null;
        counts.addProperty("is_show_fx", fx.get("is_show_fx").getAsBoolean());
        counts.addProperty("rebates", fx.get("rebates").getAsString());
        counts.addProperty("is_fx", promoter != null && promoter.get("is_fx").getAsBoolean());
        counts.addProperty("avail_approval_fee", promoter == null ? "" : promoter.get("avail_approval_fee").getAsString());
        counts.addProperty("today_income", promoter == null ? "" : promoter.get("today_income").getAsString());
        counts.add("lottery_button", state.data().getAsJsonObject("mine").getAsJsonObject("lottery_button").deepCopy());
        return Reply.ok(counts);
    }

    /** The update notice (entity/RedPoint) while the data file's version is above the calling app's (its versionname header). */
    private static JsonArray notices(StubState state, ApiCall call) {
        JsonArray notices = new JsonArray();
        JsonObject update = state.data().getAsJsonObject("app_update");
        if (update != null && newer(update.get("ver").getAsString(), String.valueOf(call.header("versionname")))) {
            JsonObject notice = new JsonObject();
            notice.addProperty("type", "update");
            notice.addProperty("num", 1);
            notices.add(notice);
        }
        return notices;
    }

    /** The items the user opened or stayed on (behaviours 2 and 7), each counted once. */
    private static int footprints(StubState state, int uid) {
        java.util.Set<String> items = new java.util.HashSet<>();
        for (JsonElement item : state.list("behaviors")) {
            JsonObject b = item.getAsJsonObject();
            int type = b.get("bhv_type").getAsInt();
            if (b.get("uid").getAsInt() == uid && (type == 2 || type == 7)) {
                items.add(b.get("item_type").getAsString() + "/" + b.get("item_id").getAsString());
            }
        }
        return items.size();
    }

    /**
     * The questions the user is asked to answer (entity/user/AnswerList): other users' questions that the user
     * has not answered (commented on), newest first, each as wd_list gives it, with the asker's avatar.
     */
    private static JsonArray invitations(StubState state, int uid) {
        java.util.List<JsonObject> open = new java.util.ArrayList<>();
        for (JsonElement item : state.list("questions")) {
            JsonObject q = item.getAsJsonObject();
            int id = q.get("id").getAsInt();
            boolean answered = MineCalls.find(state.list("comments"), "tid", id, "uid", uid) != null;
            if (uid != 0 && q.get("uid").getAsInt() != uid && !answered) {
                open.add(q);
            }
        }
        open.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject q : open) {
            JsonObject asker = state.user(q.get("uid").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("gid", "0");
            o.addProperty("uid", String.valueOf(q.get("uid").getAsInt()));
            o.addProperty("subject", q.get("title").getAsString());
            o.addProperty("p_uid_head", asker == null ? "" : asker.get("avatar_url").getAsString());
            o.addProperty("jump_url", "https://www.studyapp.example/wd/" + q.get("id").getAsInt() + ".html");
            list.add(o);
        }
        return list;
    }

    /**
     * Unread counts (entity/index/FollowDynamicMsg): focus = events of followed users after max_read_id,
     * total = unread messages to the user.
     */
    private static MockResponse msgUnread(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        int readId = call.intParam("max_read_id", 0);
        int focus = 0;
        for (JsonElement item : state.list("events")) {
            JsonObject event = item.getAsJsonObject();
            if (event.get("id").getAsInt() > readId && follows(state, uid, event.get("uid").getAsInt())) {
                focus++;
            }
        }
        int total = 0;
        for (JsonElement item : state.list("messages")) {
            JsonObject message = item.getAsJsonObject();
            if (message.get("to_uid").getAsInt() == uid && !message.get("read").getAsBoolean()) {
                total++;
            }
        }
        JsonObject unread = new JsonObject();
        unread.addProperty("focus", focus);
        unread.addProperty("total", total);
        return Reply.ok(unread);
    }

    /** A newer version (entity/AppUpdateEntity) only when the data file's (ver) is above the app's (appver, "A1.0.0"). */
    private static MockResponse checkUpgrade(StubState state, ApiCall call) {
        JsonObject update = state.data().getAsJsonObject("app_update");
        if (update == null || !newer(update.get("ver").getAsString(), String.valueOf(call.param("appver")))) {
            return Reply.fail(Reply.REFUSED, "已是最新版本");
        }
        return Reply.ok(update.deepCopy());
    }

    /** Whether dotted version a is above b, part by part (the digits of each part). */
    private static boolean newer(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static MockResponse sendCode(StubState state, String mobile, boolean registeredOnly) {
        if (registeredOnly && mobile != null && mailbox(state, mobile.trim())) {
            // an account's mailbox: the code goes by mail (entity/user/VerifyCodeResultBean: type 2, to this address)
            state.sendSmsCode(mobile.trim());
            JsonObject sent = new JsonObject();
            sent.addProperty("type", 2);
            sent.addProperty("account", mobile.trim());
            return Reply.ok(sent, "验证码已发送");
        }
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            return Reply.fail(Reply.REFUSED, "请输入正确的手机号");
        }
        if (registeredOnly && state.userByMobile(mobile) == null) {
            return Reply.fail(Reply.REFUSED, "该手机号未注册");
        }
        state.sendSmsCode(mobile.trim());
        if (registeredOnly) {
            // the account's code went by SMS (entity/user/VerifyCodeResultBean: type 1, to this number)
            JsonObject sent = new JsonObject();
            sent.addProperty("type", 1);
            sent.addProperty("account", mobile.trim());
            return Reply.ok(sent, "验证码已发送");
        }
        return Reply.ok(null, "验证码已发送");
    }

    /** Whether the address is a user's mailbox (the data file's email). */
    private static boolean mailbox(StubState state, String address) {
        for (JsonElement item : state.list("users")) {
            JsonObject user = item.getAsJsonObject();
            if (user.has("email") && user.get("email").getAsString().equals(address)) {
                return true;
            }
        }
        return false;
    }

    private static MockResponse loginByCode(StubState state, ApiCall call, String mobile, String code) {
        String cid = call.cid();
        if (cid == null) {
            return Reply.fail(Reply.REFUSED, "请求签名无效");
        }
        if (!state.smsCodeMatches(mobile, code)) {
            return Reply.fail(Reply.REFUSED, "验证码错误");
        }
        JsonObject user = state.userByMobile(mobile);
        if (user == null) {
            user = register(state, mobile.trim());
        }
        state.useSmsCode(mobile);
        return signIn(state, cid, user);
    }

    /**
     * A new user for an unknown number (the code screen's 注册或登录): no password, nothing bought or bound yet,
     * the data file's default avatar.
     */
    private static JsonObject register(StubState state, String mobile) {
        int uid = 10000;
        for (JsonElement item : state.list("users")) {
            uid = Math.max(uid, item.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", ++uid);
        user.addProperty("studentid", 20250000L + uid);
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        user.addProperty("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.addProperty("avatar_url", state.data().get("default_avatar").getAsString());
        user.addProperty("description", "");
        user.addProperty("gender", 0);
        user.addProperty("maodou", 0);
        user.addProperty("download_num", 0);
        user.addProperty("qq", "");
        user.addProperty("wx", "");
        user.addProperty("regtime", java.time.LocalDate.now().toString());
        state.list("users").add(user);
        return user;
    }

    private static MockResponse loginByPassword(StubState state, ApiCall call) {
        String cid = call.cid();
        if (cid == null) {
            return Reply.fail(Reply.REFUSED, "请求签名无效");
        }
        JsonObject user = state.userByMobile(call.encryptedParam("username"));
        String password = call.encryptedParam("password");
        if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
            return Reply.fail(Reply.REFUSED, "账号或密码错误");
        }
        return signIn(state, cid, user);
    }

    /** Binds the client to the user and answers entity/UserInfo. */
    static MockResponse signIn(StubState state, String cid, JsonObject user) {
        state.signIn(cid, user.get("uid").getAsInt());
        return Reply.ok(userInfo(state, user));
    }

    /** The user as entity/UserInfo reads it (the logins' answer, and bind_qq's). */
    static JsonObject userInfo(StubState state, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("studentid", user.get("studentid").getAsLong());
        info.addProperty("nickname", user.get("nickname").getAsString());
        info.addProperty("avatar_url", user.get("avatar_url").getAsString());
        info.addProperty("mobile", user.get("mobile").getAsString());
        info.addProperty("maodou", user.get("maodou").getAsDouble());
        info.addProperty("download_num", user.get("download_num").getAsInt());
        info.addProperty("vip_status", state.vipStatus(uid));
        info.addProperty("qq", AccountCalls.qqStatus(user));
        info.addProperty("wx_bind", AccountCalls.wxStatus(user));
        info.addProperty("is_new", false);
        info.addProperty("open_url", "");
        return info;
    }

    /** Ends the client's session; with none there is nothing to end, and that succeeds too. */
    private static MockResponse logout(StubState state, ApiCall call) {
        String cid = call.cid();
        if (cid != null && state.sessionUid(cid) != 0) {
            state.signOut(cid);
        }
        return Reply.ok(null);
    }

    private static boolean follows(StubState state, int uid, int other) {
        for (JsonElement item : state.list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("uid").getAsInt() == uid && follow.get("follow_uid").getAsInt() == other) {
                return true;
            }
        }
        return false;
    }

    private static int count(JsonArray list, String field, int uid) {
        int n = 0;
        for (JsonElement item : list) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsInt() == uid) {
                n++;
            }
        }
        return n;
    }
}
