/*
 * Part of the stand-in back end (StubServer): the live rooms - a live's details (with its gifts and the
 * user's coins, maodou), the chat token, the room's message history, more lives to watch, sending a gift
 * (paid from the user's maodou; a gift with a limit can be sent that many times), and the room over the
 * live socket: entering (with a token from chat_token), the messages members send (refused for a member
 * forbidden to speak in that room), each reaching every member in the room, and the start reminders a viewer
 * asks for. Data: "lives" (each with its notice, reply setting and history order), "live_gifts",
 * "live_forbids"; what requests change: "live_messages", "live_gift_sends", "live_reminds" and the users'
 * maodou. The home feeds' lives (the hot tab's list, a followed teacher on air) come from here too.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

final class LiveCalls {

    private static final String API = "meltetec.php";
    /** Messages in one page of a room's history. */
    private static final int PAGE = 20;

    /** Live tokens handed out: token to user (0 for a guest). */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Who is in which room: live id to its sockets and their users. */
    private final Map<Integer, Map<WebSocket, JsonObject>> rooms = new HashMap<>();
    private final StubState state;
    private final ChatSocketHub hub;
    /** The one registered, whose rooms the home feeds' lives count. */
    private static LiveCalls current;

    private LiveCalls(StubState state, ChatSocketHub hub) {
        this.state = state;
        this.hub = hub;
    }

    static void register(StubServer server) {
        LiveCalls calls = new LiveCalls(server.state(), server.socketHub());
        current = calls;
        server.route(API, "live", "room", "detail", calls::details);
        server.route(API, "live", "room", "chat_token", calls::chatToken);
        server.route(API, "live", "room", "reply_list", calls::replyList);
        server.route(API, "live", "room", "recommend", calls::recommend);
        server.route(API, "live", "room", "send_gift", calls::sendGift);
        server.route(API, "live", "room", "live_remind", calls::remind);
        server.socketHub().on("Live_enterLive", calls::enterLive);
        server.socketHub().on("Live_replySubmit", calls::replySubmit);
    }

    /** Status 1 is not started, 2 (and 3) live, 4 ended, 5 closed. */
    static boolean onNow(JsonObject live) {
        int status = live.get("live_status").getAsInt();
        return status == 2 || status == 3;
    }

    /** The id of the user's live on air now (the follow feed's header opens its room), or 0. */
    static int onAir(StubState state, int uid) {
        for (JsonElement item : state.list("lives")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && onNow(o)) {
                return o.get("id").getAsInt();
            }
        }
        return 0;
    }

    /**
     * The lives as the hot tab's 热门直播 reads them (entity/index/LiveItemEntity): an ended live with a
     * recording is 5 (可回放); one not started carries whether the viewer asked to be reminded (2) or not (1).
     */
    static JsonArray hotLives(StubState state, int uid) {
        JsonArray list = new JsonArray();
        for (JsonElement item : state.list("lives")) {
            JsonObject o = item.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String key : new String[]{"id", "name", "img", "teacher_name", "teacher_title"}) {
                r.add(key, o.get(key).deepCopy());
            }
            int status = o.get("live_status").getAsInt();
            boolean ended = status == 4 || status == 5;
            r.addProperty("status", ended ? (o.get("replay").getAsInt() == 1 ? 5 : 4) : status);
            r.addProperty("notice_status", reminded(state, o.get("id").getAsInt(), uid) ? 2 : 1);
            r.add("startTime", o.get("starttime").deepCopy());
            r.addProperty("view", current.viewers(o.get("id").getAsInt()));
            list.add(r);
        }
        return list;
    }

    private static boolean reminded(StubState state, int liveId, int uid) {
        return MineCalls.find(state.list("live_reminds"), "live_id", liveId, "uid", uid) != null;
    }

    /** Keeps the viewer's reminder of a live's start (once). */
    private MockResponse remind(ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        int liveId = call.intParam("live_id", 0);
        if (live(liveId) == null) {
            return Reply.fail(Reply.REFUSED, "直播不存在");
        }
        if (!reminded(state, liveId, uid)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("live_id", liveId);
            state.list("live_reminds").add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("live_id", liveId);
        return Reply.ok(data);
    }

    /** How many are in the room now. */
    private synchronized int viewers(int liveId) {
        Map<WebSocket, JsonObject> room = rooms.get(liveId);
        if (room != null) {
            // members whose socket closed have left
            room.keySet().removeIf(socket -> !hub.isOpen(socket));
        }
        return room == null ? 0 : room.size();
    }

    private JsonObject live(int id) {
        return StudyCalls.find(state, "lives", "id", id);
    }

    private boolean forbidden(int liveId, int uid) {
        for (JsonElement item : state.list("live_forbids")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("live_id").getAsInt() == liveId && o.get("uid").getAsInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private int giftsSent(int uid, int giftId) {
        int sent = 0;
        for (JsonElement item : state.list("live_gift_sends")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && o.get("gift_id").getAsInt() == giftId) {
                sent++;
            }
        }
        return sent;
    }

    private JsonArray giftList(int uid) {
        JsonArray list = new JsonArray();
        for (JsonElement item : state.list("live_gifts")) {
            JsonObject gift = item.getAsJsonObject().deepCopy();
            int max = gift.get("max_num").getAsInt();
            gift.addProperty("left_num", max > 0 ? Math.max(0, max - giftsSent(uid, gift.get("id").getAsInt())) : 0);
            list.add(gift);
        }
        return list;
    }

    private MockResponse details(ApiCall call) {
        JsonObject live = live(call.intParam("tid", 0));
        if (live == null) {
            return Reply.fail(Reply.REFUSED, "直播不存在");
        }
        int uid = call.uid();
        JsonObject data = new JsonObject();
        JsonObject liveData = live.deepCopy();
        for (String key : new String[]{"play_url", "live_status", "quick_reply", "guests_url", "products_url",
                "notice", "reply_status", "reply_sort"}) {
            liveData.remove(key);
        }
        liveData.addProperty("view", viewers(live.get("id").getAsInt()));
        data.add("live", liveData);
        int status = live.get("live_status").getAsInt();
        data.addProperty("live_status", status);
        data.addProperty("play_url", status == 2 || status == 3 || live.get("replay").getAsInt() == 1
                ? live.get("play_url").getAsString() : "");
        data.addProperty("audio_url", "");
        data.addProperty("video_sign", "");
        data.addProperty("auth_status", uid == 0 ? 0 : 1);
        data.add("quick_reply", live.get("quick_reply").deepCopy());
        data.add("gift_list", giftList(uid));
        data.addProperty("notice_status", 0);
        if (!live.get("notice").getAsString().isEmpty()) {
            JsonObject notice = new JsonObject();
            notice.addProperty("content", live.get("notice").getAsString());
            data.add("notice", notice);
        }
        data.addProperty("reply_status", forbidden(live.get("id").getAsInt(), uid) ? 4 : live.get("reply_status").getAsInt());
        data.addProperty("reply_sort", live.get("reply_sort").getAsInt());
        data.addProperty("guests_url", live.get("guests_url").getAsString());
        data.addProperty("products_url", live.get("products_url").getAsString());
        data.addProperty("rcount", messages(live.get("id").getAsInt()).size());
        JsonObject user = uid == 0 ? null : state.user(uid);
        data.addProperty("left_maodou", user == null ? 0 : user.get("maodou").getAsDouble());
        return Reply.ok(data);
    }

    private synchronized MockResponse chatToken(ApiCall call) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, call.uid());
        // the chat socket checks the same token (ChatCalls.checkToken reads socket_tokens)
        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("uid", call.uid());
        state.list("socket_tokens").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return Reply.ok(data);
    }

    private List<JsonObject> messages(int liveId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : state.list("live_messages")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("live_id").getAsInt() == liveId) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The room's messages a page at a time, oldest first on the page: sort 2 reads from the oldest on, the
     * page after from_id (from_id then the page's last); any other sort from the newest back, the page before
     * from_id (0: the newest; from_id then the page's first).
     */
    private MockResponse replyList(ApiCall call) {
        int liveId = call.intParam("tid", 0);
        if (live(liveId) == null) {
            return Reply.fail(Reply.REFUSED, "直播不存在");
        }
        int fromId = call.intParam("from_id", 0);
        boolean fromOldest = call.intParam("sort", 0) == 2;
        List<JsonObject> left = new ArrayList<>();
        for (JsonObject m : messages(liveId)) {
            int id = m.get("id").getAsInt();
            if (fromOldest ? id > fromId : fromId <= 0 || id < fromId) {
                left.add(m);
            }
        }
        int start = fromOldest ? 0 : Math.max(0, left.size() - PAGE);
        int end = fromOldest ? Math.min(left.size(), PAGE) : left.size();
        JsonArray list = new JsonArray();
        for (JsonObject m : left.subList(start, end)) {
            JsonObject o = m.deepCopy();
            o.remove("live_id");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("more", start > 0 || end < left.size() ? 1 : 0);
        int edge = fromOldest ? list.size() - 1 : 0;
        data.addProperty("from_id", list.size() == 0 ? 0 : list.get(edge).getAsJsonObject().get("id").getAsInt());
        return Reply.ok(data);
    }

    /** Other lives, the ones on now first (entity/live/LiveDetailsBaseRecom: data.live_list). */
    private MockResponse recommend(ApiCall call) {
        int liveId = call.intParam("tid", 0);
        int limit = call.intParam("limit", 0);
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement item : state.list("lives")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("id").getAsInt() != liveId) {
                others.add(o);
            }
        }
        others.sort((a, b) -> Integer.compare(onNow(a) ? 0 : 1, onNow(b) ? 0 : 1));
        JsonArray list = new JsonArray();
        for (JsonObject o : others) {
            if (limit > 0 && list.size() >= limit) {
                break;
            }
            JsonObject r = new JsonObject();
            for (String key : new String[]{"id", "name", "img", "starttime", "endtime", "live_status",
                    "teacher_name", "teacher_title"}) {
                if (o.has(key)) {
                    r.add(key, o.get(key).deepCopy());
                }
            }
            r.addProperty("dec_time", Math.max(0, o.get("starttime").getAsLong() - System.currentTimeMillis() / 1000));
            r.addProperty("view", viewers(o.get("id").getAsInt()));
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("live_list", list);
        return Reply.ok(data);
    }

    /** A gift costs its maodou; the user must have enough, and a limited gift can't be sent past its limit. */
    private MockResponse sendGift(ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        int liveId = call.intParam("live_id", 0);
        if (live(liveId) == null) {
            return Reply.fail(Reply.REFUSED, "直播不存在");
        }
        JsonObject gift = StudyCalls.find(state, "live_gifts", "id", call.intParam("gift_id", 0));
        if (gift == null) {
            return Reply.fail(Reply.REFUSED, "礼物不存在");
        }
        int max = gift.get("max_num").getAsInt();
        if (max > 0 && giftsSent(uid, gift.get("id").getAsInt()) >= max) {
            return Reply.fail(Reply.REFUSED, "该礼物已送完");
        }
        JsonObject user = state.user(uid);
        double price = gift.get("maodou").getAsDouble();
        double left = user.get("maodou").getAsDouble();
        if (left < price) {
            return Reply.fail(Reply.REFUSED, "毛豆不足，请先充值");
        }
        user.addProperty("maodou", left - price);
        JsonObject send = new JsonObject();
        send.addProperty("uid", uid);
        send.addProperty("live_id", liveId);
        send.addProperty("gift_id", gift.get("id").getAsInt());
        state.list("live_gift_sends").add(send);
        JsonObject message = store(liveId, user, "gift", gift.get("name").getAsString(), "", gift.get("id").getAsInt());
        JsonObject frame = new JsonObject();
        frame.addProperty("pi", message.get("id").getAsInt());
        frame.addProperty("n", user.get("nickname").getAsString());
        frame.addProperty("a", user.get("avatar_url").getAsString());
        frame.addProperty("t", message.get("text").getAsString());
        frame.addProperty("u", uid);
        frame.addProperty("g", gift.get("id").getAsInt());
        frame.addProperty("m", 1);
        broadcast(liveId, "Live_sendGift", frame, uid);
        JsonObject data = new JsonObject();
        data.addProperty("left_maodou", left - price);
        data.addProperty("gift_id", gift.get("id").getAsInt());
        return Reply.ok(data, "赠送成功");
    }

    private JsonObject store(int liveId, JsonObject user, String type, String text, String ptxt, int giftId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", state.nextId("live_messages"));
        m.addProperty("live_id", liveId);
        m.addProperty("uid", user == null ? 0 : user.get("uid").getAsInt());
        m.addProperty("type", type);
        m.addProperty("dateline", System.currentTimeMillis() / 1000);
        m.addProperty("avaurl", user == null ? "" : user.get("avatar_url").getAsString());
        m.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
        m.addProperty("text", text);
        m.addProperty("ptxt", ptxt);
        m.addProperty("gift_id", giftId);
        state.list("live_messages").add(m);
        return m;
    }

    private static String frame(String action, int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("a", action);
        o.addProperty("c", code);
        o.addProperty("m", msg);
        o.add("d", data);
        return o.toString();
    }

    /** Sends the frame to every member of the room; the one whose user is self gets "s": 1. */
    private void broadcast(int liveId, String action, JsonObject data, int self) {
        Map<WebSocket, JsonObject> members;
        synchronized (this) {
            Map<WebSocket, JsonObject> room = rooms.get(liveId);
            members = room == null ? new LinkedHashMap<>() : new LinkedHashMap<>(room);
        }
        for (Map.Entry<WebSocket, JsonObject> member : members.entrySet()) {
            JsonObject copy = data.deepCopy();
            copy.addProperty("s", self != 0 && member.getValue().get("uid").getAsInt() == self ? 1 : 0);
            member.getKey().send(frame(action, 0, "", copy));
        }
    }

    /** {"a":"Live_enterLive","g":live,"t":token,"u":{"d":uid,"n":name,"a":avatar},"i":..,"s":..} */
    private void enterLive(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        int liveId = frame.has("g") ? frame.get("g").getAsInt() : 0;
        String token = frame.has("t") ? frame.get("t").getAsString() : "";
        Integer uid;
        synchronized (this) {
            uid = tokens.get(token);
        }
        if (live(liveId) == null || uid == null) {
            socket.send(frame("Live_enterLive", 1, "进入直播间失败", new JsonObject()));
            return;
        }
        JsonObject user = uid == 0 ? null : state.user(uid);
        JsonObject member = new JsonObject();
        member.addProperty("uid", uid);
        member.addProperty("name", user == null ? "游客" : user.get("nickname").getAsString());
        if (uid != 0) {
            hub.bind(socket, uid);
        }
        synchronized (this) {
            for (Map<WebSocket, JsonObject> room : rooms.values()) {
                room.remove(socket);
            }
            rooms.computeIfAbsent(liveId, k -> new LinkedHashMap<>()).put(socket, member);
        }
        JsonObject data = new JsonObject();
        data.addProperty("a", user == null ? "" : user.get("avatar_url").getAsString());
        data.addProperty("i", 1);
        JsonArray join = new JsonArray();
        join.add(member.get("name").getAsString());
        data.add("j", join);
        Map<WebSocket, JsonObject> members;
        synchronized (this) {
            members = new LinkedHashMap<>(rooms.get(liveId));
        }
        for (WebSocket other : members.keySet()) {
            JsonObject copy = data.deepCopy();
            copy.addProperty("s", other == socket ? 1 : 0);
            other.send(frame("Live_enterLive", 0, "", copy));
        }
    }

    /** {"a":"Live_replySubmit","g":live,"d":{"t":text,"pi":quoted id,"pt":quoted text}} */
    private void replySubmit(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        int liveId = frame.has("g") ? frame.get("g").getAsInt() : 0;
        JsonObject member;
        synchronized (this) {
            Map<WebSocket, JsonObject> room = rooms.get(liveId);
            member = room == null ? null : room.get(socket);
        }
        if (member == null || member.get("uid").getAsInt() == 0) {
            socket.send(frame("Live_replySubmit", 1, "请先登录", new JsonObject()));
            return;
        }
        int uid = member.get("uid").getAsInt();
        if (forbidden(liveId, uid)) {
            JsonObject forbid = new JsonObject();
            forbid.addProperty("f", 1);
            socket.send(frame("Live_forbid", 0, "", forbid));
            return;
        }
        JsonObject d = frame.has("d") && frame.get("d").isJsonObject() ? frame.getAsJsonObject("d") : new JsonObject();
        String text = d.has("t") ? d.get("t").getAsString() : "";
        if (text.trim().isEmpty()) {
            socket.send(frame("Live_replySubmit", 1, "消息不能为空", new JsonObject()));
            return;
        }
        String ptxt = d.has("pt") ? d.get("pt").getAsString() : "";
        JsonObject user = state.user(uid);
        JsonObject message = store(liveId, user, "msg", text, ptxt, 0);
        JsonObject data = new JsonObject();
        data.addProperty("pi", message.get("id").getAsInt());
        data.addProperty("n", user.get("nickname").getAsString());
        data.addProperty("a", user.get("avatar_url").getAsString());
        data.addProperty("t", text);
        data.addProperty("pt", ptxt);
        data.addProperty("u", uid);
        broadcast(liveId, "Live_replySubmit", data, uid);
    }
}
