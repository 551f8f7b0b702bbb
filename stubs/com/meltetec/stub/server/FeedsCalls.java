/*
 * Part of the stand-in back end (StubServer): the home tab's feeds - recommended content (without what the
 * user marked "not interested" or whose author they hid), the follow feed (posts of the users one follows,
 * or suggested people when there are none; following itself is MineCalls' doSubscribe), the hot tab, the Q&A
 * list - with likes, the day's check-in topic and signing it, the behaviour reports (exposure, clicks, hiding), and the people
 * near the user (same city, suggested follows). Every answer comes from data.json's "articles", "lives",
 * "questions", "users", "follows", "comments", "recommend_ads", "audio_books", "qa_vip" and what the requests changed.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;

import okhttp3.mockwebserver.MockResponse;

final class FeedsCalls {

    private static final String API = "meltetec.php";
    /** Behaviour types of entity/BehaviorBean that hide content: the item (12, 14) or its author (13). */
    static final int HIDE_ITEM = 12;
    static final int HIDE_AUTHOR = 13;
    static final int HIDE_ITEM_OTHER = 14;

    private FeedsCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "mapi2", "social", "recommend_contents_v2", call -> recommend(state, call));
        server.route(API, "mapi2", "social", "followed_event", call -> followedEvent(state, call));
        server.route(API, "mapi2", "social", "zan", call -> zan(state, call));
        server.route(API, "mapi2", "social", "today_topic", call -> todayTopic(state, call));
        server.route("hrloo.php", "mapi2", "daily", "sign", call -> sign(state, call));
        server.route(API, "app", "daily", "latest_topic", call -> hotTab(state, call));
        server.route(API, "mapi2", "wd", "wd_list_reply", call -> qaList(state, call));
        server.route(API, "mapi2", "social", "set_behavior_airec", call -> behavior(state, call));
        server.route(API, "mapi2", "social", "users_in_city", call -> usersInCity(state, call));
        server.route(API, "mapi2", "social", "recommend_users_city", call -> usersInCity(state, call));
        server.route(API, "app", "uc", "guide_popup", call -> homePopup(state));
        server.route("studyapp.php", "app", "uc", "guide_click", call -> popupClick(state, call));
    }

    static boolean follows(StubState state, int uid, int other) {
        for (JsonElement item : state.list("follows")) {
            JsonObject f = item.getAsJsonObject();
            if (f.get("uid").getAsInt() == uid && f.get("follow_uid").getAsInt() == other) {
                return true;
            }
        }
        return false;
    }

    private static boolean hidden(StubState state, int uid, JsonObject article) {
        for (JsonElement item : state.list("behaviors")) {
            JsonObject b = item.getAsJsonObject();
            if (b.get("uid").getAsInt() != uid) {
                continue;
            }
            int type = b.get("bhv_type").getAsInt();
            if ((type == HIDE_ITEM || type == HIDE_ITEM_OTHER)
                    && String.valueOf(article.get("id").getAsInt()).equals(b.get("item_id").getAsString())) {
                return true;
            }
            if (type == HIDE_AUTHOR && String.valueOf(article.get("uid").getAsInt()).equals(b.get("bhv_value").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static int zanCount(StubState state, int articleId) {
        int n = 0;
        for (JsonElement item : state.list("zans")) {
            if (item.getAsJsonObject().get("id").getAsInt() == articleId) {
                n++;
            }
        }
        return n;
    }

    private static boolean zanned(StubState state, int uid, int articleId) {
        for (JsonElement item : state.list("zans")) {
            JsonObject z = item.getAsJsonObject();
            if (z.get("id").getAsInt() == articleId && z.get("uid").getAsInt() == uid) {
                return true;
            }
        }
        return false;
    }

    /** entity/index/IndexInfoEntity of an article, with its author. */
    private static JsonObject card(StubState state, JsonObject article, int uid) {
        JsonObject o = new JsonObject();
        int id = article.get("id").getAsInt();
        JsonObject author = state.user(article.get("uid").getAsInt());
        o.addProperty("id", id);
        o.addProperty("event_id", id);
        o.addProperty("type", article.get("type").getAsInt());
        o.addProperty("uid", article.get("uid").getAsInt());
        o.addProperty("nickname", author == null ? "" : author.get("nickname").getAsString());
        o.addProperty("avatar_url", author == null ? "" : author.get("avatar_url").getAsString());
        o.addProperty("is_vip", Marks.vip(state, article.get("uid").getAsInt()) ? 1 : 0);
        o.add("sm_cert", Marks.cert(state, article.get("uid").getAsInt()));
        o.addProperty("subject", article.get("subject").getAsString());
        o.addProperty("desc", article.get("desc").getAsString());
        o.addProperty("main_cover_url", article.get("cover").getAsString());
        o.addProperty("openurl", article.get("url").getAsString());
        o.addProperty("agreenum", zanCount(state, id));
        o.addProperty("status", zanned(state, uid, id) ? 1 : 0);
        o.addProperty("is_user_zan", zanned(state, uid, id) ? 1 : 0);
        o.addProperty("repliesnum", SocialCalls.commentsOn(state, id));
        o.addProperty("viewnum", article.has("viewnum") ? article.get("viewnum").getAsInt() : 0);
        o.addProperty("favnum", SocialCalls.favCount(state, id));
        if (article.has("file_id")) {
            o.addProperty("field_id", article.get("file_id").getAsString());
            o.addProperty("psign", "signed-" + article.get("file_id").getAsString());
            o.addProperty("duration", article.get("duration").getAsString());
            o.addProperty("width", 720);
            o.addProperty("height", 1280);
        }
        o.addProperty("trace_info", "rec-" + id);
        o.addProperty("jump_way", 1);
        o.addProperty("nearby", MineCalls.sameCity(state, article.get("uid").getAsInt(), uid) ? 1 : 0);
        o.add("max_zan_reply", SocialCalls.bestReply(state, id));
        return o;
    }

    private static int lessons(JsonObject clazz) {
        int n = 0;
        for (JsonElement ch : clazz.getAsJsonArray("chapters")) {
            n += ch.getAsJsonObject().getAsJsonArray("courses").size();
        }
        return n;
    }

    private static int today() {
        return (int) LocalDate.now(ZoneId.of("Asia/Shanghai")).toEpochDay();
    }

    /** entity/index/IndexPunchEntity: today's check-in topic, with who signed it. */
    private static JsonObject punch(StubState state, int uid) {
        JsonObject topic = state.data().getAsJsonObject("punch_topic").deepCopy();
        JsonArray avatars = new JsonArray();
        boolean signed = false;
        int count = 0;
        for (JsonElement item : state.list("punch_signs")) {
            JsonObject s = item.getAsJsonObject();
            if (s.get("day").getAsInt() != today()) {
                continue;
            }
            count++;
            signed |= s.get("uid").getAsInt() == uid;
            JsonObject user = state.user(s.get("uid").getAsInt());
            if (user != null) {
                avatars.add(user.get("avatar_url").getAsString());
            }
        }
        topic.add("avatars", avatars);
        topic.addProperty("sign_count", count);
        topic.addProperty("count", count);
        topic.addProperty("sign_status", signed ? 1 : 0);
        // the card opens for signing at the topic's opening time (opendate, in seconds): 1 before it, 2 from it
        topic.addProperty("status", topic.get("opendate").getAsLong() > System.currentTimeMillis() / 1000 ? 1 : 2);
        return topic;
    }

    /** entity/index/IndexRecommendBean: a page of recommended articles, less what the user hid. */
    private static MockResponse recommend(StubState state, ApiCall call) {
        int uid = call.uid();
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 10));
        JsonArray all = new JsonArray();
        for (JsonElement item : state.list("articles")) {
            JsonObject article = item.getAsJsonObject();
            if (!hidden(state, uid, article)) {
                all.add(card(state, article, uid));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        if (page == 1) {
            list = withAds(list, state.data().getAsJsonArray("recommend_ads"));
        }
        JsonObject data = new JsonObject();
        data.add("recommend_list", list);
        data.add("menu_icons", state.data().getAsJsonArray("menu_icons").deepCopy());
        data.add("tab_list", new JsonArray());
        data.addProperty("has_more", page * size < all.size() ? 1 : 0);
        if (page == 1) {
            data.add("topic", punch(state, uid));
            data.add("searchs", state.data().getAsJsonArray("hot_searches").deepCopy());
        }
        return Reply.ok(data);
    }

    /** The cards with the data file's ads (type 0, entity/index/IndexInfoEntity) put in, each at its position. */
    private static JsonArray withAds(JsonArray cards, JsonArray ads) {
        JsonArray list = new JsonArray();
        list.addAll(cards);
        for (JsonElement item : ads) {
            JsonObject ad = item.getAsJsonObject().deepCopy();
            int at = Math.min(list.size(), ad.remove("position").getAsInt());
            JsonArray placed = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                if (i == at) {
                    placed.add(ad);
                }
                placed.add(list.get(i));
            }
            if (at == list.size()) {
                placed.add(ad);
            }
            list = placed;
        }
        return list;
    }

    /** entity/samecity/SameCityEntity of a user, as the viewer sees them. */
    private static JsonObject person(StubState state, JsonObject user, int viewer) {
        int uid = user.get("uid").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", user.get("nickname").getAsString());
        o.addProperty("vip", state.vipStatus(uid));
        o.addProperty("description", user.get("description").getAsString());
        o.addProperty("position", user.has("city") ? user.get("city").getAsString() : "");
        o.addProperty("avatar_url", user.get("avatar_url").getAsString());
        Marks.addTo(o, state, uid);
        o.addProperty("is_subscribe", follows(state, viewer, uid) ? 1 : 0);
        o.addProperty("recent_login", Marks.recentLogin(state, uid));
        return o;
    }

    /**
     * entity/index/IndexFollowBean: the posts of the people the user follows, older than start_id; with
     * nobody followed (or nothing posted), people to follow instead.
     */
    private static MockResponse followedEvent(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        int startId = call.intParam("start_id", 0);
        int size = Math.max(1, call.intParam("page_size", 10));
        JsonArray events = new JsonArray();
        JsonArray articles = state.list("articles");
        boolean more = false;
        for (int i = articles.size() - 1; i >= 0; i--) {
            JsonObject article = articles.get(i).getAsJsonObject();
            int id = article.get("id").getAsInt();
            if (!follows(state, uid, article.get("uid").getAsInt()) || (startId > 0 && id >= startId)) {
                continue;
            }
            if (events.size() == size) {
                more = true;
                break;
            }
            events.add(card(state, article, uid));
        }
        JsonObject data = new JsonObject();
        JsonArray visits = new JsonArray();
        JsonArray recommend = new JsonArray();
        if (events.size() == 0 && startId == 0) {
            for (JsonElement item : state.list("users")) {
                JsonObject user = item.getAsJsonObject();
                int other = user.get("uid").getAsInt();
                if (other != uid && !follows(state, uid, other)) {
                    recommend.add(person(state, user, uid));
                }
            }
        } else {
            for (JsonElement item : state.list("follows")) {
                JsonObject f = item.getAsJsonObject();
                JsonObject user = state.user(f.get("follow_uid").getAsInt());
                if (f.get("uid").getAsInt() == uid && user != null) {
                    JsonObject visit = new JsonObject();
                    visit.addProperty("uid", user.get("uid").getAsInt());
                    visit.addProperty("nickname", user.get("nickname").getAsString());
                    visit.addProperty("avatar_url", user.get("avatar_url").getAsString());
                    visit.addProperty("home", "https://www.studyapp.example/u/" + user.get("uid").getAsInt());
                    visit.addProperty("live_id", LiveCalls.onAir(state, user.get("uid").getAsInt()));
                    visits.add(visit);
                }
            }
        }
        data.add("event_list", events);
        data.add("visit_list", visits);
        data.add("recommend_list", recommend);
        data.addProperty("has_more", more ? 1 : 0);
        return Reply.ok(data);
    }

    /** entity/index/ZanBean: likes the article once per user. */
    private static MockResponse zan(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        int id = call.intParam("id", 0);
        if (StudyCalls.find(state, "articles", "id", id) == null
                && StudyCalls.find(state, "questions", "id", id) == null) {
            return Reply.fail(Reply.REFUSED, "内容不存在");
        }
        if (!zanned(state, uid, id)) {
            JsonObject z = new JsonObject();
            z.addProperty("id", id);
            z.addProperty("uid", uid);
            state.list("zans").add(z);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("status", 1);
        data.addProperty("zan_count", zanCount(state, id));
        return Reply.ok(data);
    }

    /** entity/index/IndexTopicEntity: today's topic. */
    private static MockResponse todayTopic(StubState state, ApiCall call) {
        JsonObject data = new JsonObject();
        data.add("topic", punch(state, call.uid()));
        return Reply.ok(data);
    }

    /** Signs today's topic, once a day. */
    private static MockResponse sign(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        for (JsonElement item : state.list("punch_signs")) {
            JsonObject s = item.getAsJsonObject();
            if (s.get("uid").getAsInt() == uid && s.get("day").getAsInt() == today()) {
                return Reply.fail(Reply.REFUSED, "今天已经打过卡了");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        s.addProperty("day", today());
        state.list("punch_signs").add(s);
        return Reply.ok(null, "打卡成功");
    }

    /** entity/index/IndexHotTabBean: the topic, courses on sale, and the latest articles, a page at a time. */
    private static MockResponse hotTab(StubState state, ApiCall call) {
        int uid = call.uid();
        int page = Math.max(1, call.intParam("page", 1));
        int size = 10;
        JsonObject data = new JsonObject();
        JsonArray updates = new JsonArray();
        JsonArray articles = state.list("articles");
        for (int i = articles.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            updates.add(card(state, articles.get(i).getAsJsonObject(), uid));
        }
        data.add("update", updates);
        data.addProperty("has_more", articles.size() > page * size ? 1 : 0);
        if (page == 1) {
            data.add("topic", punch(state, uid));
            JsonArray courses = new JsonArray();
            for (JsonElement c : state.list("classes")) {
                JsonObject clazz = c.getAsJsonObject();
                if (clazz.get("favprice").getAsDouble() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", clazz.get("class_id").getAsInt());
                    o.addProperty("name", clazz.get("class_name").getAsString());
                    o.addProperty("img", clazz.get("product_img").getAsString());
                    o.addProperty("favprice", clazz.get("favprice").getAsDouble());
                    o.addProperty("vipprice", clazz.get("vipprice").getAsDouble());
                    o.addProperty("url", clazz.get("pay_url").getAsString());
                    o.addProperty("video_num", lessons(clazz));
                    o.addProperty("pay_num", StudyCalls.buyers(state, clazz.get("class_id").getAsInt()));
                    courses.add(o);
                }
            }
            data.add("recommand", courses);
            data.add("book", hotBooks(state));
            data.addProperty("hotBookUrl", state.data().get("hot_books_url").getAsString());
            data.add("live", LiveCalls.hotLives(state, uid));
        }
        return Reply.ok(data);
    }

    /**
     * entity/index/AudioBookEntity of each audio book: its audios (共N集) and how many users listen to it (N人在听,
     * the users with a play position kept on one of its audios).
     */
    private static JsonArray hotBooks(StubState state) {
        JsonArray books = new JsonArray();
        for (JsonElement item : state.list("audio_books")) {
            JsonObject book = item.getAsJsonObject();
            int id = book.get("id").getAsInt();
            java.util.Set<Integer> audios = new java.util.HashSet<>();
            for (JsonElement a : state.list("audios")) {
                if (a.getAsJsonObject().get("c_id").getAsInt() == id) {
                    audios.add(a.getAsJsonObject().get("id").getAsInt());
                }
            }
            java.util.Set<Integer> listeners = new java.util.HashSet<>();
            for (JsonElement p : state.list("audio_progress")) {
                if (audios.contains(p.getAsJsonObject().get("audio_id").getAsInt())) {
                    listeners.add(p.getAsJsonObject().get("uid").getAsInt());
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", book.get("name").getAsString());
            o.addProperty("desc", book.get("desc").getAsString());
            o.addProperty("img", book.get("img").getAsString());
            o.addProperty("jumpUrl", book.get("turn_url").getAsString());
            o.addProperty("audio_total", audios.size());
            o.addProperty("play_num", listeners.size());
            books.add(o);
        }
        return books;
    }

    /** entity/index/QAIndexBean: questions, newest (sort 1) or most liked (sort 2) first. */
    private static MockResponse qaList(StubState state, ApiCall call) {
        int uid = call.uid();
        int page = Math.max(1, call.intParam("page", 1));
        int sort = call.intParam("sort", 1);
        int size = 10;
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement item : state.list("questions")) {
            all.add(item.getAsJsonObject());
        }
        if (sort == 2) {
            all.sort((a, b) -> zanCount(state, b.get("id").getAsInt()) - zanCount(state, a.get("id").getAsInt()));
        } else {
            all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject q = all.get(i);
            int id = q.get("id").getAsInt();
            JsonObject author = state.user(q.get("uid").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("tId", 0);
            o.addProperty("gId", 0);
            o.addProperty("type", 1);
            o.addProperty("wd_title", q.get("title").getAsString());
            o.addProperty("text", q.get("text").getAsString());
            o.addProperty("uid", q.get("uid").getAsInt());
            o.addProperty("nickname", author == null ? "" : author.get("nickname").getAsString());
            o.addProperty("uid_head", author == null ? "" : author.get("avatar_url").getAsString());
            o.addProperty("is_vip", Marks.vip(state, q.get("uid").getAsInt()) ? 1 : 0);
            int zans = zanCount(state, id);
            int replies = SocialCalls.commentsOn(state, id);
            o.addProperty("zan_count", zans);
            o.addProperty("is_zan", zanned(state, uid, id) ? 1 : 0);
            o.addProperty("pl_count", replies);
            o.addProperty("post_count", replies);
            o.addProperty("view_count", q.has("viewnum") ? q.get("viewnum").getAsInt() : 0);
            o.addProperty("hot_count_one", zans + replies);
            o.addProperty("wd_details_url", "https://www.studyapp.example/wd/" + id + ".html");
            o.addProperty("wd_reply_details_url", "https://www.studyapp.example/wd/" + id + "/reply.html");
            o.addProperty("identity_status", Marks.identity(state, q.get("uid").getAsInt()));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        if (!all.isEmpty()) { // the ask area (entity/index/QAItemTabEntity): the newest question, as the questions page opens on it
            JsonObject newest = java.util.Collections.max(all, (a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt());
            JsonObject invite = new JsonObject();
            invite.addProperty("top_title", "邀你回答");
            invite.addProperty("title", newest.get("title").getAsString());
            invite.addProperty("bottom", SocialCalls.commentsOn(state, newest.get("id").getAsInt()) + "条回复");
            data.add("invite_answer", invite);
        }
        data.add("vip_wd", state.data().get("qa_vip").deepCopy());
        data.addProperty("count", all.size());
        data.addProperty("is_last_page", page * size >= all.size());
        return Reply.ok(data);
    }

    /** Keeps each reported behaviour (entity/BehaviorBean list in "data") of the user. */
    private static MockResponse behavior(StubState state, ApiCall call) {
        int uid = call.uid();
        JsonArray list;
        try {
            list = JsonParser.parseString(call.param("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(Reply.REFUSED, "data");
        }
        for (JsonElement item : list) {
            JsonObject b = item.getAsJsonObject().deepCopy();
            b.addProperty("uid", uid);
            state.list("behaviors").add(b);
            // a question's card opened (a click, 2) is one view more of the question
            JsonObject question = b.get("bhv_type").getAsInt() == 2
                    ? StudyCalls.find(state, "questions", "id", b.get("item_id").getAsInt()) : null;
            if (question != null) {
                question.addProperty("viewnum", (question.has("viewnum") ? question.get("viewnum").getAsInt() : 0) + 1);
            }
        }
        return Reply.ok(null);
    }

    /** entity/index/IndexPopAdBean: the home pop-up of the data file, with where its tap is counted. */
    private static MockResponse homePopup(StubState state) {
        JsonObject popup = state.data().getAsJsonObject("home_popup");
        JsonObject data = new JsonObject();
        if (popup != null) {
            JsonObject guide = popup.deepCopy();
            guide.addProperty("ajax_url", "&id=" + popup.get("id").getAsInt());
            data.add("guide_popup", guide);
        }
        return Reply.ok(data);
    }

    /** Counts a tap on the home pop-up (id). */
    private static MockResponse popupClick(StubState state, ApiCall call) {
        JsonObject click = new JsonObject();
        click.addProperty("id", call.intParam("id", 0));
        click.addProperty("uid", call.uid());
        state.list("popup_clicks").add(click);
        return Reply.ok(null);
    }

    /**
     * entity/samecity/SameCityIndexBean, people near the user: users_in_city pages by cursor (users after
     * from_uid, with top_uid first on the first page; next_uid continues), recommend_users_city by page and
     * leaves out whom the user follows. Users of the user's own city come first.
     */
    private static MockResponse usersInCity(StubState state, ApiCall call) {
        int uid = call.uid();
        boolean byCursor = "users_in_city".equals(call.param("a"));
        int size = Math.max(1, call.intParam("page_size", 10));
        java.util.List<JsonObject> people = new java.util.ArrayList<>();
        for (JsonElement item : state.list("users")) {
            JsonObject user = item.getAsJsonObject();
            int other = user.get("uid").getAsInt();
            if (other != uid && (byCursor || !follows(state, uid, other))) {
                people.add(user);
            }
        }
        people.sort((a, b) -> {
            int near = Boolean.compare(!MineCalls.sameCity(state, a.get("uid").getAsInt(), uid),
                    !MineCalls.sameCity(state, b.get("uid").getAsInt(), uid));
            return near != 0 ? near : a.get("uid").getAsInt() - b.get("uid").getAsInt();
        });
        int from = 0;
        if (byCursor) {
            int fromUid = call.intParam("from_uid", 0);
            int topUid = call.intParam("top_uid", -1);
            if (fromUid > 0) {
                for (int i = 0; i < people.size(); i++) {
                    if (people.get(i).get("uid").getAsInt() == fromUid) {
                        from = i + 1;
                    }
                }
            } else if (topUid > 0) {
                for (int i = 0; i < people.size(); i++) {
                    if (people.get(i).get("uid").getAsInt() == topUid) {
                        people.add(0, people.remove(i));
                        break;
                    }
                }
            }
        } else {
            from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        }
        JsonArray list = new JsonArray();
        int to = Math.min(people.size(), from + size);
        for (int i = from; i < to; i++) {
            list.add(person(state, people.get(i), uid));
        }
        boolean last = to >= people.size();
        JsonObject data = new JsonObject();
        data.add("data", list);
        data.addProperty("is_last_page", last);
        data.addProperty("next_uid", byCursor && !last && to > 0 ? people.get(to - 1).get("uid").getAsInt() : 0);
        return Reply.ok(data);
    }
}
