/*
 * Part of the stand-in back end (StubServer): creating and publishing - asking a question (into
 * "questions"), publishing a summary (an article of type 3 in "articles", its draft dropped), the summary
 * drafts ("drafts": save, list, delete), the creation centre (the user's own answers, questions, summaries,
 * videos and comments with their counts), deleting one's own video and the questions to answer (with who
 * answered: the comments on a question). Text with a sensitive word (the data
 * file's mine.sensitive_words) is not kept and the words come back (has_badwords). A question's answer says
 * whether the asking device gets answer notices (its push settings in "device_configs").
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class CreateCalls {

    private static final String API = "meltetec.php";
    private static final String WEB = "https://www.studyapp.example";
    private static final int DRAFT_PAGE = 10;

    private final StubState state;

    private CreateCalls(StubState state) {
        this.state = state;
    }

    static void register(StubServer server) {
        CreateCalls create = new CreateCalls(server.state());
        server.route(API, "mapi2", "wd", "save_wd", create::ask);
        server.route(API, "mapi2", "wd", "wd_list", create::questions);
        server.route("hrloo.php", "mapi2", "zj", "edit", create::publishSummary);
        server.route(API, "mapi2", "draft", "save", create::saveDraft);
        server.route(API, "mapi2", "draft", "app_list", create::drafts);
        server.route(API, "mapi2", "draft", "delete", create::deleteDrafts);
        server.route(API, "mapi2", "user", "event_stat", create::counts);
        server.route(API, "mapi2", "user", "event", create::events);
        server.route(API, "mapi2", "video", "del", create::deleteVideo);
    }

    private static String text(ApiCall call, String name) {
        return call.param(name) == null ? "" : call.param(name).trim();
    }

    private static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** The sensitive words in the texts, or null when there are none. */
    private JsonObject badWords(String... texts) {
        JsonArray bad = new JsonArray();
        for (JsonElement word : state.data().getAsJsonObject("mine").getAsJsonArray("sensitive_words")) {
            for (String t : texts) {
                if (t.contains(word.getAsString()) && !bad.contains(word)) {
                    bad.add(word);
                }
            }
        }
        if (bad.size() == 0) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("msg", "内容包含敏感词");
        o.add("badwords", bad);
        return o;
    }

    private List<JsonObject> own(String list, int uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement item : state.list(list)) {
            if (num(item.getAsJsonObject(), "uid") == uid) {
                mine.add(item.getAsJsonObject());
            }
        }
        return mine;
    }

    // ---- questions and summaries ----

    /** A question (entity/index/QuestionBean): subject of 5 characters at least. */
    private MockResponse ask(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        String subject = text(call, "subject");
        String detail = text(call, "text");
        if (subject.length() < 5) {
            return Reply.fail(Reply.REFUSED, "请至少输入5个字");
        }
        JsonObject bean = new JsonObject();
        JsonObject bad = badWords(subject, detail);
        if (bad != null) {
            bean.add("has_badwords", bad);
            return Reply.ok(bean);
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", state.nextId("questions"));
        q.addProperty("uid", uid);
        q.addProperty("title", subject);
        q.addProperty("text", detail);
        q.addProperty("answers", 0);
        q.addProperty("dateline", now());
        state.list("questions").add(q);
        JsonObject wd = new JsonObject();
        wd.addProperty("id", num(q, "id"));
        wd.addProperty("subject", subject);
        bean.add("wd_data", wd);
        bean.add("notice_data", answerNotices(call.param("device_id")));
        return Reply.ok(bean);
    }

    /** The asking device's answer-notice switches (entity/index/NoticeData) as its push settings keep them: 1 on. */
    private JsonObject answerNotices(String device) {
        JsonObject saved = null;
        for (JsonElement item : state.list("device_configs")) {
            if (item.getAsJsonObject().get("device_id").getAsString().equals(device)) {
                saved = item.getAsJsonObject();
            }
        }
        JsonObject notices = new JsonObject();
        for (String key : new String[] {"all_notice", "answer_question_notice"}) {
            notices.addProperty(key, saved != null && saved.has(key) ? num(saved, key) : 1);
        }
        return notices;
    }

    /**
     * The questions to answer (entity/index/IndexQABean of QABean), newest first (sort 1) or most answered
     * (sort 2), 10 a page, each with the avatars of the users who answered it (comments on the question).
     */
    private MockResponse questions(ApiCall call) {
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement item : state.list("questions")) {
            all.add(item.getAsJsonObject());
        }
        if (call.intParam("sort", 1) == 2) {
            all.sort((a, b) -> num(b, "answers") - num(a, "answers"));
        } else {
            all.sort((a, b) -> num(b, "id") - num(a, "id"));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            JsonObject q = all.get(i);
            List<Integer> answerers = new ArrayList<>();
            JsonArray heads = new JsonArray();
            for (JsonElement item : state.list("comments")) {
                JsonObject author = state.user(num(item.getAsJsonObject(), "uid"));
                if (num(item.getAsJsonObject(), "tid") == num(q, "id") && author != null
                        && !answerers.contains(num(author, "uid"))) {
                    answerers.add(num(author, "uid"));
                    heads.add(author.get("avatar_url"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(num(q, "id")));
            o.addProperty("gid", "0");
            o.addProperty("uid", String.valueOf(num(q, "uid")));
            o.addProperty("subject", q.get("title").getAsString());
            o.addProperty("post_count", String.valueOf(answerers.size()));
            o.addProperty("checked", 2);
            o.add("p_uid_head", heads);
            o.addProperty("jump_url", WEB + "/wd/" + num(q, "id") + ".html");
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("data", list);
        bean.addProperty("is_last_page", page * 10 >= all.size());
        return Reply.ok(bean);
    }

    /** A summary published (entity/summary/SummaryResult), from a draft (draft_id) or new; the draft goes. */
    private MockResponse publishSummary(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        String subject = text(call, "subject");
        String body = text(call, "blogtext");
        if (subject.length() < 5) {
            return Reply.fail(Reply.REFUSED, "标题不能少于5个字");
        }
        if (body.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "内容不能为空");
        }
        JsonObject bean = new JsonObject();
        JsonObject bad = badWords(subject, body);
        if (bad != null) {
            bean.addProperty("id", 0);
            bean.add("has_badwords", bad);
            return Reply.ok(bean);
        }
        int id = state.nextId("articles");
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("uid", uid);
        a.addProperty("type", 3);
        a.addProperty("subject", subject);
        a.addProperty("desc", body.length() > 60 ? body.substring(0, 60) : body);
        a.addProperty("text", body);
        a.addProperty("cover", "");
        a.addProperty("url", WEB + "/summary/" + id + ".html");
        a.addProperty("replies", 0);
        state.list("articles").add(a);
        JsonObject draft = draft(call.intParam("draft_id", 0), uid);
        if (draft != null) {
            state.list("drafts").remove(draft);
        }
        bean.addProperty("id", id);
        return Reply.ok(bean);
    }

    // ---- drafts ----

    private JsonObject draft(int id, int uid) {
        JsonObject d = StudyCalls.find(state, "drafts", "id", id);
        return d != null && num(d, "uid") == uid ? d : null;
    }

    /** Saves a new draft (id 0) or the user's draft id (entity/summary/SummaryDraftResult). */
    private MockResponse saveDraft(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        String body = text(call, "blogtext");
        if (body.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "内容不能为空");
        }
        int id = call.intParam("id", 0);
        JsonObject d = id > 0 ? draft(id, uid) : null;
        if (id > 0 && d == null) {
            return Reply.fail(Reply.REFUSED, "草稿不存在");
        }
        if (d == null) {
            d = new JsonObject();
            d.addProperty("id", state.nextId("drafts"));
            d.addProperty("uid", uid);
            state.list("drafts").add(d);
        }
        d.addProperty("subject", text(call, "subject"));
        d.addProperty("text", body);
        d.addProperty("lastedit", now());
        JsonObject bean = new JsonObject();
        bean.addProperty("id", num(d, "id"));
        return Reply.ok(bean);
    }

    /** The user's drafts, newest first, a page at a time (entity/summary/DraftEntity). */
    private MockResponse drafts(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        List<JsonObject> mine = own("drafts", uid);
        java.util.Collections.reverse(mine);
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(mine.size(), (page - 1) * DRAFT_PAGE);
        int to = Math.min(mine.size(), from + DRAFT_PAGE);
        JsonArray data = new JsonArray();
        for (JsonObject d : mine.subList(from, to)) {
            JsonObject o = d.deepCopy();
            o.remove("uid");
            o.addProperty("text_num", o.get("text").getAsString().length());
            o.addProperty("type", "app");
            data.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("count", mine.size());
        bean.add("data", data);
        bean.addProperty("is_last_page", to >= mine.size());
        return Reply.ok(bean);
    }

    /** Deletes the user's drafts named in ids (comma separated). */
    private MockResponse deleteDrafts(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        List<JsonObject> gone = new ArrayList<>();
        for (String part : text(call, "ids").split(",")) {
            JsonObject d = part.trim().matches("\\d+") ? draft(Integer.parseInt(part.trim()), uid) : null;
            if (d != null) {
                gone.add(d);
            }
        }
        if (gone.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "草稿不存在");
        }
        for (JsonObject d : gone) {
            state.list("drafts").remove(d);
        }
        return Reply.ok(new JsonObject());
    }

    // ---- the creation centre ----

    /** The user's own contents of a kind: hd answers, tw questions, zj summaries, sp videos, pl comments. */
    private List<JsonObject> created(String kind, int uid) {
        List<JsonObject> list = new ArrayList<>();
        switch (kind) {
            case "tw":
                return own("questions", uid);
            case "sp":
                return own("short_videos", uid);
            case "zj":
                for (JsonObject a : own("articles", uid)) {
                    if (num(a, "type") == 3) {
                        list.add(a);
                    }
                }
                return list;
            case "hd":
            case "pl":
                for (JsonObject c : own("comments", uid)) {
                    boolean onQuestion = StudyCalls.find(state, "questions", "id", num(c, "tid")) != null;
                    if (onQuestion == kind.equals("hd")) {
                        list.add(c);
                    }
                }
                return list;
            default:
                return list;
        }
    }

    /** The counts on the creation centre's tabs (entity/user/CreateTabCount). */
    private MockResponse counts(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("hd_count", created("hd", uid).size());
        bean.addProperty("tw_count", created("tw", uid).size());
        bean.addProperty("zj_count", created("zj", uid).size());
        bean.addProperty("video_count", created("sp", uid).size());
        bean.addProperty("pl_count", created("pl", uid).size());
        return Reply.ok(bean);
    }

    /** A page of one kind, newest first, below start_id (entity/user/CreateDataBean of CreateBean). */
    private MockResponse events(ApiCall call) {
        int uid = call.uid();
        JsonObject user = state.user(uid);
        if (user == null) {
            return Reply.notSignedIn();
        }
        String kind = text(call, "data_type");
        int start = call.intParam("start_id", 0);
        int size = Math.max(1, call.intParam("page_size", 20));
        List<JsonObject> all = created(kind, uid);
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        boolean more = false;
        for (JsonObject o : all) {
            if (start > 0 && num(o, "id") >= start) {
                continue;
            }
            if (list.size() == size) {
                more = true;
                break;
            }
            list.add(item(kind, o, user));
        }
        JsonObject bean = new JsonObject();
        bean.add("event_list", list);
        bean.addProperty("has_more", more ? 1 : 0);
        return Reply.ok(bean);
    }

    private JsonObject item(String kind, JsonObject o, JsonObject user) {
        int id = num(o, "id");
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("event_id", id);
        e.addProperty("uid", num(o, "uid"));
        e.addProperty("nickname", user.get("nickname").getAsString());
        e.addProperty("avatar_url", user.get("avatar_url").getAsString());
        e.addProperty("status", 1);
        switch (kind) {
            case "zj":
                e.addProperty("type", 3);
                e.addProperty("subject", o.get("subject").getAsString());
                e.addProperty("desc", o.get("desc").getAsString());
                e.addProperty("repliesnum", num(o, "replies"));
                e.addProperty("openurl", o.get("url").getAsString());
                break;
            case "tw":
                e.addProperty("type", 7);
                e.addProperty("subject", o.get("title").getAsString());
                e.addProperty("desc", o.get("text").getAsString());
                e.addProperty("repliesnum", num(o, "answers"));
                e.addProperty("openurl", WEB + "/wd/" + id + ".html");
                e.addProperty("wd_details_url", WEB + "/wd/" + id + ".html");
                break;
            case "sp":
                e.addProperty("type", 21);
                e.addProperty("subject", o.get("title").getAsString());
                e.addProperty("main_cover_url", o.get("cover").getAsString());
                e.addProperty("width", num(o, "width"));
                e.addProperty("height", num(o, "height"));
                e.addProperty("main_checked_status", 2);
                break;
            default:
                e.addProperty("type", kind.equals("hd") ? 7 : 3);
                e.addProperty("reply_text", o.get("text").getAsString());
                e.addProperty("main_id", num(o, "tid"));
                break;
        }
        return e;
    }

    /** Deletes one of the user's own videos. */
    private MockResponse deleteVideo(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        JsonObject video = StudyCalls.find(state, "short_videos", "id", call.intParam("id", 0));
        if (video == null || num(video, "uid") != uid) {
            return Reply.fail(Reply.REFUSED, "视频不存在或已删除");
        }
        state.list("short_videos").remove(video);
        return Reply.ok(new JsonObject());
    }
}
