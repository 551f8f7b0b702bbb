/*
 * Part of the stand-in back end (StubServer): the private chat and the message centre - the chat socket's
 * token check (of a token from LiveCalls' chat_token), chat login, window status, message send and recall (relayed to the other member's
 * sockets), the chat history, the chat list and message centre, read marks, the chat profile, remarks,
 * "do not disturb", the report reasons and reports, and group sending to one's fans. Messages live in the
 * state's "messages" collection (from_uid, to_uid, text, read, ...); the data file's "notices" are the
 * system messages of the message centre, "report_reasons" the reasons offered, "chat_forbids" the users an
 * admin banned from chatting, a user's "chat_fans_only" (1: takes chats only from their fans), "group_sends"
 * the group sends with their review state (checked 0 refused with a remark, 1 sent, 2 delivered to send_num).
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

final class ChatCalls {

    private static final String API = "meltetec.php";
    private static final String WEB = "https://www.studyapp.example";
    private static final int PAGE_SIZE = 20;
    /** Messages to someone who neither follows nor answered the sender (ChatSocketType 1 and 2). */
    private static final int UNANSWERED_LIMIT = 5;
    /** Group sends a user may make a day. */
    private static final int GROUP_SENDS_PER_DAY = 3;
    private static final int RECALL_SECONDS = 120;

    private final StubState state;
    /** The chat each socket has open (Chat_setStatus 1), by socket. */
    private final Map<WebSocket, Integer> openChats = new HashMap<>();

    private ChatCalls(StubState state) {
        this.state = state;
    }

    static void register(StubServer server) {
        ChatCalls chat = new ChatCalls(server.state());
        server.route(API, "mapi2", "msg", "startChat", chat::history);
        server.route(API, "mapi2", "msg", "chatList", chat::chatList);
        server.route(API, "mapi2", "msg", "msgCenterList", chat::messageCentre);
        server.route(API, "mapi2", "msg", "akey_read", chat::readAll);
        server.route(API, "mapi2", "uc", "msg_profile", chat::profile);
        server.route(API, "mapi2", "msg", "isNoDisturb", chat::disturb);
        server.route(API, "mapi2", "uc", "update_uc_remark", chat::remark);
        server.route(API, "mapi2", "msg", "feedback_reason", call -> Reply.ok(chat.state.list("report_reasons").deepCopy()));
        server.route(API, "mapi2", "msg", "msg_feedback", chat::report);
        server.route(API, "mapi2", "msg", "groupSendList", chat::groupSendList);
        server.route(API, "mapi2", "msg", "setGroupSend", chat::groupSend);

        ChatSocketHub hub = server.socketHub();
        hub.on("Public_checkoutToken", chat::checkToken);
        hub.on("Chat_enterChat", chat::enterChat);
        hub.on("Chat_setStatus", chat::setStatus);
        hub.on("Chat_msgSubmit", chat::submit);
        hub.on("Chat_msgRecall", chat::recall);
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private JsonObject find(String list, String k1, int v1, String k2, int v2) {
        for (JsonElement item : state.list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, k1) == v1 && num(o, k2) == v2) {
                return o;
            }
        }
        return null;
    }

    private boolean follows(int uid, int target) {
        return find("follows", "uid", uid, "follow_uid", target) != null;
    }

    private boolean blocks(int uid, int target) {
        return find("blacklist", "uid", uid, "b_uid", target) != null;
    }

    /** On the data file's chat ban list ("chat_forbids"), as "live_forbids" is for rooms. */
    private boolean chatForbidden(int uid) {
        return StudyCalls.find(state, "chat_forbids", "uid", uid) != null;
    }

    /** A user who takes chats only from the people who follow them (their "chat_fans_only" setting). */
    private boolean takesOnlyFans(int uid) {
        return num(state.user(uid), "chat_fans_only") == 1;
    }

    /** The chat of two users (the same "chat_groups" the person page hands out), made when asked. */
    private int groupId(int a, int b, boolean create) {
        JsonObject group = find("chat_groups", "uid_low", Math.min(a, b), "uid_high", Math.max(a, b));
        if (group != null) {
            return num(group, "id");
        }
        if (!create) {
            return 0;
        }
        group = new JsonObject();
        int id = state.nextId("chat_groups");
        group.addProperty("id", id);
        group.addProperty("uid_low", Math.min(a, b));
        group.addProperty("uid_high", Math.max(a, b));
        state.list("chat_groups").add(group);
        return id;
    }

    /** The other member of a chat, or 0 when the user is not in it. */
    private int partnerIn(int gid, int uid) {
        for (JsonElement item : state.list("chat_groups")) {
            JsonObject g = item.getAsJsonObject();
            if (num(g, "id") == gid) {
                if (num(g, "uid_low") == uid) {
                    return num(g, "uid_high");
                }
                if (num(g, "uid_high") == uid) {
                    return num(g, "uid_low");
                }
            }
        }
        return 0;
    }

    private String remarkOf(int uid, int target) {
        return Marks.remark(state, uid, target);
    }

    private boolean muted(int uid, int gid) {
        return find("chat_disturbs", "uid", uid, "gid", gid) != null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private boolean between(JsonObject m, int a, int b) {
        return (num(m, "from_uid") == a && num(m, "to_uid") == b) || (num(m, "from_uid") == b && num(m, "to_uid") == a);
    }

    private static String plainText(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    /** One message as entity/chat/ChatMessageEntity reads it, seen by the viewer. */
    private JsonObject entity(JsonObject m, int viewer) {
        JsonObject e = new JsonObject();
        int from = num(m, "from_uid");
        JsonObject sender = state.user(from);
        e.addProperty("id", num(m, "id"));
        e.addProperty("from_uid", from);
        e.addProperty("to_uid", num(m, "to_uid"));
        e.addProperty("type", 0);
        e.addProperty("gid", num(m, "gid") > 0 ? num(m, "gid") : groupId(from, num(m, "to_uid"), true));
        e.addProperty("text_type", num(m, "text_type"));
        e.addProperty("link_type", num(m, "link_type"));
        e.addProperty("content", str(m, "text"));
        if (num(m, "text_type") == 1) {
            e.addProperty("content_small", str(m, "text"));
        }
        e.addProperty("seo_title", str(m, "seo_title"));
        e.addProperty("seo_desc", str(m, "seo_desc"));
        e.addProperty("is_recall", num(m, "is_recall"));
        if (num(m, "reply_id") > 0) {
            JsonObject replied = byId(num(m, "reply_id"));
            e.addProperty("reply_id", num(m, "reply_id"));
            e.addProperty("reply_from_uid", num(m, "reply_from_uid"));
            e.addProperty("reply_to_uid", num(m, "reply_to_uid"));
            e.addProperty("reply_nickname", str(m, "reply_nickname"));
            e.addProperty("reply_content", str(m, "reply_content"));
            e.addProperty("reply_text_type", num(m, "reply_text_type"));
            e.addProperty("reply_link_type", num(m, "reply_link_type"));
            e.addProperty("reply_is_recall", replied == null ? 0 : num(replied, "is_recall"));
        }
        e.addProperty("dateline", str(m, "dateline"));
        e.addProperty("update_time", m.has("update_time") ? m.get("update_time").getAsLong() : 0);
        e.addProperty("head_img", str(sender, "avatar_url"));
        e.addProperty("nickname", str(sender, "nickname"));
        e.addProperty("r_nickname", viewer == from ? "" : remarkOf(viewer, from));
        e.addProperty("isRead", m.has("read") && m.get("read").getAsBoolean() ? 1 : 0);
        return e;
    }

    private JsonObject byId(int id) {
        for (JsonElement item : state.list("messages")) {
            if (num(item.getAsJsonObject(), "id") == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A tip row (ChatSocketType) the chat shows without a message body. */
    private static JsonObject tip(int type, int from, int to, int gid) {
        JsonObject e = new JsonObject();
        e.addProperty("id", 0);
        e.addProperty("type", type);
        e.addProperty("from_uid", from);
        e.addProperty("to_uid", to);
        e.addProperty("gid", gid);
        e.addProperty("content", "");
        e.addProperty("dateline", now("HH:mm"));
        return e;
    }

    // ---- HTTP calls ----

    /**
     * A page of the chat with to_uid (entity/chat/ChatBean), oldest first: the newest page, or the one
     * before max_id. Opening the chat reads the partner's messages.
     */
    private MockResponse history(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int partner = call.intParam("to_uid", 0);
        int gid = call.intParam("gid", 0);
        if (partner <= 0 && gid > 0) {
            partner = partnerIn(gid, viewer);
        }
        JsonObject other = state.user(partner);
        if (other == null || partner == viewer) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        gid = groupId(viewer, partner, true);
        int before = call.intParam("max_id", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement item : state.list("messages")) {
            JsonObject m = item.getAsJsonObject();
            if (between(m, viewer, partner)) {
                all.add(m);
            }
        }
        int unread = 0;
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject m : all) {
            if (before <= 0 || num(m, "id") < before) {
                older.add(m);
            }
            if (before <= 0 && num(m, "to_uid") == viewer && !m.get("read").getAsBoolean()) {
                unread++;
                m.addProperty("read", true);
            }
        }
        List<JsonObject> page = older.subList(Math.max(0, older.size() - PAGE_SIZE), older.size());
        JsonArray data = new JsonArray();
        for (JsonObject m : page) {
            data.add(entity(m, viewer));
        }
        if (before <= 0) {
            if (all.isEmpty()) {
                data.add(tip(4, viewer, partner, gid));
            }
            if (blocks(viewer, partner)) {
                data.add(tip(8, viewer, partner, gid));
            } else if (blocks(partner, viewer)) {
                data.add(tip(7, viewer, partner, gid));
            } else if (follows(partner, viewer)) {
                // a fan of the viewer (5), or a friend when the viewer follows back (6)
                data.add(tip(follows(viewer, partner) ? 6 : 5, viewer, partner, gid));
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("data", data);
        bean.addProperty("un_read_num", unread);
        bean.addProperty("gz_type", follows(viewer, partner) ? 1 : 0);
        bean.addProperty("gid", gid);
        bean.addProperty("count", all.size());
        // the next older page is asked for below the oldest message of this one; 0 when there is none
        bean.addProperty("max_id", page.isEmpty() || older.size() <= page.size() ? 0 : num(page.get(0), "id"));
        bean.addProperty("to_remark", remarkOf(viewer, partner));
        bean.addProperty("to_nickname", str(other, "nickname"));
        bean.addProperty("hpersonalurl", WEB + "/u/" + partner + ".html");
        bean.addProperty("isNoDisturb", muted(viewer, gid) ? 1 : 0);
        bean.addProperty("isBlock", blocks(partner, viewer) ? 1 : 0);
        return Reply.ok(bean);
    }

    /** The viewer's chats, newest first (entity/chat/MsgChat). */
    private JsonArray chats(int viewer) {
        Map<Integer, JsonObject> last = new HashMap<>();
        Map<Integer, Integer> unread = new HashMap<>();
        for (JsonElement item : state.list("messages")) {
            JsonObject m = item.getAsJsonObject();
            int partner;
            if (num(m, "from_uid") == viewer) {
                partner = num(m, "to_uid");
            } else if (num(m, "to_uid") == viewer) {
                partner = num(m, "from_uid");
                if (!m.get("read").getAsBoolean()) {
                    unread.merge(partner, 1, Integer::sum);
                }
            } else {
                continue;
            }
            last.put(partner, m);
        }
        List<Integer> order = new ArrayList<>(last.keySet());
        order.sort((a, b) -> num(last.get(b), "id") - num(last.get(a), "id"));
        JsonArray list = new JsonArray();
        for (int partner : order) {
            JsonObject m = last.get(partner);
            JsonObject user = state.user(partner);
            int gid = groupId(viewer, partner, true);
            JsonObject chat = new JsonObject();
            chat.addProperty("gid", gid);
            chat.addProperty("to_uid", partner);
            chat.addProperty("nickname", str(user, "nickname"));
            chat.addProperty("remark", remarkOf(viewer, partner));
            chat.addProperty("head_img", str(user, "avatar_url"));
            chat.addProperty("content", num(m, "is_recall") == 1 ? "撤回了一条消息" : str(m, "text"));
            chat.addProperty("text_type", num(m, "text_type"));
            chat.addProperty("date_line", str(m, "dateline"));
            chat.addProperty("disturb", muted(viewer, gid) ? 1 : 0);
            chat.addProperty("un_read_num", unread.getOrDefault(partner, 0));
            chat.addProperty("id_mark", Marks.verified(state, partner));
            chat.addProperty("vip_mark", Marks.vip(state, partner));
            list.add(chat);
        }
        return list;
    }

    private MockResponse chatList(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int page = Math.max(1, call.intParam("chat_page", 1));
        JsonArray all = chats(viewer);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject bean = new JsonObject();
        bean.add("data", list);
        return Reply.ok(bean);
    }

    private boolean noticeRead(int viewer, int id) {
        return find("notice_reads", "uid", viewer, "notice_id", id) != null;
    }

    /**
     * The message centre (entity/chat/MessageCenterBean): the system message kinds with their newest
     * notice and unread count, the socket login data, the first page of chats and users to follow.
     */
    private MockResponse messageCentre(ApiCall call) {
        int viewer = call.uid();
        JsonObject me = state.user(viewer);
        if (me == null) {
            return Reply.notSignedIn();
        }
        JsonArray msgData = new JsonArray();
        for (int type = 1; type <= 3; type++) {
            JsonObject newest = null;
            int unread = 0;
            for (JsonElement item : state.list("notices")) {
                JsonObject n = item.getAsJsonObject();
                if (num(n, "type") != type || (num(n, "to_uid") != 0 && num(n, "to_uid") != viewer)) {
                    continue;
                }
                newest = n;
                if (!noticeRead(viewer, num(n, "id"))) {
                    unread++;
                }
            }
            JsonObject kind = new JsonObject();
            kind.addProperty("type", type);
            kind.addProperty("title", type == 1 ? "互动消息" : type == 2 ? "系统通知" : "活动消息");
            kind.addProperty("content", str(newest, "content"));
            kind.addProperty("dateline", str(newest, "dateline"));
            kind.addProperty("url", newest == null ? "" : WEB + "/msg/list.html?type=" + type);
            kind.addProperty("un_read_num", unread);
            msgData.add(kind);
            // opening the list reads them (MessageAdapter clears the count when the page opens)
        }
        JsonObject init = new JsonObject();
        init.addProperty("uid", viewer);
        init.addProperty("nickname", str(me, "nickname"));
        init.addProperty("avaurl", str(me, "avatar_url"));
        init.addProperty("hauth", "");
        init.addProperty("hpersonalurl", WEB + "/u/" + viewer + ".html");
        JsonArray chats = chats(viewer);
        JsonArray firstPage = new JsonArray();
        for (int i = 0; i < chats.size() && i < PAGE_SIZE; i++) {
            firstPage.add(chats.get(i));
        }
        JsonObject chatData = new JsonObject();
        chatData.add("data", firstPage);
        JsonArray mind = new JsonArray();
        for (JsonElement item : state.list("users")) {
            JsonObject user = item.getAsJsonObject();
            int uid = num(user, "uid");
            if (uid == viewer || follows(viewer, uid) || blocks(viewer, uid)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("nickname", str(user, "nickname"));
            o.addProperty("vip", state.vipStatus(uid));
            o.addProperty("description", str(user, "description"));
            o.addProperty("position", str(user, "description"));
            o.addProperty("fans", "0");
            o.addProperty("view", "0");
            o.addProperty("home", WEB + "/u/" + uid + ".html");
            o.addProperty("avatar_url", str(user, "avatar_url"));
            o.addProperty("is_subscribe", 0);
            Marks.addTo(o, state, uid);
            mind.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("msg_data", msgData);
        bean.add("init_data", init);
        bean.add("chat_list", chatData);
        bean.add("your_mind", mind);
        return Reply.ok(bean);
    }

    /** Reads every chat message and notice of the viewer. */
    private MockResponse readAll(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        for (JsonElement item : state.list("messages")) {
            JsonObject m = item.getAsJsonObject();
            if (num(m, "to_uid") == viewer) {
                m.addProperty("read", true);
            }
        }
        for (JsonElement item : state.list("notices")) {
            JsonObject n = item.getAsJsonObject();
            if ((num(n, "to_uid") == 0 || num(n, "to_uid") == viewer) && !noticeRead(viewer, num(n, "id"))) {
                JsonObject read = new JsonObject();
                read.addProperty("uid", viewer);
                read.addProperty("notice_id", num(n, "id"));
                state.list("notice_reads").add(read);
            }
        }
        return Reply.ok(null);
    }

    /** The chat settings page (entity/chat/ChatDetailBean). */
    private MockResponse profile(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int partner = call.intParam("to_uid", 0);
        JsonObject other = state.user(partner);
        if (other == null) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        int gid = groupId(viewer, partner, true);
        JsonObject bean = new JsonObject();
        bean.addProperty("uid", String.valueOf(viewer));
        bean.addProperty("to_uid", String.valueOf(partner));
        bean.addProperty("id_mark", Marks.verified(state, partner));
        bean.addProperty("vip_mark", Marks.vip(state, partner));
        bean.addProperty("avatar_url", str(other, "avatar_url"));
        bean.addProperty("nickname", str(other, "nickname"));
        bean.addProperty("to_remark", remarkOf(viewer, partner));
        bean.addProperty("position", str(other, "description"));
        bean.addProperty("isNoDisturb", muted(viewer, gid));
        bean.addProperty("is_black", blocks(viewer, partner));
        return Reply.ok(bean);
    }

    /** isNoDisturb 1 mutes the chat (gid), 0 unmutes it; the answer's status is the new state. */
    private MockResponse disturb(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int gid = call.intParam("gid", 0);
        if (partnerIn(gid, viewer) == 0) {
            return Reply.fail(Reply.REFUSED, "会话不存在");
        }
        int on = call.intParam("isNoDisturb", -1);
        if (on != 0 && on != 1) {
            return Reply.fail(Reply.REFUSED, "参数错误");
        }
        JsonObject row = find("chat_disturbs", "uid", viewer, "gid", gid);
        if (on == 1 && row == null) {
            row = new JsonObject();
            row.addProperty("uid", viewer);
            row.addProperty("gid", gid);
            state.list("chat_disturbs").add(row);
        } else if (on == 0 && row != null) {
            state.list("chat_disturbs").remove(row);
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", on);
        return Reply.ok(status);
    }

    /** The name the viewer gives another user; an empty one clears it. */
    private MockResponse remark(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int target = call.intParam("to_uid", 0);
        if (state.user(target) == null) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        String text = call.param("to_remark") == null ? "" : call.param("to_remark").trim();
        if (text.length() > 20) {
            return Reply.fail(Reply.REFUSED, "备注最多20个字");
        }
        JsonObject row = find("remarks", "uid", viewer, "to_uid", target);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", viewer);
            row.addProperty("to_uid", target);
            state.list("remarks").add(row);
        }
        row.addProperty("remark", text);
        return Reply.ok(null);
    }

    /** Keeps a report: content is {to_uid, reason, title, desc}; the reason must be one offered. */
    private MockResponse report(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        JsonObject content = ApiCall.parseObject(call.param("content") == null ? "" : call.param("content"));
        if (content == null || state.user(num(content, "to_uid")) == null) {
            return Reply.fail(Reply.REFUSED, "举报对象不存在");
        }
        if (!state.list("report_reasons").contains(new JsonPrimitive(str(content, "reason")))) {
            return Reply.fail(Reply.REFUSED, "请选择举报原因");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", state.nextId("reports"));
        row.addProperty("uid", viewer);
        row.add("content", content);
        row.addProperty("img", call.param("img") == null ? "" : call.param("img"));
        row.addProperty("screen", call.param("screen") == null ? "" : call.param("screen"));
        row.addProperty("module", call.intParam("module", 0));
        state.list("reports").add(row);
        return Reply.ok(null);
    }

    private int fansOf(int uid) {
        int n = 0;
        for (JsonElement item : state.list("follows")) {
            if (num(item.getAsJsonObject(), "follow_uid") == uid) {
                n++;
            }
        }
        return n;
    }

    private int groupSendsToday(int uid) {
        String today = now("yyyy-MM-dd");
        int n = 0;
        for (JsonElement item : state.list("group_sends")) {
            JsonObject g = item.getAsJsonObject();
            if (num(g, "uid") == uid && str(g, "date").equals(today)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The viewer's group sends, newest first (entity/chat/GroupSendBean): has_auth only for users with
     * fans, num the sends left today.
     */
    private MockResponse groupSendList(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement item : state.list("group_sends")) {
            if (num(item.getAsJsonObject(), "uid") == viewer) {
                mine.add(0, item.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && data.size() < PAGE_SIZE; i++) {
            JsonObject g = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("text_type", num(g, "text_type"));
            o.addProperty("seo_desc", "");
            o.addProperty("send_num", num(g, "send_num"));
            o.addProperty("uid", String.valueOf(viewer));
            o.addProperty("week", str(g, "week"));
            o.addProperty("date", str(g, "date"));
            o.addProperty("content", str(g, "content"));
            o.addProperty("remark", str(g, "remark"));
            o.addProperty("checked", num(g, "checked"));
            data.add(o);
        }
        JsonObject list = new JsonObject();
        list.addProperty("count", mine.size());
        list.addProperty("is_last_page", page * PAGE_SIZE >= mine.size());
        list.add("data", data);
        JsonObject bean = new JsonObject();
        bean.addProperty("num", Math.max(0, GROUP_SENDS_PER_DAY - groupSendsToday(viewer)));
        bean.addProperty("has_auth", fansOf(viewer) > 0);
        bean.add("list", list);
        return Reply.ok(bean);
    }

    /**
     * One message to every fan (text_type 0 text, 1 an uploaded image). Text with a sensitive word is
     * not sent: the answer names the words (has_badwords).
     */
    private MockResponse groupSend(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        String content = call.param("content") == null ? "" : call.param("content").trim();
        int textType = call.intParam("text_type", 0);
        if (content.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "内容不能为空");
        }
        if (fansOf(viewer) == 0) {
            return Reply.fail(Reply.REFUSED, "暂无群发权限");
        }
        if (groupSendsToday(viewer) >= GROUP_SENDS_PER_DAY) {
            return Reply.fail(Reply.REFUSED, "今日群发次数已用完");
        }
        JsonObject result = new JsonObject();
        if (textType == 0) {
            JsonArray bad = new JsonArray();
            for (JsonElement word : state.data().getAsJsonObject("mine").getAsJsonArray("sensitive_words")) {
                if (content.contains(word.getAsString())) {
                    bad.add(word);
                }
            }
            if (bad.size() > 0) {
                JsonObject badwords = new JsonObject();
                badwords.addProperty("msg", "内容包含敏感词");
                badwords.add("badwords", bad);
                result.add("has_badwords", badwords);
                return Reply.ok(result);
            }
        }
        int sent = 0;
        for (JsonElement item : state.list("follows")) {
            JsonObject f = item.getAsJsonObject();
            int fan = num(f, "uid");
            if (num(f, "follow_uid") != viewer || blocks(fan, viewer)) {
                continue;
            }
            store(viewer, fan, content, textType, 0, "", "", null);
            sent++;
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", viewer);
        row.addProperty("text_type", textType);
        row.addProperty("content", content);
        row.addProperty("send_num", sent);
        row.addProperty("date", now("yyyy-MM-dd"));
        row.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()));
        row.addProperty("checked", 1);
        row.addProperty("remark", "");
        state.list("group_sends").add(row);
        result.add("has_badwords", null);
        return Reply.ok(result);
    }

    /** Keeps a message; read at once when the receiver has the chat open. */
    private JsonObject store(int from, int to, String text, int textType, int linkType, String seoTitle,
                             String seoDesc, JsonObject reply) {
        JsonObject m = new JsonObject();
        int gid = groupId(from, to, true);
        m.addProperty("id", state.nextId("messages"));
        m.addProperty("gid", gid);
        m.addProperty("from_uid", from);
        m.addProperty("to_uid", to);
        m.addProperty("text", text);
        m.addProperty("text_type", textType);
        m.addProperty("link_type", linkType);
        m.addProperty("seo_title", seoTitle);
        m.addProperty("seo_desc", seoDesc);
        m.addProperty("dateline", now("yyyy-MM-dd HH:mm"));
        m.addProperty("update_time", System.currentTimeMillis() / 1000);
        m.addProperty("is_recall", 0);
        m.addProperty("read", chatOpenBy(to, gid));
        if (reply != null) {
            for (Map.Entry<String, JsonElement> entry : reply.entrySet()) {
                m.add(entry.getKey(), entry.getValue());
            }
        }
        state.list("messages").add(m);
        return m;
    }

    private synchronized boolean chatOpenBy(int uid, int gid) {
        for (Map.Entry<WebSocket, Integer> entry : openChats.entrySet()) {
            if (entry.getValue() == gid && socketUid(entry.getKey()) == uid) {
                return true;
            }
        }
        return false;
    }

    private ChatSocketHub hub;

    private int socketUid(WebSocket socket) {
        return hub == null ? 0 : hub.uidOf(socket);
    }

    // ---- socket frames: {"a": action, ...} in, {"a", "c" (0 = done), "m", "d"} out ----

    private static String frame(String action, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("a", action);
        o.addProperty("c", code);
        o.addProperty("m", msg);
        o.add("d", data == null ? new JsonObject() : data);
        return o.toString();
    }

    private void checkToken(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        this.hub = hub;
        String token = str(frame, "t");
        int uid = 0;
        for (JsonElement item : state.list("socket_tokens")) {
            if (str(item.getAsJsonObject(), "token").equals(token)) {
                uid = num(item.getAsJsonObject(), "uid");
            }
        }
        if (uid > 0) {
            hub.bind(socket, uid);
        }
        socket.send(frame("Public_checkoutToken", uid > 0 ? 0 : 1, uid > 0 ? "" : "token无效", null));
    }

    private void enterChat(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        int bound = hub.uidOf(socket);
        int uid = frame.has("u") ? num(frame.getAsJsonObject("u"), "d") : 0;
        boolean ok = bound > 0 && bound == uid;
        socket.send(frame("Chat_enterChat", ok ? 0 : 1, ok ? "" : "请先登录", null));
    }

    private synchronized void setStatus(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        int gid = num(frame, "g");
        if (num(frame, "s") == 1 && partnerIn(gid, hub.uidOf(socket)) > 0) {
            openChats.put(socket, gid);
            int uid = hub.uidOf(socket);
            for (JsonElement item : state.list("messages")) {
                JsonObject m = item.getAsJsonObject();
                if (num(m, "to_uid") == uid && partnerIn(gid, uid) == num(m, "from_uid")) {
                    m.addProperty("read", true);
                }
            }
        } else {
            openChats.remove(socket);
        }
    }

    /**
     * A message from the socket's user (d: g, mk, t, tt, tu, st, sd and the r* reply fields). Refused
     * with the ChatSocketType code when blocked (7, 8), too long (9), from a banned sender (10), to one who takes
     * chats only from their fans (3), or when the receiver neither follows nor answered and five went
     * unanswered (2); otherwise kept and sent to both members' sockets.
     */
    private void submit(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        this.hub = hub;
        int from = hub.uidOf(socket);
        JsonObject d = frame.has("d") && frame.get("d").isJsonObject() ? frame.getAsJsonObject("d") : new JsonObject();
        int to = num(d, "tu");
        String text = str(d, "t");
        JsonObject echo = new JsonObject();
        echo.addProperty("mk", d.has("mk") ? d.get("mk").getAsLong() : 0);
        echo.addProperty("from_uid", from);
        echo.addProperty("to_uid", to);
        echo.addProperty("content", text);
        echo.addProperty("text_type", num(d, "tt"));
        if (from <= 0) {
            socket.send(frame("Chat_msgSubmit", 1, "请先登录", echo));
            return;
        }
        if (state.user(to) == null || to == from || text.trim().isEmpty()) {
            socket.send(frame("Chat_msgSubmit", 1, "消息无法发送", echo));
            return;
        }
        int refused = 0;
        if (blocks(to, from)) {
            refused = 7;
        } else if (blocks(from, to)) {
            refused = 8;
        } else if (plainText(text).length() > 4000) {
            refused = 9;
        } else if (chatForbidden(from)) {
            refused = 10;
        } else if (takesOnlyFans(to) && !follows(from, to)) {
            refused = 3;
        } else if (!follows(to, from) && !answered(to, from) && sentTo(from, to) >= UNANSWERED_LIMIT) {
            refused = 2;
        }
        if (refused > 0) {
            echo.addProperty("type", refused);
            socket.send(frame("Chat_msgSubmit", refused, "", echo));
            return;
        }
        JsonObject reply = null;
        if (num(d, "rid") > 0 && byId(num(d, "rid")) != null && between(byId(num(d, "rid")), from, to)) {
            reply = new JsonObject();
            reply.addProperty("reply_id", num(d, "rid"));
            reply.addProperty("reply_from_uid", num(d, "rfu"));
            reply.addProperty("reply_to_uid", num(d, "rtu"));
            reply.addProperty("reply_nickname", str(d, "rnn"));
            reply.addProperty("reply_content", str(d, "rc"));
            reply.addProperty("reply_text_type", num(d, "rtt"));
            reply.addProperty("reply_link_type", num(d, "rlt"));
        }
        int linkType = 0;
        String seoTitle = str(d, "st");
        String seoDesc = str(d, "sd");
        // a link card shows a title and a text: the sender's, or the article's that the link alone opens;
        // without either the message stays text (its words and link shown)
        for (JsonElement item : state.list("articles")) {
            if (seoTitle.isEmpty() && str(item.getAsJsonObject(), "url").equals(text.replace("<br/>", "").trim())) {
                seoTitle = str(item.getAsJsonObject(), "subject");
                seoDesc = str(item.getAsJsonObject(), "desc");
            }
        }
        if (num(d, "tt") == 0 && !seoTitle.isEmpty() && text.matches("(?s).*https?://.*")) {
            linkType = text.matches("(?s).*https?://[^/\"]*(studyapp|learning)\\.example.*") ? 1 : 2;
        }
        JsonObject m = store(from, to, text, num(d, "tt"), linkType, seoTitle, seoDesc, reply);
        JsonObject toSender = entity(m, from);
        toSender.addProperty("mk", d.has("mk") ? d.get("mk").getAsLong() : 0);
        String out = frame("Chat_msgSubmit", 0, "", toSender);
        hub.sendTo(from, out);
        hub.sendTo(to, frame("Chat_msgSubmit", 0, "", entity(m, to)));
        // without a follow or an answer the sender is told of the limit at the first message
        // (ChatSocketType 1) and when it is reached (2)
        if (!follows(to, from) && !answered(to, from)) {
            int sent = sentTo(from, to);
            if (sent == 1 || sent == UNANSWERED_LIMIT) {
                hub.sendTo(from, frame("Chat_msgSubmit", 0, "", tip(sent == 1 ? 1 : 2, from, to, num(m, "gid"))));
            }
        }
    }

    private boolean answered(int uid, int target) {
        return sentTo(uid, target) > 0;
    }

    private int sentTo(int from, int to) {
        int n = 0;
        for (JsonElement item : state.list("messages")) {
            JsonObject m = item.getAsJsonObject();
            if (num(m, "from_uid") == from && num(m, "to_uid") == to) {
                n++;
            }
        }
        return n;
    }

    /** Recalls one's own message (d: i, g, tu, fu) within two minutes; both members' sockets are told. */
    private void recall(ChatSocketHub hub, WebSocket socket, JsonObject frame) {
        int from = hub.uidOf(socket);
        JsonObject d = frame.has("d") && frame.get("d").isJsonObject() ? frame.getAsJsonObject("d") : new JsonObject();
        JsonObject m = byId(num(d, "i"));
        if (from <= 0 || m == null || num(m, "from_uid") != from) {
            socket.send(frame("Chat_msgRecall", 1, "消息不存在", null));
            return;
        }
        if (!m.has("update_time") || System.currentTimeMillis() / 1000 - m.get("update_time").getAsLong() > RECALL_SECONDS) {
            socket.send(frame("Chat_msgRecall", 1, "超过2分钟的消息不能撤回", null));
            return;
        }
        m.addProperty("is_recall", 1);
        JsonObject out = new JsonObject();
        out.addProperty("i", num(m, "id"));
        out.addProperty("s", 1);
        out.addProperty("g", num(m, "gid"));
        out.addProperty("tu", num(m, "to_uid"));
        out.addProperty("fu", from);
        out.addProperty("n", str(state.user(from), "nickname"));
        String text = frame("Chat_msgRecall", 0, "", out);
        hub.sendTo(from, text);
        hub.sendTo(num(m, "to_uid"), text);
    }
}
