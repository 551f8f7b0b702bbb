/*
 * Part of the stand-in back end (StubServer): the summary page and its comments and sharing - the summary
 * details (an article of type 3 with its author, counts, the viewer's like, collect and vote, the contest it
 * runs in, the topic, note, excerpt and live it links to, the ad under it, recommended summaries and the
 * first comments), collect, vote, the comment list, a comment's replies, posting a comment or reply
 * (sensitive words refused, the data file's "comment_switches" in force), liking a comment (the like call
 * of the feeds part, extended to comment ids), the share texts with the viewer's follows, and sharing to
 * chats. Comments live in "comments" (ids from 100001, apart from
 * the content ids a like also names); "summary_contests" are the votes' contests.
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

final class SocialCalls {

    private static final String API = "meltetec.php";
    private static final String WEB = "https://www.studyapp.example";
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_COMMENT_ID = 100001;
    private static final int SUMMARY_TYPE = 3;

    private final StubState state;

    private SocialCalls(StubState state) {
        this.state = state;
    }

    static void register(StubServer server) {
        SocialCalls social = new SocialCalls(server.state());
        server.route(API, "mapi2", "zj", "show_detail", social::summaryDetail);
        server.route("hrloo.php", "mapi2", "zj", "fav", social::collect);
        server.route("hrloo.php", "mapi2", "zj", "vote", social::vote);
        server.route(API, "mapi2", "pl", "top_reply_list", social::commentList);
        server.route(API, "mapi2", "pl", "top_reply_details", social::commentDetails);
        server.route(API, "mapi2", "pl", "save_reply", social::saveReply);
        server.route(API, "mapi2", "app", "get_shared_info", social::sharedInfo);
        server.route(API, "mapi2", "msg", "share_to_chat", social::shareToChat);
        StubServer.Handler contentZan = server.handlerOf(API, "mapi2", "social", "zan");
        server.route(API, "mapi2", "social", "zan", call -> social.comment(call.intParam("id", 0)) != null
                ? social.zanComment(call) : contentZan == null ? Reply.fail(Reply.REFUSED, "内容不存在") : contentZan.handle(call));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private JsonObject article(int id) {
        return StudyCalls.find(state, "articles", "id", id);
    }

    private JsonObject comment(int id) {
        return id >= FIRST_COMMENT_ID ? StudyCalls.find(state, "comments", "id", id) : null;
    }

    private int count(String list, String k1, int v1, String k2, int v2) {
        int n = 0;
        for (JsonElement item : state.list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, k1) == v1 && (k2 == null || num(o, k2) == v2)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject findRow(String list, String k1, int v1, String k2, int v2) {
        for (JsonElement item : state.list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, k1) == v1 && num(o, k2) == v2) {
                return o;
            }
        }
        return null;
    }

    private JsonObject contestOf(int articleId) {
        for (JsonElement item : state.list("summary_contests")) {
            JsonObject c = item.getAsJsonObject();
            for (JsonElement a : c.getAsJsonArray("article_ids")) {
                if (a.getAsInt() == articleId) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The comment switches of a content (disable_reply, disable_like, disable_img), off unless listed. */
    private boolean switchOn(int type, int id, String name) {
        for (JsonElement item : state.list("comment_switches")) {
            JsonObject s = item.getAsJsonObject();
            if (num(s, "type") == type && num(s, "id") == id && s.has(name) && s.get(name).getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The content a comment list hangs on: its author is marked in the comments. */
    private int authorOf(int type, int tid) {
        JsonObject a = article(tid);
        if (a != null) {
            return num(a, "uid");
        }
        JsonObject q = StudyCalls.find(state, "questions", "id", tid);
        return num(q, "uid");
    }

    /** One comment as entity/comment/CommentData (and SonData) reads it. */
    private JsonObject commentData(JsonObject c, int viewer, boolean withSons) {
        int id = num(c, "id");
        int uid = num(c, "uid");
        JsonObject user = state.user(uid);
        int author = authorOf(num(c, "type"), num(c, "tid"));
        JsonObject parent = num(c, "pid") > 0 ? comment(num(c, "pid")) : null;
        int replyUid = parent == null ? 0 : num(parent, "uid");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("tid", num(c, "tid"));
        o.addProperty("pid", num(c, "pid"));
        o.addProperty("topid", num(c, "topid"));
        o.addProperty("type", num(c, "type"));
        o.addProperty("uid", uid);
        o.addProperty("nickname", str(user, "nickname"));
        o.addProperty("uid_head", str(user, "avatar_url"));
        o.addProperty("is_author", uid == author ? 1 : 0);
        o.addProperty("nickname_to", parent == null ? "" : str(state.user(replyUid), "nickname"));
        o.addProperty("reply_uid", parent == null ? "" : String.valueOf(replyUid));
        o.addProperty("reply_nickname", parent == null ? "" : str(state.user(replyUid), "nickname"));
        o.addProperty("reply_is_author", parent != null && replyUid == author ? 1 : 0);
        o.addProperty("position", 0);
        o.addProperty("text", str(c, "text"));
        o.addProperty("img", str(c, "img"));
        o.addProperty("dateline", str(c, "dateline"));
        o.addProperty("date_str", str(c, "dateline"));
        o.addProperty("checked", 2);
        o.addProperty("is_zan", findRow("comment_zans", "id", id, "uid", viewer) != null ? 1 : 0);
        o.addProperty("zan_count", count("comment_zans", "id", id, null, 0));
        List<JsonObject> sons = replies(id);
        o.addProperty("pl_count", sons.size());
        o.addProperty("son_pl_count", sons.size());
        if (withSons) {
            JsonArray sonData = new JsonArray();
            for (int i = 0; i < sons.size() && i < 2; i++) {
                sonData.add(commentData(sons.get(i), viewer, false));
            }
            o.add("son_data", sonData);
        }
        if (parent != null) {
            JsonObject p = new JsonObject();
            p.addProperty("id", num(parent, "id"));
            p.addProperty("text", str(parent, "text"));
            p.addProperty("img", str(parent, "img"));
            o.add("parent_data", p);
        }
        return o;
    }

    /** A top comment's replies, newest first. */
    private List<JsonObject> replies(int topId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : state.list("comments")) {
            JsonObject c = item.getAsJsonObject();
            if (num(c, "topid") == topId && num(c, "id") != topId) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The top comments of a content, newest first; a type 7 list hangs on its answer (pid). */
    private List<JsonObject> topComments(int id, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : state.list("comments")) {
            JsonObject c = item.getAsJsonObject();
            boolean top = type == 7
                    ? num(c, "type") == 7 && num(c, "topid") == id
                    : num(c, "type") == type && num(c, "tid") == id && num(c, "topid") == 0;
            if (top) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The comments and replies posted on a content (tid), as its cards and a video's page count them. */
    static int commentsOn(StubState state, int tid) {
        return MineCalls.count(state.list("comments"), "tid", tid);
    }

    /**
     * The most-liked comment on the content (entity/index/IndexReplyEntity, a card's max_zan_reply): of its
     * comments, the one with the most likes in comment_zans, the earlier on a tie; null while none has a like.
     */
    static JsonObject bestReply(StubState state, int tid) {
        JsonObject best = null;
        int most = 0;
        for (JsonElement item : state.list("comments")) {
            JsonObject c = item.getAsJsonObject();
            int zans = num(c, "tid") == tid ? MineCalls.count(state.list("comment_zans"), "id", num(c, "id")) : 0;
            if (zans > most) {
                best = c;
                most = zans;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject user = state.user(num(best, "uid"));
        JsonObject reply = new JsonObject();
        reply.addProperty("id", num(best, "id"));
        reply.addProperty("uid", num(best, "uid"));
        reply.addProperty("nickname", str(user, "nickname"));
        reply.addProperty("avatar_url", str(user, "avatar_url"));
        reply.addProperty("text", str(best, "text"));
        reply.addProperty("img", str(best, "img"));
        reply.addProperty("zan", most);
        return reply;
    }

    private int commentCount(int id, int type) {
        int n = 0;
        for (JsonObject top : topComments(id, type)) {
            n += 1 + replies(num(top, "id")).size();
        }
        return n;
    }

    // ---- summary ----

    /** entity/summary/SummaryDetailBean for a summary (an article of type 3). */
    private MockResponse summaryDetail(ApiCall call) {
        int viewer = call.uid();
        int id = call.intParam("id", 0);
        JsonObject a = article(id);
        if (a == null || num(a, "type") != SUMMARY_TYPE) {
            return Reply.fail(Reply.REFUSED, "总结不存在或已删除");
        }
        int authorUid = num(a, "uid");
        JsonObject author = state.user(authorUid);
        JsonObject bean = new JsonObject();
        bean.addProperty("auth_uid", authorUid);
        bean.addProperty("subject", str(a, "subject"));
        // each opening of the details is one view more than the data file starts the summary with
        a.addProperty("viewnum", num(a, "viewnum") + 1);
        bean.addProperty("viewnum", String.valueOf(num(a, "viewnum")));
        bean.addProperty("nickname", str(author, "nickname"));
        bean.addProperty("avatarver", str(author, "avatar_url"));
        bean.addProperty("zan_count", count("zans", "id", id, null, 0));
        bean.addProperty("reply_count", commentCount(id, SUMMARY_TYPE));
        bean.addProperty("fav_count", favCount(state, id));
        bean.addProperty("is_guanzhu", findRow("follows", "uid", viewer, "follow_uid", authorUid) != null ? 1 : 0);
        bean.addProperty("is_star", findRow("zans", "id", id, "uid", viewer) != null ? 1 : 0);
        bean.addProperty("is_shoucan", favorite(viewer, id) != null ? 1 : 0);
        JsonObject contest = contestOf(id);
        bean.addProperty("is_toupiao", contest != null && findRow("summary_votes", "uid", viewer, "blogid", id) != null ? 1 : 0);
        if (contest != null) {
            JsonObject zw = new JsonObject();
            zw.addProperty("id", num(contest, "id"));
            zw.addProperty("subject", str(contest, "subject"));
            zw.addProperty("url", str(contest, "url"));
            zw.addProperty("votes", count("summary_votes", "blogid", id, null, 0));
            bean.add("zw_info", zw);
        }
        // the check-in topic, course note and excerpt the summary is linked to, as the data file gives them;
        // the topic's live (its id in live_url) only while it is on (live_status 2)
        for (String key : new String[] {"lesson_info", "course_info", "excerpt_info"}) {
            if (a.has(key)) {
                bean.add(key, a.get(key).deepCopy());
            }
        }
        if (bean.has("lesson_info") && bean.getAsJsonObject("lesson_info").has("live_url")) {
            JsonObject live = StudyCalls.find(state, "lives", "id",
                    bean.getAsJsonObject("lesson_info").get("live_url").getAsInt());
            if (live == null || num(live, "live_status") != 2) {
                bean.getAsJsonObject("lesson_info").remove("live_url");
            }
        }
        if (state.data().has("summary_ad")) { // the ad picture under every summary
            bean.add("ad_info", state.data().get("summary_ad").deepCopy());
        }
        JsonArray recommend = new JsonArray();
        for (JsonElement item : state.list("articles")) {
            JsonObject other = item.getAsJsonObject();
            if (num(other, "type") != SUMMARY_TYPE || num(other, "id") == id) {
                continue;
            }
            JsonObject user = state.user(num(other, "uid"));
            JsonObject r = new JsonObject();
            r.addProperty("id", num(other, "id"));
            r.addProperty("uid", num(other, "uid"));
            r.addProperty("subject", str(other, "subject"));
            r.addProperty("desc", str(other, "desc"));
            r.addProperty("nickname", str(user, "nickname"));
            r.addProperty("avatar_url", str(user, "avatar_url"));
            r.addProperty("sm_cert", Marks.certName(state, num(other, "uid")));
            recommend.add(r);
        }
        bean.add("recommend_list", recommend);
        JsonArray replies = new JsonArray();
        List<JsonObject> tops = topComments(id, SUMMARY_TYPE);
        for (int i = 0; i < tops.size() && i < 3; i++) {
            replies.add(commentData(tops.get(i), viewer, true));
        }
        bean.add("pl_list", replies);
        bean.addProperty("content_url", str(a, "url"));
        return Reply.ok(bean);
    }

    private JsonObject favorite(int uid, int id) {
        for (JsonElement item : state.list("favorites")) {
            JsonObject f = item.getAsJsonObject();
            if (num(f, "uid") == uid && num(f, "id") == id && "summary".equals(str(f, "kind"))) {
                return f;
            }
        }
        return null;
    }

    /** How many users collected a summary; its cards count it too. */
    static int favCount(StubState state, int id) {
        int n = 0;
        for (JsonElement item : state.list("favorites")) {
            JsonObject f = item.getAsJsonObject();
            if (num(f, "id") == id && "summary".equals(str(f, "kind"))) {
                n++;
            }
        }
        return n;
    }

    /** type 1 collects the summary (blogid), 0 removes it (entity/summary/SummaryFavBean). */
    private MockResponse collect(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int id = call.intParam("blogid", 0);
        JsonObject a = article(id);
        if (a == null || num(a, "type") != SUMMARY_TYPE) {
            return Reply.fail(Reply.REFUSED, "总结不存在或已删除");
        }
        int type = call.intParam("type", -1);
        JsonObject row = favorite(viewer, id);
        if (type == 1 && row == null) {
            row = new JsonObject();
            row.addProperty("uid", viewer);
            row.addProperty("id", id);
            row.addProperty("kind", "summary");
            row.addProperty("title", str(a, "subject"));
            state.list("favorites").add(row);
        } else if (type == 0 && row != null) {
            state.list("favorites").remove(row);
        } else if (type != 0 && type != 1) {
            return Reply.fail(Reply.REFUSED, "参数错误");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("fav_count", favCount(state, id));
        bean.addProperty("id", id);
        return Reply.ok(bean);
    }

    /** One vote a user for a summary in its contest (zwid). */
    private MockResponse vote(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int id = call.intParam("blogid", 0);
        JsonObject contest = contestOf(id);
        if (contest == null || num(contest, "id") != call.intParam("zwid", 0)) {
            return Reply.fail(Reply.REFUSED, "该总结未参加征文");
        }
        if (findRow("summary_votes", "uid", viewer, "blogid", id) != null) {
            return Reply.fail(Reply.REFUSED, "你已经投过票了");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", viewer);
        row.addProperty("blogid", id);
        row.addProperty("zwid", num(contest, "id"));
        state.list("summary_votes").add(row);
        JsonObject bean = new JsonObject();
        bean.addProperty("vote_count", count("summary_votes", "blogid", id, null, 0));
        bean.addProperty("id", id);
        return Reply.ok(bean);
    }

    // ---- comments ----

    /** A page of top comments with their first replies and the content's switches (entity/comment/CommentBean). */
    private MockResponse commentList(ApiCall call) {
        int viewer = call.uid();
        int id = call.intParam("id", 0);
        int type = call.intParam("type", 0);
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> tops = topComments(id, type);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < tops.size() && data.size() < PAGE_SIZE; i++) {
            data.add(commentData(tops.get(i), viewer, true));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("count", tops.size());
        bean.addProperty("total_count", commentCount(id, type));
        bean.addProperty("disable_reply", switchOn(type, id, "disable_reply"));
        bean.addProperty("disable_like", switchOn(type, id, "disable_like"));
        bean.addProperty("disable_img", switchOn(type, id, "disable_img"));
        bean.add("data", data);
        bean.addProperty("is_last_page", page * PAGE_SIZE >= tops.size());
        return Reply.ok(bean);
    }

    /** A top comment (plid) with a page of its replies (entity/comment/CommentDetailsBean). */
    private MockResponse commentDetails(ApiCall call) {
        int viewer = call.uid();
        JsonObject top = comment(call.intParam("plid", 0));
        if (top == null) {
            return Reply.fail(Reply.REFUSED, "评论不存在或已删除");
        }
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> sons = replies(num(top, "id"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < sons.size() && data.size() < PAGE_SIZE; i++) {
            data.add(commentData(sons.get(i), viewer, false));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("count", sons.size());
        bean.add("data", data);
        bean.add("top_reply", commentData(top, viewer, false));
        bean.addProperty("is_last_page", page * PAGE_SIZE >= sons.size());
        return Reply.ok(bean);
    }

    /**
     * A comment on a content (tid, type), or a reply (pid the comment answered, topid its top comment).
     * Text or an image is needed; text with a sensitive word is not kept and the words come back
     * (has_badwords); a content's disable_reply / disable_img switches refuse it.
     */
    private MockResponse saveReply(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        int tid = call.intParam("tid", 0);
        int type = call.intParam("type", 0);
        int pid = call.intParam("pid", 0);
        int topId = call.intParam("topid", 0);
        String text = call.param("text") == null ? "" : call.param("text").trim();
        String img = call.param("img") == null ? "" : call.param("img");
        int switchId = type == 7 ? (topId > 0 && comment(topId) == null ? topId : tid) : tid;
        if (type != 7 && article(tid) == null && StudyCalls.find(state, "questions", "id", tid) == null
                && StudyCalls.find(state, "short_videos", "id", tid) == null) {
            return Reply.fail(Reply.REFUSED, "内容不存在或已删除");
        }
        if (switchOn(type, switchId, "disable_reply")) {
            return Reply.fail(Reply.REFUSED, "暂时不能评论");
        }
        if (!img.isEmpty() && switchOn(type, switchId, "disable_img")) {
            return Reply.fail(Reply.REFUSED, "暂时不能发图片");
        }
        if (text.isEmpty() && img.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "评论内容不能为空");
        }
        if ((pid > 0 && comment(pid) == null) || (topId > 0 && type != 7 && comment(topId) == null)) {
            return Reply.fail(Reply.REFUSED, "评论不存在或已删除");
        }
        JsonArray bad = new JsonArray();
        for (JsonElement word : state.data().getAsJsonObject("mine").getAsJsonArray("sensitive_words")) {
            if (text.contains(word.getAsString())) {
                bad.add(word);
            }
        }
        JsonObject bean = new JsonObject();
        if (bad.size() > 0) {
            JsonObject badwords = new JsonObject();
            badwords.addProperty("msg", "内容包含敏感词");
            badwords.add("badwords", bad);
            bean.add("has_badwords", badwords);
            return Reply.ok(bean);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Math.max(FIRST_COMMENT_ID, state.nextId("comments")));
        c.addProperty("tid", tid);
        c.addProperty("type", type);
        c.addProperty("pid", pid);
        c.addProperty("topid", topId);
        c.addProperty("uid", viewer);
        c.addProperty("text", text);
        c.addProperty("img", img);
        c.addProperty("dateline", now());
        state.list("comments").add(c);
        bean.add("reply_data", commentData(c, viewer, true));
        return Reply.ok(bean);
    }

    /** Likes a comment once (entity/index/ZanBean: status 1, or 3 for one's own comment). */
    private MockResponse zanComment(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        JsonObject c = comment(call.intParam("id", 0));
        int id = num(c, "id");
        int status = 1;
        if (num(c, "uid") == viewer) {
            status = 3;
        } else if (findRow("comment_zans", "id", id, "uid", viewer) == null) {
            JsonObject z = new JsonObject();
            z.addProperty("id", id);
            z.addProperty("uid", viewer);
            state.list("comment_zans").add(z);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("status", status);
        bean.addProperty("zan_count", count("comment_zans", "id", id, null, 0));
        return Reply.ok(bean);
    }

    // ---- sharing ----

    /** The viewer's follows as entity/share/SubscribeInfo, newest first. */
    private JsonArray followsOf(int viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : state.list("follows")) {
            JsonObject f = item.getAsJsonObject();
            if (num(f, "uid") != viewer) {
                continue;
            }
            int uid = num(f, "follow_uid");
            JsonObject user = state.user(uid);
            if (user == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(uid));
            o.addProperty("to_uid", uid);
            o.addProperty("nickname", str(user, "nickname"));
            o.addProperty("head_img", str(user, "avatar_url"));
            o.addProperty("avatarver", str(user, "avatar_url"));
            o.addProperty("description", str(user, "description"));
            o.addProperty("studentid", str(user, "studentid"));
            o.addProperty("to_remark", Marks.remark(state, viewer, uid));
            o.addProperty("c_type", 1);
            o.addProperty("vip_mark", Marks.vip(state, uid));
            o.addProperty("id_mark", Marks.verified(state, uid));
            rows.add(0, o);
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /** What a share of a content (data_id, type) says on each channel (entity/live/LiveShareBean). */
    private MockResponse sharedInfo(ApiCall call) {
        int id = call.intParam("data_id", 0);
        JsonObject a = article(id);
        String type = call.param("type");
        boolean ofAudio = "18".equals(type) || "19".equals(type);
        // a person page or profile (1): the user's name, introduction and picture, at their page
        JsonObject user = "1".equals(type) ? state.user(id) : null;
        // a book of audios (25) or one audio (18, 19): its name and picture, at its book's page
        JsonObject audio = "25".equals(type) || ofAudio ? StudyCalls.find(state, ofAudio ? "audios" : "audio_books", "id", id) : null;
        JsonObject book = ofAudio ? StudyCalls.find(state, "audio_books", "id", num(audio, "c_id")) : audio;
        String title;
        String desc;
        String url;
        String thumb;
        if (user != null) {
            title = str(user, "nickname");
            desc = str(user, "description");
            url = MineCalls.userPage(id);
            thumb = str(user, "avatar_url");
        } else if (book != null) {
            title = str(audio, "name");
            desc = str(book, "name");
            url = str(book, "turn_url");
            thumb = str(audio, "img");
        } else if (a != null) {
            title = str(a, "subject");
            desc = str(a, "desc");
            url = str(a, "url");
            thumb = str(a, "cover");
        } else {
            JsonObject q = StudyCalls.find(state, "questions", "id", id);
            if (q == null) {
                return Reply.fail(Reply.REFUSED, "内容不存在或已删除");
            }
            title = str(q, "title");
            desc = str(q, "text");
            url = WEB + "/wd/" + id + ".html";
            thumb = "";
        }
        if (call.param("url") != null && !call.param("url").isEmpty()) {
            url = call.param("url");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("title", title);
        bean.addProperty("url", url);
        bean.addProperty("thumb_url", thumb);
        bean.addProperty("copy_link_text", title + " " + url);
        bean.addProperty("wx_friends_desc", desc);
        bean.addProperty("qq_friends_desc", desc);
        bean.addProperty("qq_qzone_desc", desc);
        bean.addProperty("send_email_title", title);
        bean.addProperty("send_email_desc", desc + " " + url);
        bean.addProperty("send_sms_desc", title + " " + url);
        bean.add("gz_data", followsOf(call.uid()));
        return Reply.ok(bean);
    }

    /**
     * Sends a content, a link or an image (text_type 1) to each user of to_uid (a comma list) as chat
     * messages, with the typed words after it; the messages reach the receivers' chats.
     */
    private MockResponse shareToChat(ApiCall call) {
        int viewer = call.uid();
        if (state.user(viewer) == null) {
            return Reply.notSignedIn();
        }
        List<Integer> targets = new ArrayList<>();
        for (String part : (call.param("to_uid") == null ? "" : call.param("to_uid")).split(",")) {
            try {
                int uid = Integer.parseInt(part.trim());
                if (state.user(uid) != null && uid != viewer) {
                    targets.add(uid);
                }
            } catch (NumberFormatException ignored) {
                // not a user id
            }
        }
        if (targets.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "请选择分享的好友");
        }
        int textType = call.intParam("text_type", 0);
        String shared = call.param("p_content") == null ? "" : call.param("p_content");
        String seoTitle = call.param("p_seo_title") == null ? "" : call.param("p_seo_title");
        String seoDesc = call.param("p_seo_desc") == null ? "" : call.param("p_seo_desc");
        JsonObject a = article(call.intParam("id", 0));
        // a person page (type 1) comes by its user's id alone: its card is the page, the name and introduction
        JsonObject person = "1".equals(call.param("type")) && textType == 0 ? state.user(call.intParam("id", 0)) : null;
        if (person != null) {
            shared = MineCalls.userPage(call.intParam("id", 0));
            seoTitle = str(person, "nickname");
            seoDesc = str(person, "description");
        } else if (a != null && textType == 0) {
            shared = str(a, "url");
            seoTitle = str(a, "subject");
            seoDesc = str(a, "desc");
        }
        if (shared.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "分享内容不存在");
        }
        String words = call.param("content") == null ? "" : call.param("content").trim();
        for (int to : targets) {
            if (findRow("blacklist", "uid", to, "b_uid", viewer) != null) {
                continue;
            }
            int linkType = textType == 0 && shared.matches("(?s).*https?://.*")
                    ? (shared.matches("(?s).*https?://[^/\"]*(studyapp|learning)\\.example.*") ? 1 : 2) : 0;
            keepMessage(viewer, to, shared, textType, linkType, seoTitle, seoDesc);
            if (!words.isEmpty()) {
                keepMessage(viewer, to, words, 0, 0, "", "");
            }
        }
        return Reply.ok(null);
    }

    /** A chat message as ChatCalls keeps them (the chat history and chat list read them). */
    private void keepMessage(int from, int to, String text, int textType, int linkType, String seoTitle, String seoDesc) {
        JsonObject m = new JsonObject();
        m.addProperty("id", state.nextId("messages"));
        m.addProperty("from_uid", from);
        m.addProperty("to_uid", to);
        m.addProperty("text", text);
        m.addProperty("text_type", textType);
        m.addProperty("link_type", linkType);
        m.addProperty("seo_title", seoTitle);
        m.addProperty("seo_desc", seoDesc);
        m.addProperty("dateline", now());
        m.addProperty("update_time", System.currentTimeMillis() / 1000);
        m.addProperty("is_recall", 0);
        m.addProperty("read", false);
        state.list("messages").add(m);
    }
}
