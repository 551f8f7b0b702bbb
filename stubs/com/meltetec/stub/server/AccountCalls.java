/*
 * Part of the stand-in back end (StubServer): the account calls of the login and account screens - password
 * reset and change, binding, changing and unbinding the phone number (with the clash when the number belongs
 * to another account), QQ and WeChat binding and login, account cancellation, real-name (face) and organisation
 * verification. Each is checked against the users of the data file and the codes the server has sent.
 */
package com.meltetec.stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

final class AccountCalls {

    private static final String API = "meltetec.php";
    /** resultcode of bindMobileByPhone when the number belongs to another account (BindCodeActivity). */
    private static final int BIND_CLASH = 8;
    /** resultcode of qqLoginByOpenId for an openid no account holds (QQLoginActivity). */
    private static final int QQ_UNBOUND = 201;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private AccountCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "mapi2", "login", "reset_password", call -> resetPassword(state, call));
        server.route("hrloo.php", "mapi2", "uc", "updatePwd", call -> changePassword(state, call));
        server.route(API, "mapi2", "uc", "bindMobileByPhone", call -> bindMobile(state, call));
        server.route(API, "mapi2", "uc", "unbind_mobile", call -> unbindMobile(state, call));
        server.route(API, "mapi2", "uc", "is_user_info", call -> userSummary(state, call));
        server.route(API, "mapi2", "login", "bind_qq", call -> bindQQ(state, call));
        server.route(API, "mapi2", "login", "Unbindqq", call -> unbindQQ(state, call));
        server.route(API, "mapi2", "login", "qqLoginByOpenId", call -> loginByQQ(state, call));
        server.route(API, "mapi2", "login", "unbind_wx", call -> unbindWeChat(state, call));
        server.route(API, "mapi2", "login", "bind_wx", call -> bindWeChat(state, call));
        server.route(API, "mapi2", "login", "wx_login", call -> loginByWeChat(state, call));
        server.route(API, "mapi2", "uc", "cancel_details", call -> cancelDetails(state, call));
        server.route(API, "mapi2", "uc", "save_cancel", call -> setCancel(state, call, 1));
        server.route(API, "mapi2", "uc", "closs_cancel", call -> setCancel(state, call, 0));
        server.route(API, "mapi2", "identify", "get_identify_status", call -> identifyStatus(state, call));
        server.route(API, "mapi2", "identify", "get_faceid_param", call -> faceParam(state, call));
        server.route(API, "mapi2", "identify", "get_faceid_check", call -> faceCheck(state, call));
        server.route(API, "mapi2", "uc", "faceid_check_unbind_mobile", call -> faceCheckByMobile(state, call));
        server.route(API, "mapi2", "identify", "org_identy", call -> orgIdentify(state, call));
    }

    private static MockResponse resetPassword(StubState state, ApiCall call) {
        String mobile = call.encryptedParam("mobile");
        String password = call.encryptedParam("newpwd");
        JsonObject user = state.userByMobile(mobile);
        if (user == null) {
            return Reply.fail(Reply.REFUSED, "该手机号未注册");
        }
        if (!state.smsCodeMatches(mobile.trim(), call.param("verifycode"))) {
            return Reply.fail(Reply.REFUSED, "验证码错误");
        }
        if (!validPassword(password)) {
            return Reply.fail(Reply.REFUSED, "密码需为6-20位");
        }
        state.useSmsCode(mobile.trim());
        user.addProperty("password", password);
        return Reply.ok(null, "密码已重置");
    }

    private static MockResponse changePassword(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String oldPassword = call.encryptedParam("oldpwd");
        String password = call.encryptedParam("newpwd");
        if (oldPassword == null || !oldPassword.equals(user.get("password").getAsString())) {
            return Reply.fail(Reply.REFUSED, "原密码错误");
        }
        if (password == null || !password.equals(call.encryptedParam("newpwd2"))) {
            return Reply.fail(Reply.REFUSED, "两次输入的密码不一致");
        }
        if (!validPassword(password)) {
            return Reply.fail(Reply.REFUSED, "密码需为6-20位");
        }
        user.addProperty("password", password);
        return Reply.ok(null, "密码修改成功");
    }

    /**
     * "bind" and "change" need the code sent to the number; a number held by another account answers the
     * clash (code 8) and is remembered for this client, and "change_bind" then moves it to the signed-in user.
     */
    private static MockResponse bindMobile(StubState state, ApiCall call) {
        int uid = call.uid();
        JsonObject user = state.user(uid);
        if (user == null) {
            return Reply.notSignedIn();
        }
        String mobile = call.param("mobile") == null ? null : call.param("mobile").trim();
        String type = call.param("type");
        if ("change_bind".equals(type)) {
            JsonObject clash = clashOf(state, call.cid());
            if (clash == null || !clash.get("mobile").getAsString().equals(mobile)) {
                return Reply.fail(Reply.REFUSED, "请先验证手机号");
            }
            JsonObject holder = state.userByMobile(mobile);
            if (holder != null) {
                holder.addProperty("mobile", "");
            }
            user.addProperty("mobile", mobile);
            state.list("bind_clashes").remove(clash);
            return Reply.ok(null, "换绑成功");
        }
        if (!state.smsCodeMatches(mobile, call.param("verify"))) {
            return Reply.fail(Reply.REFUSED, "验证码错误");
        }
        state.useSmsCode(mobile);
        JsonObject holder = state.userByMobile(mobile);
        if (holder != null && holder != user) {
            JsonObject clash = clashOf(state, call.cid());
            if (clash == null) {
                clash = new JsonObject();
                clash.addProperty("cid", call.cid());
                state.list("bind_clashes").add(clash);
            }
            clash.addProperty("mobile", mobile);
            JsonObject conflict = new JsonObject();
            conflict.add("is_bind_info", summary(holder));
            conflict.add("login_user_info", summary(user));
            return failWith(BIND_CLASH, "该手机号已绑定其他账号", conflict);
        }
        user.addProperty("mobile", mobile);
        return Reply.ok(null, "绑定成功");
    }

    private static MockResponse unbindMobile(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String mobile = user.get("mobile").getAsString();
        if (mobile.isEmpty() || !mobile.equals(call.param("mobile"))) {
            return Reply.fail(Reply.REFUSED, "手机号与当前账号不符");
        }
        if (!state.smsCodeMatches(mobile, call.param("verify"))) {
            return Reply.fail(Reply.REFUSED, "验证码错误");
        }
        state.useSmsCode(mobile);
        user.addProperty("mobile", "");
        return Reply.ok(null, "解绑成功");
    }

    private static MockResponse userSummary(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        return user == null ? Reply.notSignedIn() : Reply.ok(summary(user));
    }

    private static MockResponse bindQQ(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String openId = call.param("openid");
        if (openId == null || openId.isEmpty() || call.param("access_token") == null) {
            return Reply.fail(Reply.REFUSED, "QQ授权失败");
        }
        JsonObject holder = userByField(state, "qq", openId);
        if (holder != null && holder != user) {
            return Reply.fail(Reply.REFUSED, "该QQ已绑定其他账号");
        }
        user.addProperty("qq", openId);
        // the app keeps the answer as its user (AccountActivity.bindQq)
        return Reply.ok(StartCalls.userInfo(state, user), "绑定成功");
    }

    private static MockResponse unbindQQ(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        if (user.get("qq").getAsString().isEmpty()) {
            return Reply.fail(Reply.REFUSED, "未绑定QQ");
        }
        user.addProperty("qq", "");
        return Reply.ok(null, "解绑成功");
    }

    /** The user's QQ as the app reads it (AccountActivity): 已绑定 while an openid is bound, else empty. */
    static String qqStatus(JsonObject user) {
        return user.get("qq").getAsString().isEmpty() ? "" : "已绑定";
    }

    /** The same for WeChat: the account (the code WeChat handed the app stands for it here) in the user's wx. */
    static String wxStatus(JsonObject user) {
        return user.get("wx").getAsString().isEmpty() ? "" : "已绑定";
    }

    /** Binds the WeChat account to the signed-in user; refused (1: WXEntryActivity's tip) if another user holds it. */
    private static MockResponse bindWeChat(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String code = call.param("code");
        if (code == null || code.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "微信授权失败");
        }
        JsonObject holder = userByField(state, "wx", code);
        if (holder != null && holder != user) {
            return Reply.fail(Reply.REFUSED, "该微信已绑定其他账号");
        }
        user.addProperty("wx", code);
        return Reply.ok(null, "绑定成功");
    }

    /** Signs in the account the WeChat account is bound to; an unbound one is refused (the app shows the message). */
    private static MockResponse loginByWeChat(StubState state, ApiCall call) {
        String cid = call.cid();
        if (cid == null) {
            return Reply.fail(Reply.REFUSED, "请求签名无效");
        }
        String code = call.param("code");
        JsonObject user = code == null || code.isEmpty() ? null : userByField(state, "wx", code);
        if (user == null) {
            return Reply.fail(Reply.REFUSED, "该微信未绑定账号，请先用手机号登录后绑定");
        }
        return StartCalls.signIn(state, cid, user);
    }

    /**
     * Unbinds WeChat. When WeChat is the account's only way in (no phone, no QQ) the first call only asks
     * for a confirmation (resultcode 888, AccountActivity); is_force=1 unbinds all the same.
     */
    private static MockResponse unbindWeChat(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        if (user.get("wx").getAsString().isEmpty()) {
            return Reply.fail(Reply.REFUSED, "未绑定微信");
        }
        boolean onlyWay = user.get("mobile").getAsString().isEmpty() && user.get("qq").getAsString().isEmpty();
        if (onlyWay && call.intParam("is_force", 0) != 1) {
            JsonObject body = new JsonObject();
            body.addProperty("result", true);
            body.addProperty("resultcode", 888);
            body.addProperty("msg", "解绑后将无法登录此账号");
            body.add("data", com.google.gson.JsonNull.INSTANCE);
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(new GsonBuilder().disableHtmlEscaping().create().toJson(body));
        }
        user.addProperty("wx", "");
        return Reply.ok(null, "解绑成功");
    }

    /** Signs in the account the QQ openid is bound to (the same answer as the other logins); unbound: 201. */
    private static MockResponse loginByQQ(StubState state, ApiCall call) {
        String cid = call.cid();
        if (cid == null) {
            return Reply.fail(Reply.REFUSED, "请求签名无效");
        }
        String openId = call.param("openid");
        JsonObject user = openId == null || openId.isEmpty() ? null : userByField(state, "qq", openId);
        if (user == null) {
            // the app's answer for a QQ no account holds (QQLoginActivity)
            return Reply.fail(QQ_UNBOUND, "该QQ未绑定账号，请先用手机号登录后绑定");
        }
        return StartCalls.signIn(state, cid, user);
    }

    /** What the account holds, for the cancellation page (entity/user/LogoutBean). */
    private static MockResponse cancelDetails(StubState state, ApiCall call) {
        int uid = call.uid();
        JsonObject user = state.user(uid);
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickname", user.get("nickname").getAsString());
        data.addProperty("studentid", user.get("studentid").getAsString());
        data.addProperty("head_img", user.get("avatar_url").getAsString());
        data.addProperty("is_t_vip", state.vipStatus(uid) == 1 || state.vipStatus(uid) == 5);
        data.addProperty("vip_end_time", state.vipEndDate(uid));
        data.addProperty("total_favnum", count(state, "favorites", "uid", uid));
        data.addProperty("subscribe_num", count(state, "follows", "uid", uid));
        data.addProperty("coupon_num", count(state, "coupons", "uid", uid));
        data.addProperty("maodou_num", (int) user.get("maodou").getAsDouble());
        data.addProperty("studyday", java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.parse(user.get("regtime").getAsString()), java.time.LocalDate.now()));
        data.addProperty("zj_num", CreateCalls.created(state, "zj", uid).size());
        data.addProperty("wd_num", count(state, "questions", "uid", uid));
        data.addProperty("live_num", count(state, "lives", "uid", uid));
        // no series course (xlk), micro course (wk) or material (zl) in the state is anyone's: those stay 0
        JsonObject bean = new JsonObject();
        bean.addProperty("is_cancel", user.has("is_cancel") ? user.get("is_cancel").getAsInt() : 0);
        bean.add("user_data", data);
        return Reply.ok(bean);
    }

    /**
     * A waiting cancellation as the day it takes effect (the profile's cancel_date), as the mine tab and the account
     * screen read it; "" when none waits or there is no user.
     */
    static String cancelDate(JsonObject user) {
        JsonObject profile = user != null && user.has("profile") ? user.getAsJsonObject("profile") : new JsonObject();
        return profile.has("cancel_date") ? profile.get("cancel_date").getAsString() : "";
    }

    /**
     * A publish's account problem (entity/index/UserAbnormalEntity: the data file's message and the address that
     * explains it) for a user the data file marks is_user_abnormal; null for any other user.
     */
    static JsonObject abnormal(JsonObject user) {
        if (!user.has("is_user_abnormal") || user.get("is_user_abnormal").getAsInt() != 1) {
            return null;
        }
        JsonObject problem = new JsonObject();
        problem.addProperty("msg", user.get("abnormal_msg").getAsString());
        problem.addProperty("url", user.get("check_abnormal_url").getAsString());
        return problem;
    }

    /** 1: the cancellation is asked for (save_cancel, with the user's remark); 0: it is withdrawn. */
    private static MockResponse setCancel(StubState state, ApiCall call, int cancel) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject profile = MineCalls.profile(user);
        String date = cancelDate(user);
        int current = user.has("is_cancel") ? user.get("is_cancel").getAsInt() : 0;
        if (cancel == 0 && current == 0 && date.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "账号未申请注销");
        }
        user.addProperty("is_cancel", cancel);
        profile.addProperty("cancel_date", cancel == 1 ? java.time.LocalDate.now().plusDays(1).toString() : "");
        if (cancel == 1) {
            user.addProperty("cancel_remark", call.param("remark") == null ? "" : call.param("remark"));
        }
        return Reply.ok(null);
    }

    private static MockResponse identifyStatus(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        return user == null ? Reply.notSignedIn() : Reply.ok(identify(user));
    }

    /**
     * entity/user/IdentifyStatusBean, from what the user's face check (identity) and organisation request (org)
     * stored: status 2 once the real name is verified, else 0; org_status 3 with no request, else the request's
     * status (0 in review, 1 refused with the reviewer's reason, user_remark; 2 approved). Also userInfo's identify.
     */
    static JsonObject identify(JsonObject user) {
        JsonObject status = new JsonObject();
        JsonObject identity = user.has("identity") ? user.getAsJsonObject("identity") : null;
        status.addProperty("name", identity == null ? "" : identity.get("name").getAsString());
        status.addProperty("id_card_no", identity == null ? "" : masked(identity.get("id_card_no").getAsString()));
        status.addProperty("status", identity == null ? 0 : 2);
        status.addProperty("mobile", user.get("mobile").getAsString());
        JsonObject org = user.has("org") ? user.getAsJsonObject("org") : null;
        status.addProperty("org_status", org == null ? 3 : org.get("status").getAsInt());
        if (org != null) {
            status.addProperty("org_name", org.get("org_name").getAsString());
            status.addProperty("org_no", org.get("org_no").getAsString());
            status.addProperty("letter_url", org.get("letter").getAsString());
            status.addProperty("user_remark", org.has("remark") ? org.get("remark").getAsString() : "");
        }
        return status;
    }

    /**
     * Starts a face verification (entity/user/FaceParamBean) for a name and an ID card number, after the SMS
     * code of the number; the order is kept for the check.
     */
    private static MockResponse faceParam(StubState state, ApiCall call) {
        String mobile = call.encryptedParam("mobile");
        String name = call.encryptedParam("card_name");
        String idNo = call.encryptedParam("card_id_no");
        // source 2 is the check before a number is unbound (UnBindAccountVerifyActivity): the number must be
        // an account's, and the face check stands for the SMS code; the other checks need the code
        boolean unbindCheck = call.intParam("source", 0) == 2;
        if (mobile == null || (unbindCheck ? state.userByMobile(mobile) == null
                : !state.smsCodeMatches(mobile.trim(), call.param("verifycode")))) {
            return Reply.fail(Reply.REFUSED, unbindCheck ? "该手机号未注册" : "验证码错误");
        }
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(Reply.REFUSED, "请输入真实姓名");
        }
        if (!validIdNumber(idNo)) {
            return Reply.fail(Reply.REFUSED, "身份证号码有误");
        }
        if (!unbindCheck) {
            state.useSmsCode(mobile.trim());
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_no", "face" + state.nextId("face_orders"));
        order.addProperty("id", state.nextId("face_orders"));
        order.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("uid", call.uid());
        order.addProperty("mobile", mobile.trim());
        order.addProperty("name", name.trim());
        order.addProperty("id_card_no", idNo.toUpperCase());
        state.list("face_orders").add(order);
        JsonObject param = new JsonObject();
        // the app reads the face service's app id with the public key (CryptoUtils.decrypt)
        param.addProperty("app_id", state.crypto().encrypt("stand-in-face"));
        param.addProperty("faceId", "faceid-" + order.get("id").getAsInt());
        param.addProperty("licence", "stand-in-licence");
        param.add("nonce", order.get("nonce"));
        param.add("orderNo", order.get("order_no"));
        param.addProperty("sign", Integer.toHexString((order.get("order_no").getAsString()
                + order.get("nonce").getAsString()).hashCode()));
        param.addProperty("userid", String.valueOf(call.uid()));
        param.addProperty("version", "1.0.0");
        return Reply.ok(param);
    }

    /** The result of a face verification (entity/user/CheckFaceStatus); a passed one verifies the signed-in user. */
    private static MockResponse faceCheck(StubState state, ApiCall call) {
        JsonObject order = order(state, call.param("order_no"));
        if (order == null || (call.param("nonce") != null && !call.param("nonce").equals(order.get("nonce").getAsString()))) {
            return Reply.fail(Reply.REFUSED, "认证记录不存在");
        }
        JsonObject user = state.user(call.uid());
        if (user != null && order.get("uid").getAsInt() == call.uid()) {
            JsonObject identity = new JsonObject();
            identity.add("name", order.get("name"));
            identity.add("id_card_no", order.get("id_card_no"));
            user.add("identity", identity);
        }
        return Reply.ok(faceStatus(order));
    }

    /** The same for a number being unbound: the order must belong to that number. */
    private static MockResponse faceCheckByMobile(StubState state, ApiCall call) {
        JsonObject order = order(state, call.param("order_no"));
        if (order == null || !order.get("mobile").getAsString().equals(call.param("mobile"))) {
            return Reply.fail(Reply.REFUSED, "认证记录不存在");
        }
        return Reply.ok(faceStatus(order));
    }

    private static MockResponse orgIdentify(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String mobile = call.encryptedParam("mobile");
        if (mobile == null || !state.smsCodeMatches(mobile.trim(), call.param("verifycode"))) {
            return Reply.fail(Reply.REFUSED, "验证码错误");
        }
        String orgName = call.encryptedParam("org_name");
        String orgNo = call.encryptedParam("org_no");
        if (orgName == null || orgName.trim().isEmpty() || orgNo == null || !orgNo.trim().matches("[0-9A-Z]{18}")) {
            return Reply.fail(Reply.REFUSED, "请填写正确的机构名称和统一社会信用代码");
        }
        state.useSmsCode(mobile.trim());
        JsonObject org = new JsonObject();
        org.addProperty("org_name", orgName.trim());
        org.addProperty("org_no", orgNo.trim());
        org.addProperty("license", call.param("license") == null ? "" : call.param("license"));
        org.addProperty("letter", call.param("letter") == null ? "" : call.param("letter"));
        org.addProperty("status", 0);
        user.add("org", org);
        return Reply.ok(null, "提交成功");
    }

    private static JsonObject faceStatus(JsonObject order) {
        JsonObject status = new JsonObject();
        status.add("name", order.get("name"));
        status.addProperty("id_card_no", masked(order.get("id_card_no").getAsString()));
        status.addProperty("status", 2);
        return status;
    }

    private static JsonObject order(StubState state, String orderNo) {
        for (JsonElement item : state.list("face_orders")) {
            if (item.getAsJsonObject().get("order_no").getAsString().equals(orderNo)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** entity/account/BindUserInfo and LoginUserInfo (the same fields). */
    private static JsonObject summary(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("uid", user.get("uid"));
        info.add("studentid", user.get("studentid"));
        info.add("nickname", user.get("nickname"));
        info.addProperty("avatarver", user.get("avatar_url").getAsString());
        info.addProperty("maodou", user.get("maodou").getAsString());
        info.add("mobile", user.get("mobile"));
        return info;
    }

    private static JsonObject clashOf(StubState state, String cid) {
        for (JsonElement item : state.list("bind_clashes")) {
            if (item.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userByField(StubState state, String field, String value) {
        for (JsonElement item : state.list("users")) {
            JsonObject user = item.getAsJsonObject();
            if (value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static int count(StubState state, String list, String field, int uid) {
        int n = 0;
        for (JsonElement item : state.list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsInt() == uid) {
                n++;
            }
        }
        return n;
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** An 18-character resident ID number with its check character (GB 11643). */
    static boolean validIdNumber(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    private static String masked(String idNo) {
        return idNo.length() < 8 ? idNo : idNo.substring(0, 4) + "**********" + idNo.substring(idNo.length() - 4);
    }

    /** A refusal that carries data (Reply.fail carries none). */
    private static MockResponse failWith(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("resultcode", code);
        body.addProperty("msg", msg);
        body.addProperty("errormsg", msg);
        body.add("data", data);
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }
}
