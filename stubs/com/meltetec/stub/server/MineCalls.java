/*
 * Part of the stand-in back end (StubServer): the calls of the "mine" tab and the pages it opens - the person
 * home page and its recommended users, follow and unfollow, the follow and fans lists, the black list, growth
 * channels and their feed, interest tags and the interest survey, the profile, its editing (base info,
 * industry, education, introduction), the student status and location switch, push settings, the account
 * cancel withdrawal, image and avatar upload and feedback. Starting catalogues are the data file's "mine"
 * block, the places (hometown, work city) the app's own address.json; users, follows and what the requests change
 * live in the state.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class MineCalls {

    private static final String API = "meltetec.php";
    private static final String WEB = "https://www.studyapp.example";
    private static final int PAGE_SIZE = 20;

    private MineCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "mapi2", "uc", "homePage", call -> homePage(state, call));
        server.route(API, "mapi2", "uc", "recommendUsers", call -> recommendUsers(state, call, false));
        server.route(API, "mapi2", "social", "recommend_users", call -> recommendUsers(state, call, true));
        server.route(API, "app", "uc", "doSubscribe", call -> follow(state, call));
        server.route(API, "mapi2", "msg", "get_subscribe", call -> followList(state, call));
        server.route(API, "mapi2", "msg", "getBlackList", call -> blackList(state, call));
        server.route(API, "mapi2", "msg", "setBlackList", call -> setBlack(state, call));

        server.route(API, "mapi2", "ai_recommend", "ai_cate", call -> channels(state, call));
        server.route(API, "mapi2", "ai_recommend", "submit_cate", call -> saveChannels(state, call));
        server.route(API, "mapi2", "ai_recommend", "cate_recommend", call -> growthFeed(state, call));

        server.route(API, "mapi2", "social", "interesting_tags", call -> interestTags(state, call));
        server.route(API, "mapi2", "social", "save_interesting_tags", call -> saveInterestTags(state, call));
        server.route(API, "mapi2", "user", "clues_collect_base", call -> surveyBase(state, call));
        server.route(API, "mapi2", "user", "save_clues", call -> saveSurvey(state, call));

        server.route(API, "mapi2", "uc", "get_userinfo_list", call -> myInfo(state, call));
        server.route(API, "mapi2", "uc", "get_user_base", call -> editBase(state, call));
        server.route(API, "mapi2", "uc", "save_user_base", call -> saveBase(state, call));
        server.route(API, "mapi2", "uc", "get_industry_base", call -> editIndustry(state, call));
        server.route(API, "mapi2", "uc", "save_industry_base", call -> saveIndustry(state, call));
        server.route(API, "mapi2", "uc", "get_education_base", call -> editEducation(state, call));
        server.route(API, "mapi2", "uc", "save_education_base", call -> saveEducation(state, call));
        server.route(API, "mapi2", "uc", "updateUserInfo", call -> saveIntroduction(state, call));
        server.route(API, "mapi2", "uc", "menu_list", call -> studentStatus(state, call));
        server.route(API, "mapi2", "uc", "set_location_auth", call -> switchLocation(state, call));

        server.route(API, "app", "uc", "get_device_config", call -> pushSettings(state, call));
        server.route(API, "app", "uc", "report_device_id", call -> savePushSettings(state, call));

        server.route(API, "mapi2", "msg", "uploadImg", call -> uploadImage(state, call));
        server.route("studyapp.php", "app", "avatar", "uploadavatar", call -> uploadAvatar(state, call));
        server.route("studyapp.php", "app", "uc", "feedback", call -> feedback(state, call));
        // the uploaded images at their addresses on the static host; any other file goes on to the files before
        StubServer.Handler otherFiles = server.handlerOf(StubServer.STATIC_FILES, null, null, null);
        server.route(StubServer.STATIC_FILES, null, null, null, call -> uploadedImage(state, call, otherFiles));
    }

    // ---- shared helpers ----

    private static JsonObject mine(StubState state) {
        return state.data().getAsJsonObject("mine");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean follows(StubState state, int uid, int target) {
        return find(state.list("follows"), "uid", uid, "follow_uid", target) != null;
    }

    private static boolean blocks(StubState state, int uid, int target) {
        return find(state.list("blacklist"), "uid", uid, "b_uid", target) != null;
    }

    /** The first row of the list with both values, or null. */
    static JsonObject find(JsonArray list, String k1, int v1, String k2, int v2) {
        for (JsonElement item : list) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, k1) == v1 && num(o, k2) == v2) {
                return o;
            }
        }
        return null;
    }

    static int count(JsonArray list, String key, int value) {
        int n = 0;
        for (JsonElement item : list) {
            if (num(item.getAsJsonObject(), key) == value) {
                n++;
            }
        }
        return n;
    }

    /** A user's own profile record (the data file's users), with the fields this part edits added where it lacks them. */
    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("position", "");
        p.addProperty("birthday", "");
        p.addProperty("field", "");
        p.addProperty("hometown_id", "");
        p.addProperty("module", "");
        p.addProperty("occupation_i", 0);
        p.addProperty("company", "");
        p.addProperty("company_scale", 0);
        p.addProperty("company_type", 0);
        p.addProperty("workyear", 0);
        p.addProperty("districtid", "");
        p.addProperty("certificate", 0);
        p.addProperty("college", "");
        p.addProperty("major", "");
        p.addProperty("degree", 0);
        p.addProperty("graduateyear", 0);
        p.addProperty("is_open_location", 0);
        p.addProperty("cancel_date", "");
        if (!user.has("profile")) {
            user.add("profile", new JsonObject());
        }
        // what the profile holds already (the data file's work city, say) stays; each field it lacks is added
        JsonObject kept = user.getAsJsonObject("profile");
        p.entrySet().forEach(field -> {
            if (!kept.has(field.getKey())) {
                kept.add(field.getKey(), field.getValue());
            }
        });
        return kept;
    }

    /** The name of the entry with this code in a catalogue of {code, name}; "" when none has it. */
    private static String nameOf(JsonArray catalogue, String code) {
        for (JsonElement item : catalogue) {
            JsonObject o = item.getAsJsonObject();
            if (str(o, "code").equals(code)) {
                return str(o, "name");
            }
        }
        return "";
    }

    /** The app's own list of provinces and their cities (its asset address.json, which the build copies beside this class). */
    private static final JsonArray PLACES = com.google.gson.JsonParser.parseString(
            String.join("\n", StubServer.readResourceLines("address.json"))).getAsJsonArray();

    /** The user's work city (the code that the profile keeps), "" when none is saved. */
    static String workCity(JsonObject user) {
        return user != null && user.has("profile") ? str(user.getAsJsonObject("profile"), "districtid") : "";
    }

    /** Whether the author works in the viewer's city (a card's nearby): both have saved the same work city. */
    static boolean sameCity(StubState state, int author, int viewer) {
        String city = workCity(state.user(author));
        return author != viewer && !city.isEmpty() && city.equals(workCity(state.user(viewer)));
    }

    /** The names of the province and of the city whose code is given, from the app's list; empty if it names none. */
    private static String[] place(String code) {
        for (JsonElement province : PLACES) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("city_list")) {
                if (str(city.getAsJsonObject(), "id").equals(code)) {
                    return new String[]{str(province.getAsJsonObject(), "name"), str(city.getAsJsonObject(), "name")};
                }
            }
        }
        return new String[]{"", ""};
    }

    /** The years since a saved year, as my profile reads them: -1 under one year, 0 when none is saved. */
    private static int yearsSince(int year) {
        int years = java.time.Year.now().getValue() - year;
        return year <= 0 ? 0 : years > 0 ? years : -1;
    }

    /** The code of a catalogue entry given by its code or by its name (the industry page sends the occupation's name); 0 if none. */
    private static int codeOf(JsonArray catalogue, String codeOrName) {
        for (JsonElement item : catalogue) {
            JsonObject o = item.getAsJsonObject();
            if (str(o, "code").equals(codeOrName) || str(o, "name").equals(codeOrName)) {
                return num(o, "code");
            }
        }
        return 0;
    }

    private static JsonArray wheel(JsonArray catalogue, String selected) {
        JsonArray list = new JsonArray();
        for (JsonElement item : catalogue) {
            JsonObject o = item.getAsJsonObject().deepCopy();
            o.addProperty("selected", java.util.Arrays.asList(selected.split(",")).contains(str(o, "code")));
            list.add(o);
        }
        return list;
    }

    /** The words of the data file's sensitive-word list that the text holds. */
    private static JsonArray badWords(StubState state, String... texts) {
        JsonArray found = new JsonArray();
        for (JsonElement word : mine(state).getAsJsonArray("sensitive_words")) {
            for (String text : texts) {
                if (text != null && text.contains(word.getAsString()) && !found.contains(word)) {
                    found.add(word);
                }
            }
        }
        return found;
    }

    private static MockResponse saved(JsonArray bad) {
        JsonObject result = new JsonObject();
        result.add("badwords", bad);
        if (bad.size() > 0) {
            result.addProperty("msg", "内容含有敏感词");
            return Reply.ok(result, "内容含有敏感词");
        }
        result.addProperty("msg", "保存成功");
        return Reply.ok(result, "保存成功");
    }

    // ---- person page, follows, fans, black list ----

    private static MockResponse homePage(StubState state, ApiCall call) {
        int viewer = call.uid();
        int uid = call.intParam("uid", 0);
        JsonObject user = state.user(uid);
        if (user == null) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        JsonObject p = profile(user);
        JsonObject home = new JsonObject();
        home.addProperty("uid", uid);
        home.addProperty("gid", viewer == 0 || viewer == uid ? 0 : groupId(state, viewer, uid, false));
        home.addProperty("nickname", str(user, "nickname"));
        home.addProperty("position", str(p, "position"));
        home.addProperty("occupation", str(p, "module"));
        home.addProperty("description", str(user, "description"));
        home.addProperty("description_cut", str(user, "description"));
        home.addProperty("pic", str(user, "avatar_url"));
        home.addProperty("gender", num(user, "gender"));
        home.addProperty("vip", state.vipStatus(uid) == 1 ? 1 : 0);
        home.addProperty("vip_url", WEB + "/vip/personal.html");
        home.addProperty("studentid", str(user, "studentid"));
        home.addProperty("studyday", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.parse(str(user, "regtime")), java.time.LocalDate.now())));
        // the views of the user's articles and questions, and the likes on them (a question is also an article by id)
        int views = 0;
        java.util.Set<Integer> works = new java.util.HashSet<>();
        for (String kind : new String[] {"articles", "questions"}) {
            for (JsonElement item : state.list(kind)) {
                if (num(item.getAsJsonObject(), "uid") == uid) {
                    views += num(item.getAsJsonObject(), "viewnum");
                    works.add(num(item.getAsJsonObject(), "id"));
                }
            }
        }
        int zans = 0;
        for (int id : works) {
            zans += count(state.list("zans"), "id", id);
        }
        home.addProperty("viewnums", String.valueOf(views));
        home.addProperty("regidterMd", viewer == 0 || state.user(viewer) == null
                ? 0 : state.user(viewer).get("maodou").getAsDouble());
        home.addProperty("is_self", viewer == uid ? 1 : 0);
        home.addProperty("reward_count", num(user, "reward_count"));
        home.addProperty("is_subscribe", viewer != 0 && follows(state, viewer, uid) ? 1 : 0);
        home.addProperty("from_isBlock", viewer != 0 && blocks(state, viewer, uid));
        home.addProperty("to_isBlock", viewer != 0 && blocks(state, uid, viewer));
        // the titles: tutor, expert and author as the data file marks the user; lecturer when the user hosts a live
        for (String title : new String[] {"is_xfds", "is_niuren", "is_zlzj"}) {
            home.addProperty(title, user.has(title) && user.get(title).getAsBoolean());
        }
        home.addProperty("is_teacher", count(state.list("lives"), "uid", uid) > 0);
        home.addProperty("is_living", LiveCalls.onAir(state, uid) != 0);
        home.addProperty("to_remark", Marks.remark(state, viewer, uid));
        JsonObject analyse = new JsonObject();
        analyse.addProperty("view", String.valueOf(views));
        analyse.addProperty("zan", String.valueOf(zans));
        analyse.addProperty("maodou", 0);
        analyse.addProperty("fans", String.valueOf(count(state.list("follows"), "follow_uid", uid)));
        home.add("analyse", analyse);
        JsonObject share = new JsonObject();
        share.addProperty("title", str(user, "nickname"));
        share.addProperty("url", userPage(uid));
        home.add("thirdshare", share);
        JsonArray tags = new JsonArray();
        JsonElement userTags = user.get("interest_tags");
        if (userTags != null && userTags.isJsonArray()) {
            tags = userTags.getAsJsonArray().deepCopy();
        }
        home.add("userTags", tags);
        JsonArray tabs = new JsonArray();
        for (JsonElement t : mine(state).getAsJsonArray("person_tabs")) {
            JsonObject tab = new JsonObject();
            String key = str(t.getAsJsonObject(), "key");
            tab.addProperty("tab", str(t.getAsJsonObject(), "tab"));
            tab.addProperty("url", WEB + "/u/" + uid + "/" + key + ".html");
            tab.addProperty("num", count(state.list(key), "uid", uid));
            tabs.add(tab);
        }
        home.add("tab", tabs);
        // the users to follow the page shows once its user is followed: the first batch, that user left out
        JsonArray mind = new JsonArray();
        for (JsonElement m : recommended(state, viewer, 4, false, false)) {
            if (mind.size() < 3 && num(m.getAsJsonObject(), "uid") != uid) {
                mind.add(m);
            }
        }
        home.add("mind", mind);
        return Reply.ok(home);
    }

    /** The address of a user's page (shared as the page's and the profile's link). */
    static String userPage(int uid) {
        return WEB + "/u/" + uid + ".html";
    }

    private static MockResponse recommendUsers(StubState state, ApiCall call, boolean full) {
        return Reply.ok(recommended(state, call.uid(), Math.max(1, call.intParam("page_size", 3)), full, true));
    }

    /**
     * A batch of size of the users the viewer doesn't follow yet (nor is), most-followed first: the first batch, or
     * with next (换一批, which sends no page) the one after the batch the viewer was given last, starting over past
     * the end. Where the viewer's last batch starts is kept in the state's "recommend_batches".
     */
    private static JsonArray recommended(StubState state, int viewer, int size, boolean full, boolean next) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement item : state.list("users")) {
            JsonObject user = item.getAsJsonObject();
            int uid = num(user, "uid");
            if (uid != viewer && !follows(state, viewer, uid) && !blocks(state, viewer, uid)) {
                users.add(user);
            }
        }
        users.sort((a, b) -> count(state.list("follows"), "follow_uid", num(b, "uid"))
                - count(state.list("follows"), "follow_uid", num(a, "uid")));
        JsonObject last = StudyCalls.find(state, "recommend_batches", "uid", viewer);
        int from = next && last != null ? num(last, "from") + size : 0;
        if (from >= users.size()) {
            from = 0;
        }
        if (last == null) {
            last = new JsonObject();
            last.addProperty("uid", viewer);
            state.list("recommend_batches").add(last);
        }
        last.addProperty("from", from);
        JsonArray list = new JsonArray();
        for (JsonObject user : users.subList(from, Math.min(from + size, users.size()))) {
            int uid = num(user, "uid");
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("nickname", str(user, "nickname"));
            o.addProperty("avatar_url", str(user, "avatar_url"));
            o.addProperty("description", str(user, "description"));
            o.addProperty("is_subscribe", 0);
            if (full) {
                o.addProperty("vip", state.vipStatus(uid) == 1 ? 1 : 0);
                o.addProperty("position", str(profile(user), "position"));
                o.addProperty("fans", String.valueOf(count(state.list("follows"), "follow_uid", uid)));
                o.addProperty("view", String.valueOf(num(user, "views")));
                o.addProperty("home", WEB + "/u/" + uid + ".html");
                o.addProperty("is_vip", Marks.vip(state, uid));
                Marks.addTo(o, state, uid);
            }
            list.add(o);
        }
        return list;
    }

    /** The chat group of two users; made on the first follow between them when asked to. */
    private static int groupId(StubState state, int a, int b, boolean create) {
        int low = Math.min(a, b);
        int high = Math.max(a, b);
        JsonObject group = find(state.list("chat_groups"), "uid_low", low, "uid_high", high);
        if (group != null) {
            return num(group, "id");
        }
        if (!create) {
            return 0;
        }
        group = new JsonObject();
        int id = state.nextId("chat_groups");
        group.addProperty("id", id);
        group.addProperty("uid_low", low);
        group.addProperty("uid_high", high);
        state.list("chat_groups").add(group);
        return id;
    }

    /** type 1 follows the user, 0 unfollows; the answer's type is the new state. */
    private static MockResponse follow(StubState state, ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int target = call.intParam("uid", 0);
        int type = call.intParam("type", -1);
        if (state.user(target) == null || target == viewer) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        if (type != 0 && type != 1) {
            return Reply.fail(Reply.REFUSED, "参数错误");
        }
        JsonArray follows = state.list("follows");
        JsonObject row = find(follows, "uid", viewer, "follow_uid", target);
        if (type == 1) {
            if (blocks(state, target, viewer)) {
                return Reply.fail(Reply.REFUSED, "对方已拉黑你，无法关注");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uid", viewer);
                row.addProperty("follow_uid", target);
                follows.add(row);
            }
        } else if (row != null) {
            follows.remove(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("uid", target);
        result.addProperty("type", type);
        result.addProperty("gid", type == 1 ? groupId(state, viewer, target, true) : groupId(state, viewer, target, false));
        return Reply.ok(result, type == 1 ? "关注成功" : "已取消关注");
    }

    /** type 0: the users the viewer follows; 1: the viewer's fans. A keyword filters by nickname. */
    private static MockResponse followList(StubState state, ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        boolean fans = call.intParam("type", 0) == 1;
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : state.list("follows")) {
            JsonObject f = item.getAsJsonObject();
            int other = fans ? (num(f, "follow_uid") == viewer ? num(f, "uid") : 0)
                    : (num(f, "uid") == viewer ? num(f, "follow_uid") : 0);
            JsonObject user = other == 0 ? null : state.user(other);
            if (user == null || !str(user, "nickname").contains(keyword)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(other));
            o.addProperty("from_uid", String.valueOf(viewer));
            o.addProperty("to_uid", other);
            o.addProperty("nickname", str(user, "nickname"));
            o.addProperty("head_img", str(user, "avatar_url"));
            o.addProperty("avatarver", str(user, "avatar_url"));
            o.addProperty("studentid", str(user, "studentid"));
            o.addProperty("description", str(user, "description"));
            o.addProperty("to_remark", Marks.remark(state, viewer, other));
            o.addProperty("vip_mark", Marks.vip(state, other));
            o.addProperty("id_mark", Marks.verified(state, other));
            o.addProperty("isSubscribe", follows(state, viewer, other) ? 1 : 0);
            // 1 one way, 2 following each other: in either list, whether the follow goes both ways
            o.addProperty("c_type", follows(state, viewer, other) && follows(state, other, viewer) ? 2 : 1);
            rows.add(o);
        }
        JsonObject result = new JsonObject();
        JsonArray data = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        result.addProperty("count", rows.size());
        result.addProperty("is_last_page", from + PAGE_SIZE >= rows.size());
        result.add("data", data);
        // the users the viewer might follow, as many as the share page asks the recommendations for
        result.add("your_mind", recommended(state, viewer, 3, true, false));
        return Reply.ok(result);
    }

    private static MockResponse blackList(StubState state, ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : state.list("blacklist")) {
            JsonObject b = item.getAsJsonObject();
            JsonObject user = num(b, "uid") == viewer ? state.user(num(b, "b_uid")) : null;
            if (user == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(b, "id"));
            o.addProperty("uid", viewer);
            o.addProperty("b_uid", num(b, "b_uid"));
            o.addProperty("dateline", str(b, "dateline"));
            o.addProperty("nickname", str(user, "nickname"));
            o.addProperty("avatarver", str(user, "avatar_url"));
            o.addProperty("head_img", str(user, "avatar_url"));
            o.addProperty("hpersonalurl", WEB + "/u/" + num(b, "b_uid") + ".html");
            rows.add(o);
        }
        JsonArray data = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", rows.size());
        result.add("data", data);
        result.addProperty("isLastPage", from + PAGE_SIZE >= rows.size() ? 1 : 0);
        return Reply.ok(result);
    }

    /** is_remove 1 takes the user off the viewer's black list, 0 puts them on (and ends follows both ways). */
    private static MockResponse setBlack(StubState state, ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int target = call.intParam("to_uid", 0);
        if (state.user(target) == null || target == viewer) {
            return Reply.fail(Reply.REFUSED, "用户不存在");
        }
        JsonArray list = state.list("blacklist");
        JsonObject row = find(list, "uid", viewer, "b_uid", target);
        boolean remove = call.intParam("is_remove", 0) == 1;
        if (remove) {
            if (row != null) {
                list.remove(row);
            }
        } else if (row == null) {
            row = new JsonObject();
            row.addProperty("id", state.nextId("blacklist"));
            row.addProperty("uid", viewer);
            row.addProperty("b_uid", target);
            row.addProperty("dateline", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            list.add(row);
            JsonArray follows = state.list("follows");
            JsonObject f1 = find(follows, "uid", viewer, "follow_uid", target);
            if (f1 != null) {
                follows.remove(f1);
            }
            JsonObject f2 = find(follows, "uid", target, "follow_uid", viewer);
            if (f2 != null) {
                follows.remove(f2);
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", remove ? 0 : 1);
        return Reply.ok(status, remove ? "已移出黑名单" : "已加入黑名单");
    }

    // ---- growth channels ----

    /** The viewer's channel ids: their own choice, else the data file's default. */
    private static JsonArray myChannelIds(StubState state, int uid) {
        JsonObject user = state.user(uid);
        if (user != null && user.has("growth_channels")) {
            return user.getAsJsonArray("growth_channels");
        }
        return mine(state).getAsJsonArray("growth_default");
    }

    private static JsonObject channel(StubState state, int id) {
        for (JsonElement c : mine(state).getAsJsonArray("growth_categories")) {
            for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("channels")) {
                if (num(ch.getAsJsonObject(), "id") == id) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("name", str(ch.getAsJsonObject(), "name"));
                    o.addProperty("pid", num(c.getAsJsonObject(), "id"));
                    return o;
                }
            }
        }
        return null;
    }

    /** First the viewer's channels ("我的频道"), then every category with all its channels. */
    private static JsonArray channelSorts(StubState state, int uid) {
        JsonArray sorts = new JsonArray();
        JsonObject my = new JsonObject();
        my.addProperty("id", 0);
        my.addProperty("name", "我的频道");
        my.addProperty("show_filter", 1);
        JsonArray mine = new JsonArray();
        for (JsonElement id : myChannelIds(state, uid)) {
            JsonObject ch = channel(state, id.getAsInt());
            if (ch != null) {
                mine.add(ch);
            }
        }
        my.add("list", mine);
        sorts.add(my);
        for (JsonElement c : mine(state).getAsJsonArray("growth_categories")) {
            JsonObject cat = c.getAsJsonObject();
            JsonObject sort = new JsonObject();
            sort.addProperty("id", num(cat, "id"));
            sort.addProperty("name", str(cat, "name"));
            sort.addProperty("show_filter", 1);
            JsonArray list = new JsonArray();
            for (JsonElement ch : cat.getAsJsonArray("channels")) {
                list.add(channel(state, num(ch.getAsJsonObject(), "id")));
            }
            sort.add("list", list);
            sorts.add(sort);
        }
        return sorts;
    }

    private static MockResponse channels(StubState state, ApiCall call) {
        return Reply.ok(channelSorts(state, call.uid()));
    }

    /** cate: the viewer's channel ids in their order, e.g. "13, 11". */
    private static MockResponse saveChannels(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonArray ids = new JsonArray();
        String cate = call.param("cate") == null ? "" : call.param("cate");
        for (String part : cate.split(",")) {
            try {
                int id = Integer.parseInt(part.trim());
                if (channel(state, id) != null && !ids.contains(new JsonPrimitive(id))) {
                    ids.add(id);
                }
            } catch (NumberFormatException ignored) {
                // not a channel id
            }
        }
        if (ids.size() == 0) {
            return Reply.fail(Reply.REFUSED, "请至少保留一个频道");
        }
        user.add("growth_channels", ids);
        return Reply.ok(channelSorts(state, call.uid()));
    }

    /** The growth feed of one channel, page by page (entity/index/IndexRecommendBean). */
    private static MockResponse growthFeed(StubState state, ApiCall call) {
        int cate = call.intParam("cate", 0);
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", PAGE_SIZE));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : mine(state).getAsJsonArray("growth_items")) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, "cate") == cate) {
                JsonObject row = o.deepCopy();
                JsonObject user = state.user(num(o, "uid"));
                row.addProperty("nickname", user == null ? "" : str(user, "nickname"));
                row.addProperty("avatar_url", user == null ? "" : str(user, "avatar_url"));
                row.addProperty("nearby", sameCity(state, num(o, "uid"), call.uid()) ? 1 : 0);
                row.add("max_zan_reply", SocialCalls.bestReply(state, num(o, "id")));
                // its comments, collects and likes, counted as the other feeds count them
                row.addProperty("repliesnum", SocialCalls.commentsOn(state, num(o, "id")));
                row.addProperty("favnum", SocialCalls.favCount(state, num(o, "id")));
                row.addProperty("agreenum", FeedsCalls.zanCount(state, num(o, "id")));
                row.addProperty("is_vip", Marks.vip(state, num(o, "uid")) ? 1 : 0);
                row.add("sm_cert", Marks.cert(state, num(o, "uid")));
                rows.add(row);
            }
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("recommend_list", list);
        result.addProperty("has_more", from + size < rows.size() ? 1 : 0);
        return Reply.ok(result);
    }

    // ---- interests ----

    private static MockResponse interestTags(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject result = new JsonObject();
        result.add("tags_options", mine(state).getAsJsonArray("interest_tags").deepCopy());
        result.add("user_tags", user.has("interest_tags") ? user.get("interest_tags").deepCopy() : new JsonArray());
        return Reply.ok(result);
    }

    /** tags: the chosen tags joined by commas; each must be one of the offered options. */
    private static MockResponse saveInterestTags(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        List<String> offered = new ArrayList<>();
        for (JsonElement group : mine(state).getAsJsonArray("interest_tags")) {
            for (JsonElement option : group.getAsJsonObject().getAsJsonArray("options")) {
                offered.add(option.getAsString());
            }
        }
        JsonArray tags = new JsonArray();
        for (String tag : (call.param("tags") == null ? "" : call.param("tags")).split(",")) {
            String t = tag.trim();
            if (t.isEmpty()) {
                continue;
            }
            if (!offered.contains(t)) {
                return Reply.fail(Reply.REFUSED, "标签不存在：" + t);
            }
            tags.add(t);
        }
        if (tags.size() == 0) {
            return Reply.fail(Reply.REFUSED, "请选择兴趣标签");
        }
        user.add("interest_tags", tags);
        return Reply.ok(null, "保存成功");
    }

    /** The survey's choices, only while the signed-in user hasn't answered it (ui/interest/bean/InterestBean). */
    private static MockResponse surveyBase(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        if (user.has("survey")) {
            return Reply.fail(Reply.REFUSED, "已填写");
        }
        JsonObject survey = mine(state).getAsJsonObject("survey");
        JsonObject result = new JsonObject();
        result.add("identity_type_data", survey.getAsJsonArray("identities").deepCopy());
        JsonArray cates = new JsonArray();
        for (JsonElement c : survey.getAsJsonArray("cates")) {
            JsonObject cat = c.getAsJsonObject();
            JsonObject data = new JsonObject();
            JsonObject first = new JsonObject();
            first.addProperty("id", num(cat, "id"));
            first.addProperty("pid", 0);
            first.addProperty("name", str(cat, "name"));
            data.add("first_cate", first);
            JsonArray second = new JsonArray();
            for (JsonElement s : cat.getAsJsonArray("children")) {
                JsonObject item = s.getAsJsonObject().deepCopy();
                item.addProperty("pid", num(cat, "id"));
                second.add(item);
            }
            data.add("second_cate", second);
            cates.add(data);
        }
        result.add("cate_data", cates);
        return Reply.ok(result);
    }

    /** identity_type and cate_ids ("2, 5") of the survey; the identity may be 0 when only interests are given. */
    private static MockResponse saveSurvey(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject saved = user.has("survey") ? user.getAsJsonObject("survey") : new JsonObject();
        int identity = call.intParam("identity_type", 0);
        if (identity != 0) {
            saved.addProperty("identity_type", identity);
        }
        String cates = call.param("cate_ids");
        if (cates != null && !cates.trim().isEmpty()) {
            saved.addProperty("cate_ids", cates.replace(" ", ""));
        }
        if (saved.size() == 0) {
            return Reply.fail(Reply.REFUSED, "请选择");
        }
        user.add("survey", saved);
        return Reply.ok(null);
    }

    // ---- my profile ----

    private static MockResponse myInfo(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject p = profile(user);
        JsonObject c = mine(state).getAsJsonObject("catalogues");
        JsonObject info = new JsonObject();
        info.addProperty("uid", num(user, "uid"));
        info.addProperty("avatar", str(user, "avatar_url"));
        info.addProperty("nickname", str(user, "nickname"));
        info.addProperty("position", str(p, "position"));
        // the profile page shows the gender by its name (MyInfoActivity's icon for 男 or 女)
        info.addProperty("gender", num(user, "gender") == 1 ? "男" : num(user, "gender") == 2 ? "女" : "");
        info.addProperty("birthday", str(p, "birthday"));
        info.addProperty("field", fieldNames(c, str(p, "field")));
        info.addProperty("description", str(user, "description"));
        info.addProperty("hometown", place(str(p, "hometown_id"))[1]);
        info.addProperty("module", names(c.getAsJsonArray("modules"), str(p, "module")));
        info.addProperty("occupation", nameOf(c.getAsJsonArray("occupations"), String.valueOf(num(p, "occupation_i"))));
        info.addProperty("company", str(p, "company"));
        info.addProperty("company_scale", nameOf(c.getAsJsonArray("scales"), String.valueOf(num(p, "company_scale"))));
        info.addProperty("company_type", nameOf(c.getAsJsonArray("company_types"), String.valueOf(num(p, "company_type"))));
        // my profile reads years (of experience, since graduating), the editors the year they count from
        info.addProperty("workyear", yearsSince(num(p, "workyear")));
        info.addProperty("district", place(str(p, "districtid"))[1]);
        info.addProperty("certificate", nameOf(c.getAsJsonArray("certificates"), String.valueOf(num(p, "certificate"))));
        info.addProperty("college", str(p, "college"));
        info.addProperty("major", str(p, "major"));
        info.addProperty("degree", nameOf(c.getAsJsonArray("degrees"), String.valueOf(num(p, "degree"))));
        info.addProperty("graduateyear", yearsSince(num(p, "graduateyear")));
        int filled = 0;
        String[] keys = {"position", "birthday", "field", "hometown_id", "module", "company", "college", "major"};
        for (String key : keys) {
            if (!str(p, key).isEmpty() && !str(p, key).equals("0")) {
                filled++;
            }
        }
        int percent = 20 + filled * 10;
        info.addProperty("integrity", String.valueOf(percent));
        // the page labels the percentage itself; this line says what is left to fill
        info.addProperty("integrity_str", filled == keys.length ? "资料已完善" : "还有" + (keys.length - filled) + "项资料待完善");
        info.addProperty("is_checking", false);
        return Reply.ok(info);
    }

    /** "1,3" -> the names of fields 1 and 3 joined by "/". */
    private static String fieldNames(JsonObject catalogues, String codes) {
        return names(catalogues.getAsJsonArray("fields"), codes);
    }

    /** The names of the catalogue entries whose codes are joined by ",", joined by "/" as the app's pick sheet joins them. */
    private static String names(JsonArray catalogue, String codes) {
        StringBuilder names = new StringBuilder();
        for (String code : codes.split(",")) {
            String name = nameOf(catalogue, code.trim());
            if (!name.isEmpty()) {
                names.append(names.length() > 0 ? "/" : "").append(name);
            }
        }
        return names.toString();
    }

    private static MockResponse editBase(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject p = profile(user);
        JsonObject c = mine(state).getAsJsonObject("catalogues");
        JsonObject data = new JsonObject();
        data.addProperty("nickname", str(user, "nickname"));
        data.addProperty("position", str(p, "position"));
        data.addProperty("gender", num(user, "gender"));
        data.addProperty("birthday", str(p, "birthday"));
        data.addProperty("field", str(p, "field"));
        data.addProperty("field_str", fieldNames(c, str(p, "field")));
        data.addProperty("description", str(user, "description"));
        data.addProperty("hometown_id", str(p, "hometown_id"));
        String[] hometown = place(str(p, "hometown_id"));
        data.addProperty("h_province_str", hometown[0]);
        data.addProperty("h_city_str", hometown[1]);
        JsonObject result = new JsonObject();
        result.add("good_field", wheel(c.getAsJsonArray("fields"), ""));
        result.add("data", data);
        return Reply.ok(result);
    }

    private static MockResponse saveBase(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String nickname = call.param("nickname") == null ? "" : call.param("nickname").trim();
        String position = call.param("position") == null ? "" : call.param("position").trim();
        if (nickname.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "昵称不能为空");
        }
        JsonArray bad = badWords(state, nickname, position);
        if (bad.size() == 0) {
            JsonObject p = profile(user);
            user.addProperty("nickname", nickname);
            p.addProperty("position", position);
            user.addProperty("gender", call.intParam("gender", num(user, "gender")));
            p.addProperty("birthday", call.param("birthday") == null ? "" : call.param("birthday"));
            p.addProperty("field", call.param("field") == null ? "" : call.param("field"));
            p.addProperty("hometown_id", call.param("hometown_id") == null ? "" : call.param("hometown_id"));
        }
        return saved(bad);
    }

    private static MockResponse editIndustry(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject p = profile(user);
        JsonObject c = mine(state).getAsJsonObject("catalogues");
        JsonObject data = new JsonObject();
        data.addProperty("module", str(p, "module"));
        data.addProperty("module_str", names(c.getAsJsonArray("modules"), str(p, "module")));
        data.addProperty("occupation_i", num(p, "occupation_i"));
        data.addProperty("occupation", nameOf(c.getAsJsonArray("occupations"), String.valueOf(num(p, "occupation_i"))));
        data.addProperty("company", str(p, "company"));
        data.addProperty("company_scale", num(p, "company_scale"));
        data.addProperty("company_scale_str", nameOf(c.getAsJsonArray("scales"), String.valueOf(num(p, "company_scale"))));
        data.addProperty("companyType", num(p, "company_type"));
        data.addProperty("companyTypeStr", nameOf(c.getAsJsonArray("company_types"), String.valueOf(num(p, "company_type"))));
        data.addProperty("workyear", num(p, "workyear"));
        data.addProperty("districtid", str(p, "districtid"));
        String[] workCity = place(str(p, "districtid"));
        data.addProperty("province_str", workCity[0]);
        data.addProperty("city_str", workCity[1]);
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("module_list", wheel(c.getAsJsonArray("modules"), str(p, "module")));
        result.add("str_occu", wheel(c.getAsJsonArray("occupations"), String.valueOf(num(p, "occupation_i"))));
        result.add("str_scales", wheel(c.getAsJsonArray("scales"), String.valueOf(num(p, "company_scale"))));
        result.add("company_type", wheel(c.getAsJsonArray("company_types"), String.valueOf(num(p, "company_type"))));
        return Reply.ok(result);
    }

    private static MockResponse saveIndustry(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject c = mine(state).getAsJsonObject("catalogues");
        String module = call.param("module") == null ? "" : call.param("module");
        String company = call.param("company") == null ? "" : call.param("company").trim();
        String occupation = call.param("occupation") == null ? "" : call.param("occupation");
        // the module sheet picks several: their codes come joined by ","; each must be a module
        if (!module.isEmpty() && java.util.Arrays.stream(module.split(",")).anyMatch(code -> nameOf(c.getAsJsonArray("modules"), code).isEmpty())) {
            return Reply.fail(Reply.REFUSED, "所属模块不存在");
        }
        JsonArray bad = badWords(state, company);
        if (bad.size() == 0) {
            JsonObject p = profile(user);
            p.addProperty("module", module);
            p.addProperty("occupation_i", codeOf(c.getAsJsonArray("occupations"), occupation.trim()));
            p.addProperty("company", company);
            p.addProperty("company_scale", call.intParam("company_scale", 0));
            p.addProperty("company_type", call.intParam("company_type", 0));
            p.addProperty("workyear", call.intParam("workyear", 0));
            p.addProperty("districtid", call.param("districtid") == null ? "" : call.param("districtid"));
        }
        return saved(bad);
    }

    private static MockResponse editEducation(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject p = profile(user);
        JsonObject c = mine(state).getAsJsonObject("catalogues");
        JsonObject data = new JsonObject();
        data.addProperty("certificate", num(p, "certificate"));
        data.addProperty("certificate_str", nameOf(c.getAsJsonArray("certificates"), String.valueOf(num(p, "certificate"))));
        data.addProperty("college", str(p, "college"));
        data.addProperty("major", str(p, "major"));
        data.addProperty("degree", num(p, "degree"));
        data.addProperty("degree_str", nameOf(c.getAsJsonArray("degrees"), String.valueOf(num(p, "degree"))));
        data.addProperty("graduateyear", num(p, "graduateyear"));
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("certificate", wheel(c.getAsJsonArray("certificates"), String.valueOf(num(p, "certificate"))));
        result.add("str_edu", wheel(c.getAsJsonArray("degrees"), String.valueOf(num(p, "degree"))));
        return Reply.ok(result);
    }

    private static MockResponse saveEducation(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String college = call.param("college") == null ? "" : call.param("college").trim();
        String major = call.param("major") == null ? "" : call.param("major").trim();
        JsonArray bad = badWords(state, college, major);
        if (bad.size() == 0) {
            JsonObject p = profile(user);
            p.addProperty("certificate", call.intParam("certificate", 0));
            p.addProperty("college", college);
            p.addProperty("major", major);
            p.addProperty("degree", call.intParam("degree", 0));
            p.addProperty("graduateyear", call.intParam("graduateyear", 0));
        }
        return saved(bad);
    }

    /** The introduction: not saved while it holds a sensitive word, whose list comes back instead. */
    private static MockResponse saveIntroduction(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        String description = call.param("description") == null ? "" : call.param("description").trim();
        JsonArray bad = badWords(state, description);
        if (bad.size() > 0) {
            // not saved: the words come back (entity/index/SensitiveWordsEntity) for the app to mask
            JsonObject words = new JsonObject();
            words.addProperty("msg", "简介含有敏感词，请修改后再提交");
            words.add("badwords", bad);
            return Reply.ok(words);
        }
        user.addProperty("description", description);
        return Reply.ok(null, "保存成功");
    }

    private static MockResponse studentStatus(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject result = new JsonObject();
        result.addProperty("cls_archive_status", num(user, "student_status"));
        result.addProperty("cls_archive_url", WEB + "/uc/student_archive.html");
        result.addProperty("is_open_location", num(profile(user), "is_open_location"));
        return Reply.ok(result);
    }

    /** Turns the same-city recommendation (location) switch over. */
    private static MockResponse switchLocation(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        JsonObject p = profile(user);
        p.addProperty("is_open_location", num(p, "is_open_location") == 1 ? 0 : 1);
        return Reply.ok(null);
    }

    // ---- push settings ----

    private static final String[] PUSH_KEYS = {"all_notice", "answer_question_notice", "pl_notice", "dk_notice",
            "handwork_notice", "inbox_notice", "learning_notice", "service_notice", "system_notice",
            "vip_news_notice", "daily_maodou_notice", "zan_notice"};

    private static MockResponse pushSettings(StubState state, ApiCall call) {
        String device = call.param("device_id");
        JsonObject saved = null;
        for (JsonElement item : state.list("device_configs")) {
            if (str(item.getAsJsonObject(), "device_id").equals(device)) {
                saved = item.getAsJsonObject();
            }
        }
        JsonObject config = new JsonObject();
        for (String key : PUSH_KEYS) {
            config.addProperty(key, saved != null && saved.has(key) ? num(saved, key) : 1);
        }
        // VIP news: 2 on, 1 off; a non-VIP user is never told it is on
        int uid = call.uid();
        if (state.vipStatus(uid) != 1) {
            config.addProperty("vip_news_notice", 1);
        } else if (saved == null || !saved.has("vip_news_notice")) {
            config.addProperty("vip_news_notice", 2);
        }
        return Reply.ok(config);
    }

    private static MockResponse savePushSettings(StubState state, ApiCall call) {
        String device = call.param("device_id");
        if (device == null || device.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "缺少设备号");
        }
        JsonObject saved = null;
        for (JsonElement item : state.list("device_configs")) {
            if (str(item.getAsJsonObject(), "device_id").equals(device)) {
                saved = item.getAsJsonObject();
            }
        }
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("device_id", device);
            state.list("device_configs").add(saved);
        }
        for (String key : PUSH_KEYS) {
            if (call.param(key) != null) {
                int value = call.intParam(key, 0);
                if (key.equals("vip_news_notice") && value == 2 && state.vipStatus(call.uid()) != 1) {
                    return Reply.fail(Reply.REFUSED, "您还未开通会员");
                }
                saved.addProperty(key, value);
            }
        }
        if (call.uid() != 0) {
            saved.addProperty("uid", call.uid());
        }
        return Reply.ok(null);
    }

    // ---- uploads and feedback ----

    /** Keeps an uploaded image and answers its address. */
    private static String keepUpload(StubState state, ApiCall call, String folder) {
        JsonObject upload = new JsonObject();
        upload.addProperty("uid", call.uid());
        okio.Buffer file = new okio.Buffer();
        try (okhttp3.MultipartReader parts = new okhttp3.MultipartReader(call.request().getBody().clone(),
                okhttp3.MediaType.get(call.header("Content-Type")).parameter("boundary"))) {
            parts.nextPart().body().readAll(file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        upload.addProperty("size", file.size());
        upload.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(file.readByteArray()));
        synchronized (state) { // the id taken and the upload kept in one step: two uploads at once get two ids
            int id = state.nextId("uploads");
            upload.addProperty("id", id);
            String url = "https://static.studyapp.example/" + folder + "/" + id + ".png";
            upload.addProperty("url", url);
            state.list("uploads").add(upload);
            return url;
        }
    }

    private static MockResponse uploadedImage(StubState state, ApiCall call, StubServer.Handler otherFiles) {
        for (JsonElement item : state.list("uploads")) {
            JsonObject upload = item.getAsJsonObject();
            if (upload.get("url").getAsString().endsWith(call.request().getPath())) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(
                        new okio.Buffer().write(java.util.Base64.getDecoder().decode(upload.get("bytes").getAsString())));
            }
        }
        return otherFiles == null ? Reply.notFound(call) : otherFiles.handle(call);
    }

    private static MockResponse uploadImage(StubState state, ApiCall call) {
        if (state.user(call.uid()) == null) {
            return Reply.notSignedIn();
        }
        if (call.request().getBodySize() <= 0) {
            return Reply.fail(Reply.REFUSED, "图片为空");
        }
        // the data is the address itself (FeedBackActivity reads it as a String)
        return Reply.ok(new JsonPrimitive(keepUpload(state, call, "upload")));
    }

    private static MockResponse uploadAvatar(StubState state, ApiCall call) {
        JsonObject user = state.user(call.uid());
        if (user == null) {
            return Reply.notSignedIn();
        }
        if (call.request().getBodySize() <= 0) {
            return Reply.fail(Reply.REFUSED, "图片为空");
        }
        String url = keepUpload(state, call, "avatar");
        user.addProperty("avatar_url", url);
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        return Reply.ok(result, "头像已更新");
    }

    private static MockResponse feedback(StubState state, ApiCall call) {
        String msg = call.param("content");
        if (msg == null || msg.trim().isEmpty()) {
            return Reply.fail(Reply.REFUSED, "请填写反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", state.nextId("feedback"));
        row.addProperty("uid", call.uid());
        row.addProperty("type", call.intParam("type", 0));
        row.addProperty("content", msg.trim());
        for (String key : new String[]{"img", "img1", "phone", "qq", "to_uid"}) {
            row.addProperty(key, call.param(key) == null ? "" : call.param(key));
        }
        state.list("feedback").add(row);
        return Reply.ok(null, "感谢您的反馈");
    }
}
