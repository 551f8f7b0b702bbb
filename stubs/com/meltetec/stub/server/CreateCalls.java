/*
 * Part of the stand-in back end (StubServer): creating and publishing - asking a question (into
 * "questions"), publishing a summary (an article of type 3 in "articles", its draft dropped), the summary
 * drafts ("drafts": save, list, delete), the creation centre (the user's own answers, questions, summaries,
 * videos and comments with their counts), deleting one's own video and the questions to answer (with who
 * answered: the comments on a question). Text with a sensitive word (the data
 * file's mine.sensitive_words) is not kept and the words come back (has_badwords). A question's answer says
 * whether the asking device gets answer notices (its push settings in "device_configs").
 * Publishing a video: the tags to choose from ("video_categories"), an upload signature for the signed-in
 * user ("upload_signatures"), the cloud video service's upload (at vod.service.example, which the app's
 * stand-in publisher, publish/VideoPublisher, sends the file to: kept in "video_uploads" under a new file
 * id, and served at its media_url) and the publish call that makes an uploaded file the user's short video (or
 * edits one), with the video's details for editing.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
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

    private static final String STATIC = "https://static.studyapp.example";
    private static final SecureRandom RANDOM = new SecureRandom();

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
        server.route(API, "mapi2", "video", "video_categories", create::videoCategories);
        server.route(API, "mapi2", "video", "signature", create::uploadSignature);
        // the cloud video service's upload: https://vod.service.example/v1/upload (no m, c, a)
        server.route("upload", null, null, null, create::upload);
        // and the uploaded file at its media_url on the static host; any other file goes on to the files before
        StubServer.Handler otherFiles = server.handlerOf(StubServer.STATIC_FILES, null, null, null);
        server.route(StubServer.STATIC_FILES, null, null, null, call -> create.uploadedFile(call, otherFiles));
        server.route(API, "mapi2", "video", "create", create::publishVideo);
        server.route(API, "mapi2", "video", "info", create::videoInfo);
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

    private static List<JsonObject> own(StubState state, String list, int uid) {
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
        // an account with a problem publishes nothing: its reply carries the problem
        JsonObject problem = AccountCalls.abnormal(state.user(uid));
        if (problem != null) {
            bean.add("user_abnormal", problem);
            return Reply.ok(bean);
        }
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
        q.addProperty("checked", 2); // passed: the review is the sensitive-word check above
        q.addProperty("dateline", now());
        state.list("questions").add(q);
        JsonObject wd = new JsonObject();
        wd.addProperty("id", num(q, "id"));
        wd.addProperty("subject", subject);
        wd.addProperty("checked", num(q, "checked"));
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
            all.sort((a, b) -> SocialCalls.commentsOn(state, num(b, "id")) - SocialCalls.commentsOn(state, num(a, "id")));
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
            o.addProperty("checked", num(q, "checked"));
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
        JsonObject problem = AccountCalls.abnormal(state.user(uid));
        if (problem != null) {
            bean.addProperty("id", 0);
            bean.add("user_abnormal", problem);
            return Reply.ok(bean);
        }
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
        a.addProperty("time", Marks.now());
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
            d.addProperty("type", "app");
            state.list("drafts").add(d);
        }
        d.addProperty("subject", text(call, "subject"));
        d.addProperty("text", body);
        d.addProperty("lastedit", now());
        JsonObject bean = new JsonObject();
        bean.addProperty("id", num(d, "id"));
        return Reply.ok(bean);
    }

    /**
     * The user's drafts, newest first, a page at a time (entity/summary/DraftEntity), each with where it was written
     * (type: "app" for one saved here; the data file's may say "pc", the website's).
     */
    private MockResponse drafts(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        List<JsonObject> mine = own(state, "drafts", uid);
        java.util.Collections.reverse(mine);
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(mine.size(), (page - 1) * DRAFT_PAGE);
        int to = Math.min(mine.size(), from + DRAFT_PAGE);
        JsonArray data = new JsonArray();
        for (JsonObject d : mine.subList(from, to)) {
            JsonObject o = d.deepCopy();
            o.remove("uid");
            o.addProperty("text_num", o.get("text").getAsString().length());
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
    static List<JsonObject> created(StubState state, String kind, int uid) {
        List<JsonObject> list = new ArrayList<>();
        switch (kind) {
            case "tw":
                return own(state, "questions", uid);
            case "sp":
                return own(state, "short_videos", uid);
            case "zj":
                for (JsonObject a : own(state, "articles", uid)) {
                    if (num(a, "type") == 3) {
                        list.add(a);
                    }
                }
                return list;
            case "hd":
            case "pl":
                for (JsonObject c : own(state, "comments", uid)) {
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
        bean.addProperty("hd_count", created(state, "hd", uid).size());
        bean.addProperty("tw_count", created(state, "tw", uid).size());
        bean.addProperty("zj_count", created(state, "zj", uid).size());
        bean.addProperty("video_count", created(state, "sp", uid).size());
        bean.addProperty("pl_count", created(state, "pl", uid).size());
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
        List<JsonObject> all = created(state, kind, uid);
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
        e.addProperty("is_vip", Marks.vip(state, num(o, "uid")) ? 1 : 0);
        e.addProperty("sm_cert", Marks.certName(state, num(o, "uid")));
        e.addProperty("status", 1);
        switch (kind) {
            case "zj":
                e.addProperty("type", 3);
                e.addProperty("subject", o.get("subject").getAsString());
                e.addProperty("desc", o.get("desc").getAsString());
                e.addProperty("repliesnum", SocialCalls.commentsOn(state, id));
                e.addProperty("agreenum", FeedsCalls.zanCount(state, id));
                e.addProperty("viewnum", num(o, "viewnum"));
                e.add("max_zan_reply", SocialCalls.bestReply(state, id));
                e.addProperty("openurl", o.get("url").getAsString());
                break;
            case "tw":
                e.addProperty("type", 7);
                e.addProperty("subject", o.get("title").getAsString());
                e.addProperty("desc", o.get("text").getAsString());
                e.addProperty("viewnum", num(o, "viewnum"));
                e.addProperty("repliesnum", SocialCalls.commentsOn(state, id));
                e.addProperty("openurl", WEB + "/wd/" + id + ".html");
                e.addProperty("wd_details_url", WEB + "/wd/" + id + ".html");
                break;
            case "sp":
                e.addProperty("type", 21);
                e.addProperty("subject", o.get("title").getAsString());
                e.addProperty("main_cover_url", o.get("cover").getAsString());
                e.addProperty("width", num(o, "width"));
                e.addProperty("height", num(o, "height"));
                e.addProperty("main_checked_status", num(o, "checked"));
                e.addProperty("main_checked_text", o.has("checked_text") ? o.get("checked_text").getAsString() : "");
                break;
            default:
                // an answer; a comment as what it is on (its own type): 14 a summary, 15 a question, 22 a video
                // (a feed's video article, 21, or a short video, commented with the video's own type)
                boolean answer = kind.equals("hd");
                int on = num(o, "type");
                JsonObject video = answer ? null : StudyCalls.find(state, "short_videos", "id", num(o, "tid"));
                boolean onVideo = video != null && num(video, "type") == on;
                e.addProperty("type", answer ? 7 : on == 7 ? 15 : on == 21 || onVideo ? 22 : 14);
                e.addProperty("reply_text", o.get("text").getAsString());
                e.addProperty("main_id", num(o, "tid"));
                if (answer || on == 7) { // the answer's page (or the commented question's) and its question's
                    e.addProperty("openurl", WEB + "/wd/" + num(o, "tid") + (answer ? "/" + id : "") + ".html");
                    e.addProperty("wd_details_url", WEB + "/wd/" + num(o, "tid") + ".html");
                }
                // the answered question or commented content, and whether it and its author are still there
                JsonObject main = onVideo ? video
                        : StudyCalls.find(state, answer ? "questions" : "articles", "id", num(o, "tid"));
                JsonObject author = main == null ? null : state.user(num(main, "uid"));
                e.addProperty("status", main == null ? 0 : 1);
                e.addProperty("user_status", main != null && author == null ? 0 : 1);
                e.addProperty("reply_img", o.has("img") ? o.get("img").getAsString() : "");
                if (author != null) {
                    e.addProperty("main_uid", num(main, "uid"));
                    e.addProperty("main_nickname", author.get("nickname").getAsString());
                    e.addProperty("subject", main.get(answer || onVideo ? "title" : "subject").getAsString());
                    e.addProperty("desc", main.has(answer ? "text" : "desc") ? main.get(answer ? "text" : "desc").getAsString() : "");
                }
                if (onVideo) { // the video's cover, drawn as wide or tall as the video is
                    e.addProperty("main_cover_url", video.get("cover").getAsString());
                    e.addProperty("width", num(video, "width"));
                    e.addProperty("height", num(video, "height"));
                    e.addProperty("collect_num", VideoCalls.count(state, "video_favs", num(video, "id")));
                }
                if (main != null) {
                    e.addProperty("viewnum", num(main, "viewnum"));
                    e.addProperty("repliesnum", SocialCalls.commentsOn(state, num(main, "id")));
                }
                if (main != null && !answer) {
                    e.addProperty("agreenum", onVideo ? VideoCalls.count(state, "video_likes", num(video, "id"))
                            : FeedsCalls.zanCount(state, num(main, "id")));
                }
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

    // ---- publishing a video ----

    /** The tags a video can have (entity/ReleaseVideoSortBean). */
    private MockResponse videoCategories(ApiCall call) {
        return Reply.ok(state.list("video_categories").deepCopy());
    }

    /** A new upload signature for the signed-in user (entity/shortvideo/UploadSignature). */
    private MockResponse uploadSignature(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        JsonObject sign = new JsonObject();
        sign.addProperty("signature", hex(bytes));
        sign.addProperty("uid", uid);
        state.list("upload_signatures").add(sign);
        JsonObject bean = new JsonObject();
        bean.addProperty("signature", sign.get("signature").getAsString());
        return Reply.ok(bean);
    }

    /**
     * The cloud service's upload: the request body is the video file, the signature one this server gave.
     * Answers the service's own {"code", "message", "data": {"file_id", "media_url", "cover_url"}}; an
     * unknown signature or an empty file is refused.
     */
    private MockResponse upload(ApiCall call) {
        JsonObject sign = null;
        for (JsonElement item : state.list("upload_signatures")) {
            if (item.getAsJsonObject().get("signature").getAsString().equals(call.param("signature"))) {
                sign = item.getAsJsonObject();
            }
        }
        if (sign == null) {
            return vod(403, 10008, "signature invalid", null);
        }
        byte[] file = call.request().getBody().clone().readByteArray();
        if (file.length == 0) {
            return vod(400, 10009, "empty file", null);
        }
        String digest;
        try {
            digest = hex(MessageDigest.getInstance("MD5").digest(file));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int id = state.nextId("video_uploads");
        String fileId = "vod" + id;
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("file_id", fileId);
        upload.addProperty("uid", num(sign, "uid"));
        upload.addProperty("name", text(call, "name"));
        upload.addProperty("size", file.length);
        upload.addProperty("md5", digest);
        upload.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(file));
        upload.addProperty("media_url", STATIC + "/vod/" + fileId + ".mp4");
        // the service takes a frame as the cover
        upload.addProperty("cover_url", STATIC + "/vod/" + fileId + ".jpg");
        state.list("video_uploads").add(upload);
        JsonObject data = new JsonObject();
        data.addProperty("file_id", fileId);
        data.addProperty("media_url", upload.get("media_url").getAsString());
        data.addProperty("cover_url", upload.get("cover_url").getAsString());
        return vod(200, 0, "", data);
    }

    private MockResponse uploadedFile(ApiCall call, StubServer.Handler otherFiles) {
        for (JsonElement item : state.list("video_uploads")) {
            JsonObject u = item.getAsJsonObject();
            if (u.get("media_url").getAsString().endsWith("/" + call.file())) {
                return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(
                        new okio.Buffer().write(java.util.Base64.getDecoder().decode(u.get("bytes").getAsString())));
            }
        }
        return otherFiles == null ? Reply.notFound(call) : otherFiles.handle(call);
    }

    private static MockResponse vod(int status, int code, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data == null ? new JsonObject() : data);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** The tags named by comma-separated ids, as {id, name}. */
    private JsonArray categories(String ids) {
        JsonArray list = new JsonArray();
        for (String part : ids.split(",")) {
            JsonObject tag = part.trim().matches("\\d+")
                    ? StudyCalls.find(state, "video_categories", "id", Integer.parseInt(part.trim())) : null;
            if (tag != null) {
                list.add(tag.deepCopy());
            }
        }
        return list;
    }

    /**
     * Publishing a video (entity/PublishVideoBean): do_check 1 only checks the title and text for sensitive
     * words; otherwise id 0 makes the user's uploaded file (field_id) a short video with its tags (cates),
     * and an id edits the user's own video (and takes a newly uploaded file when field_id names one).
     */
    private MockResponse publishVideo(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        String title = text(call, "title");
        String content = text(call, "content");
        JsonObject bean = new JsonObject();
        JsonObject bad = badWords(title, content);
        if (bad != null) {
            bean.add("has_badwords", bad);
            return Reply.ok(bean);
        }
        if (call.intParam("do_check", 0) == 1) {
            return Reply.ok(bean);
        }
        int id = call.intParam("id", 0);
        JsonObject video = id > 0 ? StudyCalls.find(state, "short_videos", "id", id) : null;
        if (id > 0 && (video == null || num(video, "uid") != uid)) {
            return Reply.fail(Reply.REFUSED, "视频不存在或已删除");
        }
        JsonObject upload = null;
        for (JsonElement item : state.list("video_uploads")) {
            JsonObject u = item.getAsJsonObject();
            if (u.get("file_id").getAsString().equals(text(call, "field_id")) && num(u, "uid") == uid) {
                upload = u;
            }
        }
        if (video == null && upload == null) {
            return Reply.fail(Reply.REFUSED, "请先上传视频");
        }
        if (video == null) {
            video = new JsonObject();
            video.addProperty("id", state.nextId("short_videos"));
            video.addProperty("type", 9);
            video.addProperty("uid", uid);
            video.addProperty("psign", "");
            video.addProperty("use_psign", 0);
            // the stand-in does not decode the video, so its size is not known
            video.addProperty("width", 0);
            video.addProperty("height", 0);
            video.addProperty("share_type", "9");
            video.addProperty("share_count", 0);
            state.list("short_videos").add(video);
        }
        if (upload != null) {
            video.addProperty("file_id", upload.get("file_id").getAsString());
            video.addProperty("play_url", upload.get("media_url").getAsString());
            video.addProperty("cover", upload.get("cover_url").getAsString());
        }
        video.addProperty("checked", 2); // passed: the review is the sensitive-word check above
        video.remove("checked_text");
        video.addProperty("title", title);
        video.addProperty("desc", content);
        video.add("cates", categories(text(call, "cates")));
        bean.addProperty("id", num(video, "id"));
        return Reply.ok(bean);
    }

    /** One of the user's own videos to edit (entity/VideoInfoBean). */
    private MockResponse videoInfo(ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        JsonObject video = StudyCalls.find(state, "short_videos", "id", call.intParam("id", 0));
        if (video == null || num(video, "uid") != uid) {
            return Reply.fail(Reply.REFUSED, "视频不存在或已删除");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("video_title", video.get("title").getAsString());
        bean.addProperty("video_desc", video.has("desc") ? video.get("desc").getAsString() : "");
        bean.addProperty("cover_url", video.get("cover").getAsString());
        bean.addProperty("video_url", video.get("play_url").getAsString());
        bean.add("video_cate_list", video.has("cates") ? video.get("cates").deepCopy() : new JsonArray());
        bean.addProperty("video_field_id", video.get("file_id").getAsString());
        bean.addProperty("video_sign", video.get("psign").getAsString());
        return Reply.ok(bean);
    }
}
