/*
 * Part of the stand-in back end (StubServer): payment and the wallet. An order's pay page (its detail and the
 * ways to pay), starting a payment (Alipay or WeChat Pay: the server hands out the payment parameters and
 * records the attempt, but nothing here ever reports money received, so such an order stays unpaid; paying
 * in maodou is done by the server itself, from the user's balance, and buys the order's class if its product
 * is one), asking whether a payment went through,
 * the maodou recharge options and starting a recharge (unpaid, as any Alipay/WeChat payment), tips in
 * maodou (refused when the payer's balance is short; the receiver's tips are what can be cashed out), and
 * cash-out (the info, the quote for an amount after tax, the payee account, and the application, which
 * needs the SMS code sent to the user's mobile and freezes the maodou it cashes).
 * Data: "orders", "pay" (settings), "wallets"; what requests change: "pay_attempts", "pay_queries", "recharges",
 * "rewards", "cash_out_applies", "class_purchases", the orders' "paid", the users' maodou and the wallets.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class PayCalls {

    private static final String API = "meltetec.php";
    private static final String OLD_API = "studyapp.php";
    private static final int ALIPAY = 1;
    private static final int WEIXIN = 2;
    private static final int MAODOU = 3;
    /** PayQuery.code: 100 paid, 99 failed, anything else still waiting. */
    private static final int QUERY_PAID = 100;
    private static final int QUERY_WAITING = 0;

    private PayCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(OLD_API, "mapi2", "pay", "pay_detail", call -> payDetail(state, call));
        server.route(OLD_API, "mapi2", "pay", "start_pay", call -> startOrderPay(state, call));
        server.route(OLD_API, "mapi2", "pay", "query", call -> query(state, call));
        server.route(API, "mapi2", "pay", "recharge_maodou_options", call -> rechargeOptions(state));
        server.route(API, "mapi2", "pay", "start_pay", call -> startRecharge(state, call));
        server.route(API, "mapi2", "uc", "admire", call -> reward(state, call));
        server.route(API, "mapi2", "cash_out", "info", call -> cashOutInfo(state, call));
        server.route(API, "mapi2", "cash_out", "rechange_amount", call -> cashOutQuote(state, call));
        server.route(API, "mapi2", "cash_out", "set_account", call -> setAccount(state, call));
        server.route(API, "mapi2", "cash_out", "save_apply", call -> saveApply(state, call));
    }

    private static JsonObject settings(StubState state) {
        return state.data().getAsJsonObject("pay");
    }

    private static JsonObject order(StubState state, int uid, String orderId) {
        for (JsonElement item : state.list("orders")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("order_id").getAsString().equals(orderId) && o.get("uid").getAsInt() == uid) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject payTypeRow(String name, double fee, int maodou, double balance) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("WIDtotal_fee", fee);
        row.addProperty("maodou_num", maodou);
        row.addProperty("account_maodou_num", (int) balance);
        return row;
    }

    private static MockResponse payDetail(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        JsonObject order = order(state, uid, String.valueOf(call.param("order_id")));
        if (order == null) {
            return Reply.fail(Reply.REFUSED, "订单不存在");
        }
        if (order.get("paid").getAsBoolean()) {
            return Reply.fail(Reply.REFUSED, "订单已支付");
        }
        double fee = order.get("fee").getAsDouble();
        JsonObject detail = new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("shuangpin_count", order.get("count").getAsInt());
        o.addProperty("WIDsubject", order.get("subject").getAsString());
        o.addProperty("WIDtotal_fee", fee);
        o.addProperty("WIDout_trade_no", order.get("order_id").getAsString());
        o.addProperty("productid", order.get("productid").getAsString());
        o.addProperty("description", "");
        o.addProperty("dateline", order.get("dateline").getAsLong());
        o.addProperty("detailurl", order.get("detailurl").getAsString());
        o.addProperty("successurl", order.get("successurl").getAsString());
        detail.add("order", o);
        detail.addProperty("order_expire", settings(state).get("order_expire").getAsInt());
        detail.addProperty("successurl", order.get("successurl").getAsString());
        detail.addProperty("zero_pay", fee <= 0);
        if (fee <= 0) {
            // an order of a free item is paid as its page opens
            order.addProperty("paid", true);
        }
        JsonArray types = new JsonArray();
        double balance = state.user(uid).get("maodou").getAsDouble();
        types.add(payTypeRow("alipay", fee, 0, balance));
        types.add(payTypeRow("weixin", fee, 0, balance));
        types.add(payTypeRow("maodou", fee, maodouFor(state, fee), balance));
        detail.add("pay_type", types);
        return Reply.ok(detail);
    }

    /** What an amount of money costs in maodou (the recharge ratio: maodou per yuan). */
    private static int maodouFor(StubState state, double money) {
        return (int) Math.ceil(money * settings(state).get("ratio").getAsDouble());
    }

    private static String newTradeNo(StubState state) {
        return String.format(Locale.ROOT, "T%08d", state.list("pay_attempts").size() + state.list("recharges").size() + 1);
    }

    private static JsonObject recordAttempt(StubState state, int uid, String orderId, int payType, double fee) {
        JsonObject attempt = new JsonObject();
        attempt.addProperty("out_trade_no", newTradeNo(state));
        attempt.addProperty("order_id", orderId);
        attempt.addProperty("uid", uid);
        attempt.addProperty("pay_type", payType);
        attempt.addProperty("fee", fee);
        state.list("pay_attempts").add(attempt);
        return attempt;
    }

    /**
     * Only app_id, seller_id, out_trade_no, total_amount and subject are set here, all at top
     * level. An order string from the Alipay open platform is signed. It carries method, charset,
     * sign_type, timestamp, version and sign, and puts the trade fields inside biz_content. The
     * Alipay SDK therefore cannot start a real payment from this string.
     */
    private static String alipayOrderString(StubState state, String tradeNo, double fee, String subject) {
        JsonObject pay = settings(state);
        return "app_id=" + pay.get("alipay_app_id").getAsString()
                + "&seller_id=" + pay.get("alipay_seller_id").getAsString()
                + "&out_trade_no=" + tradeNo
                + "&total_amount=" + String.format(Locale.ROOT, "%.2f", fee)
                + "&subject=" + subject;
    }

    private static JsonObject weixinParams(StubState state, String tradeNo) {
        JsonObject pay = settings(state);
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", pay.get("weixin_app_id").getAsString());
        wx.addProperty("partnerid", pay.get("weixin_partner_id").getAsString());
        // The prepay id is built from the trade number here. WeChat Pay issues the real one from
        // its unified order call.
        wx.addProperty("prepayid", "wx" + tradeNo);
        wx.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The nonce and the sign are Java string hash codes in hex. WeChat Pay's sign is an MD5 or
        // HMAC-SHA256 digest of the sorted parameters with the merchant key, so the WeChat SDK
        // would not complete a payment with these values.
        wx.addProperty("sign", Integer.toHexString((tradeNo + "WXPay").hashCode()));
        return wx;
    }

    /** The order page's pay button: Alipay or WeChat Pay parameters (the order stays unpaid), or maodou. */
    private static MockResponse startOrderPay(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        JsonObject order = order(state, uid, String.valueOf(call.param("order_id")));
        if (order == null) {
            return Reply.fail(Reply.REFUSED, "订单不存在");
        }
        if (order.get("paid").getAsBoolean()) {
            return Reply.fail(Reply.REFUSED, "订单已支付");
        }
        int payType = call.intParam("pay_type", 0);
        double fee = order.get("fee").getAsDouble();
        if (payType == MAODOU) {
            JsonObject user = state.user(uid);
            int price = maodouFor(state, fee);
            double left = user.get("maodou").getAsDouble();
            if (left < price) {
                return Reply.fail(Reply.REFUSED, "茅豆不足，请先充值");
            }
            user.addProperty("maodou", left - price);
            order.addProperty("paid", true);
            if (StudyCalls.find(state, "classes", "class_id", order.get("productid").getAsInt()) != null) {
                JsonObject purchase = new JsonObject();
                purchase.addProperty("uid", uid);
                purchase.addProperty("class_id", order.get("productid").getAsInt());
                state.list("class_purchases").add(purchase);
            }
            JsonObject attempt = recordAttempt(state, uid, order.get("order_id").getAsString(), payType, fee);
            JsonObject data = new JsonObject();
            data.addProperty("WIDout_trade_no", attempt.get("out_trade_no").getAsString());
            return Reply.ok(data, "支付成功");
        }
        if (payType != ALIPAY && payType != WEIXIN) {
            return Reply.fail(Reply.REFUSED, "不支持的支付方式");
        }
        JsonObject attempt = recordAttempt(state, uid, order.get("order_id").getAsString(), payType, fee);
        String tradeNo = attempt.get("out_trade_no").getAsString();
        JsonObject data;
        if (payType == ALIPAY) {
            data = new JsonObject();
            data.addProperty("rtn", alipayOrderString(state, tradeNo, fee, order.get("subject").getAsString()));
        } else {
            data = weixinParams(state, tradeNo);
        }
        data.addProperty("WIDout_trade_no", tradeNo);
        return Reply.ok(data);
    }

    /** Whether the order (or recharge) behind a trade number is paid: only its own "paid" says so. */
    private static MockResponse query(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        String tradeNo = String.valueOf(call.param("out_trade_no"));
        JsonObject asked = new JsonObject();
        asked.addProperty("uid", uid);
        asked.addProperty("out_trade_no", tradeNo);
        state.list("pay_queries").add(asked);
        boolean paid = false;
        boolean known = false;
        for (JsonElement item : state.list("pay_attempts")) {
            JsonObject a = item.getAsJsonObject();
            if (a.get("out_trade_no").getAsString().equals(tradeNo) && a.get("uid").getAsInt() == uid) {
                JsonObject order = order(state, uid, a.get("order_id").getAsString());
                known = true;
                paid = order != null && order.get("paid").getAsBoolean();
            }
        }
        for (JsonElement item : state.list("recharges")) {
            JsonObject r = item.getAsJsonObject();
            if (r.get("out_trade_no").getAsString().equals(tradeNo) && r.get("uid").getAsInt() == uid) {
                known = true;
                paid = r.get("paid").getAsBoolean();
            }
        }
        if (!known) {
            return Reply.fail(Reply.REFUSED, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", paid ? QUERY_PAID : QUERY_WAITING);
        data.addProperty("res", paid);
        data.addProperty("msg", paid ? "支付成功" : "未支付");
        return Reply.ok(data);
    }

    private static MockResponse rechargeOptions(StubState state) {
        JsonObject pay = settings(state);
        JsonObject data = new JsonObject();
        data.addProperty("ratio", pay.get("ratio").getAsDouble());
        data.addProperty("maodou_terms", pay.get("maodou_terms").getAsString());
        JsonArray options = new JsonArray();
        for (JsonElement money : pay.getAsJsonArray("recharge_money")) {
            JsonObject o = new JsonObject();
            o.addProperty("money", money.getAsDouble());
            o.addProperty("maodou", money.getAsDouble() * pay.get("ratio").getAsDouble());
            options.add(o);
        }
        data.add("options", options);
        return Reply.ok(data);
    }

    /** A maodou recharge: an unpaid recharge order and its Alipay or WeChat Pay parameters. */
    private static MockResponse startRecharge(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        double maodou;
        try {
            maodou = Double.parseDouble(String.valueOf(call.param("maodou_count")));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.REFUSED, "请输入充值金额");
        }
        int payType = call.intParam("pay_type", 0);
        if (maodou <= 0 || (payType != ALIPAY && payType != WEIXIN)) {
            return Reply.fail(Reply.REFUSED, "请输入充值金额");
        }
        double money = maodou / settings(state).get("ratio").getAsDouble();
        String tradeNo = newTradeNo(state);
        JsonObject recharge = new JsonObject();
        recharge.addProperty("out_trade_no", tradeNo);
        recharge.addProperty("uid", uid);
        recharge.addProperty("maodou", maodou);
        recharge.addProperty("money", money);
        recharge.addProperty("pay_type", payType);
        recharge.addProperty("paid", false);
        state.list("recharges").add(recharge);
        JsonObject data = new JsonObject();
        data.addProperty("WIDout_trade_no", tradeNo);
        if (payType == ALIPAY) {
            data.addProperty("alipay_param", alipayOrderString(state, tradeNo, money, "茅豆充值"));
        } else {
            data.add("weixin_pay", weixinParams(state, tradeNo));
        }
        return Reply.ok(data);
    }

    private static JsonObject wallet(StubState state, int uid) {
        for (JsonElement item : state.list("wallets")) {
            if (item.getAsJsonObject().get("uid").getAsInt() == uid) {
                return item.getAsJsonObject();
            }
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("uid", uid);
        wallet.addProperty("reward", 0);
        wallet.addProperty("frozen", 0);
        wallet.addProperty("payee_type", 0);
        wallet.addProperty("payee_name", "");
        wallet.addProperty("payee_account", "");
        state.list("wallets").add(wallet);
        return wallet;
    }

    /** A tip in maodou, paid from the tipper's balance into the receiver's tips; the receiver's tip count rises. */
    private static MockResponse reward(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        JsonObject receiver = state.user(call.intParam("touid", 0));
        int fee = call.intParam("fee", 0);
        if (receiver == null) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        if (fee <= 0) {
            return Reply.fail(Reply.REFUSED, "请输入打赏金额");
        }
        JsonObject user = state.user(uid);
        double left = user.get("maodou").getAsDouble();
        if (left < fee) {
            return Reply.fail(Reply.REFUSED, "茅豆不足，请先充值");
        }
        user.addProperty("maodou", left - fee);
        JsonObject wallet = wallet(state, receiver.get("uid").getAsInt());
        wallet.addProperty("reward", wallet.get("reward").getAsDouble() + fee);
        // the person page's "获得 N 次打赏" (MineCalls.homePage)
        int tips = receiver.has("reward_count") ? receiver.get("reward_count").getAsInt() : 0;
        receiver.addProperty("reward_count", tips + 1);
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("touid", receiver.get("uid").getAsInt());
        record.addProperty("fee", fee);
        record.addProperty("itemid", call.intParam("itemid", 0));
        record.addProperty("moduleid", call.intParam("moduleid", 0));
        state.list("rewards").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("left_maodou", left - fee);
        return Reply.ok(data, "打赏成功");
    }

    /** Tips not frozen by a pending application, in yuan, to two places. */
    private static double ableRmb(StubState state, JsonObject wallet) {
        return rmb(state, wallet.get("reward").getAsDouble() - wallet.get("frozen").getAsDouble());
    }

    /** cash_ratio is yuan per maodou (the app's cash-out page divides yuan by it for the maodou). */
    private static BigDecimal cashRatio(StubState state) {
        return settings(state).get("cash_ratio").getAsBigDecimal();
    }

    /** Maodou in yuan, down to two places. */
    private static double rmb(StubState state, double maodou) {
        return BigDecimal.valueOf(maodou).multiply(cashRatio(state)).setScale(2, RoundingMode.FLOOR).doubleValue();
    }

    /** The subsidy on an amount of yuan: cash_subsidy_ratio of it, down to two places. */
    private static double subsidy(StubState state, double yuan) {
        return BigDecimal.valueOf(yuan).multiply(settings(state).get("cash_subsidy_ratio").getAsBigDecimal())
                .setScale(2, RoundingMode.FLOOR).doubleValue();
    }

    private static JsonObject pendingApply(StubState state, int uid) {
        for (JsonElement item : state.list("cash_out_applies")) {
            JsonObject a = item.getAsJsonObject();
            if (a.get("uid").getAsInt() == uid && a.get("status").getAsInt() == 0) {
                return a;
            }
        }
        return null;
    }

    private static MockResponse cashOutInfo(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        JsonObject pay = settings(state);
        JsonObject wallet = wallet(state, uid);
        double reward = wallet.get("reward").getAsDouble();
        double frozen = wallet.get("frozen").getAsDouble();
        JsonObject data = new JsonObject();
        data.addProperty("reward", reward);
        data.addProperty("RMB", rmb(state, reward));
        data.addProperty("ableReward", reward - frozen);
        data.addProperty("ableRMB", ableRmb(state, wallet));
        data.addProperty("iceReward", frozen);
        data.addProperty("iceRMB", rmb(state, frozen));
        data.addProperty("subsidyRMB", subsidy(state, rmb(state, reward)));
        data.addProperty("ableSubsidyRMB", subsidy(state, ableRmb(state, wallet)));
        data.addProperty("balance", state.user(uid).get("maodou").getAsDouble());
        data.addProperty("cash_ratio", cashRatio(state));
        data.addProperty("cash_subsidy_ratio", pay.get("cash_subsidy_ratio").getAsDouble());
        data.addProperty("can_cash", pendingApply(state, uid) == null);
        data.add("note", pay.getAsJsonArray("cash_notes").deepCopy());
        data.addProperty("note_html", "");
        data.addProperty("payee_type", wallet.get("payee_type").getAsInt());
        data.addProperty("payee_name", wallet.get("payee_name").getAsString());
        data.addProperty("payee_account", wallet.get("payee_account").getAsString());
        data.addProperty("payee_status", Marks.orgStatus(state, uid));
        data.addProperty("mobile", state.user(uid).get("mobile").getAsString());
        JsonObject pending = pendingApply(state, uid);
        if (pending != null) {
            JsonObject applying = new JsonObject();
            applying.addProperty("type", pending.get("type").getAsInt());
            applying.addProperty("create_time", pending.get("create_time").getAsLong());
            data.add("applying_cash_out", applying);
        }
        return Reply.ok(data);
    }

    /** What cashing an amount (yuan) out gives: the maodou it takes and the income tax withheld. */
    private static JsonObject quote(StubState state, int amount) {
        JsonObject pay = settings(state);
        double tax = Math.round(amount * pay.get("tax_rate").getAsDouble() * 100) / 100.0;
        JsonObject q = new JsonObject();
        q.addProperty("deduction_amount", amount);
        q.addProperty("deduction_maodou", BigDecimal.valueOf(amount).divide(cashRatio(state), 2, RoundingMode.UP));
        q.addProperty("tax_deduction", tax);
        q.addProperty("subsidy_amount", subsidy(state, amount));
        q.addProperty("amount_received", amount - tax);
        return q;
    }

    private static MockResponse cashOutQuote(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        int amount = call.intParam("deduction_amount", 0);
        if (amount > ableRmb(state, wallet(state, uid))) {
            return Reply.fail(Reply.REFUSED, "超过当前最高可提现金额");
        }
        return Reply.ok(quote(state, amount));
    }

    private static MockResponse setAccount(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        String account = call.param("account");
        if (account == null || account.trim().isEmpty()) {
            return Reply.fail(Reply.REFUSED, "请输入收款账号");
        }
        JsonObject wallet = wallet(state, uid);
        wallet.addProperty("payee_account", account.trim());
        return Reply.ok(null, "设置成功");
    }

    /** A cash-out application: the SMS code sent to the user's mobile, an amount within what can be cashed. */
    private static MockResponse saveApply(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        JsonObject user = state.user(uid);
        String mobile = user.get("mobile").getAsString();
        if (!state.smsCodeMatches(mobile, call.param("verify_code"))) {
            return Reply.fail(Reply.REFUSED, "验证码错误");
        }
        if (pendingApply(state, uid) != null) {
            return Reply.fail(Reply.REFUSED, "已有提现申请在审核中");
        }
        JsonObject wallet = wallet(state, uid);
        int amount = call.intParam("deduction_amount", 0);
        if (amount <= 0 || amount > ableRmb(state, wallet)) {
            return Reply.fail(Reply.REFUSED, "超过当前最高可提现金额");
        }
        state.useSmsCode(mobile);
        JsonObject q = quote(state, amount);
        JsonObject apply = q.deepCopy();
        apply.addProperty("uid", uid);
        apply.addProperty("type", call.intParam("type", 1));
        apply.addProperty("status", 0);
        apply.addProperty("create_time", System.currentTimeMillis() / 1000);
        apply.addProperty("invoice", call.param("invoice") == null ? "" : call.param("invoice"));
        wallet.addProperty("frozen", wallet.get("frozen").getAsDouble() + q.get("deduction_maodou").getAsDouble());
        state.list("cash_out_applies").add(apply);
        JsonObject data = new JsonObject();
        data.addProperty("type", apply.get("type").getAsInt());
        data.addProperty("note", settings(state).get("cash_apply_note").getAsString());
        data.addProperty("warn", "");
        return Reply.ok(data, "提交成功");
    }
}
