/*
 * Part of the stand-in back end (StubServer): the calls of the app's shell - the read mark of an opened
 * push (MineCalls keeps the push device report), the search suggestions, the history of the daily
 * check-in topics, and one lesson's topic with its articles (studyapp.php, entity/Result: data, and a Page
 * for lists), and the package of the app update (its bytes are the data file's _package_text, whose MD5 the update names).
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class ShellCalls {

    private static final String API = "meltetec.php";
    private static final String WEB = "https://www.studyapp.example";

    private ShellCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "app", "uc", "read_notice", call -> readNotice(state, call));
        server.route(API, "app", "search", "suggest", call -> suggest(state, call));
        server.route(API, "app", "daily", "listHistoryTopic", call -> historyTopics(state, call));
        server.route("studyapp.php", "mapi2", "daily", "getLessonsInfo", call -> lesson(state, call));
        server.route("studyapp.php", "mapi2", "daily", "listLessonsNr", call -> lessonArticles(state, call));
        // the update's package, at the address the update check hands out (the static host, no m/c/a)
        String packageUrl = state.data().getAsJsonObject("app_update").get("url").getAsString();
        server.route(packageUrl.substring(packageUrl.lastIndexOf('/') + 1), null, null, null,
                call -> updatePackage(state));
    }

    private static MockResponse readNotice(StubState state, ApiCall call) {
        String pushId = call.param("push_id");
        if (pushId == null || pushId.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "缺少推送号");
        }
        JsonObject read = new JsonObject();
        read.addProperty("uid", call.uid());
        read.addProperty("push_id", pushId);
        state.list("push_reads").add(read);
        return Reply.ok(null);
    }

    /**
     * Titles of the data file's check-in topics, classes and articles that hold the typed words
     * (entity/index/SearchAssociationEntity: the title, and the title with the words marked).
     */
    private static MockResponse suggest(StubState state, ApiCall call) {
        String query = call.param("query") == null ? "" : call.param("query").trim();
        JsonArray suggestions = new JsonArray();
        if (query.isEmpty()) {
            return Reply.ok(suggestions);
        }
        String key = query.toLowerCase(Locale.ROOT);
        String[][] sources = {{"topics", "subject"}, {"classes", "class_name"}, {"articles", "subject"}};
        for (String[] source : sources) {
            for (JsonElement item : state.list(source[0])) {
                JsonObject o = item.getAsJsonObject();
                if (!o.has(source[1]) || suggestions.size() >= 10) {
                    continue;
                }
                String title = o.get(source[1]).getAsString();
                int at = title.toLowerCase(Locale.ROOT).indexOf(key);
                if (at >= 0) {
                    JsonObject suggestion = new JsonObject();
                    suggestion.addProperty("data", title);
                    suggestion.addProperty("style", title.substring(0, at) + "<font color='#E53935'>"
                            + title.substring(at, at + query.length()) + "</font>" + title.substring(at + query.length()));
                    suggestions.add(suggestion);
                }
            }
        }
        return Reply.ok(suggestions);
    }

    /**
     * The check-in topics opened so far, newest first, each with its page (openurl), a page at a time
     * (entity/index/PunchBeforeBean: list, and totalpage = how many there are in all).
     */
    private static MockResponse historyTopics(StubState state, ApiCall call) {
        int size = Math.max(1, call.intParam("size", 20));
        int page = Math.max(1, call.intParam("page", 1));
        long now = System.currentTimeMillis() / 1000;
        JsonArray open = new JsonArray();
        for (JsonElement item : state.list("topics")) {
            if (item.getAsJsonObject().get("begin_unix").getAsLong() <= now) {
                open.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = open.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
            JsonObject topic = open.get(i).getAsJsonObject().deepCopy();
            topic.addProperty("sign_count", signCount(state, topic.get("id").getAsInt()));
            topic.addProperty("now", now);
            // entity/Punch reads opendate as Unix seconds
            topic.addProperty("opendate", topic.get("begin_unix").getAsString());
            topic.addProperty("openurl", WEB + "/punch/" + topic.get("id").getAsString() + ".html");
            list.add(topic);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        bean.addProperty("totalpage", open.size());
        return Reply.ok(bean);
    }

    private static int signCount(StubState state, int topicId) {
        int n = 0;
        for (JsonElement item : state.list("topic_signs")) {
            if (item.getAsJsonObject().get("topic_id").getAsInt() == topicId) {
                n++;
            }
        }
        return n;
    }

    /** The check-in topic of a lesson (entity/Punch), with how many have checked in. */
    private static MockResponse lesson(StubState state, ApiCall call) {
        int lessonId = call.intParam("lessonid", 0);
        for (JsonElement item : state.list("topics")) {
            JsonObject topic = item.getAsJsonObject();
            if (topic.get("lessonid").getAsInt() == lessonId) {
                JsonObject punch = topic.deepCopy();
                punch.addProperty("sign_count", signCount(state, topic.get("id").getAsInt()));
                punch.addProperty("opendate", topic.get("begin_unix").getAsString());
                return Reply.ok(punch);
            }
        }
        return Reply.fail(Reply.REFUSED, "课时不存在");
    }

    /** A page of a lesson's articles (entity/Page of entity/Article), most read first. */
    private static MockResponse lessonArticles(StubState state, ApiCall call) {
        int lessonId = call.intParam("lessonid", 0);
        int size = Math.max(1, call.intParam("size", 20));
        int page = Math.max(1, call.intParam("page", 1));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement item : state.list("lesson_articles")) {
            if (item.getAsJsonObject().get("lessonid").getAsInt() == lessonId) {
                found.add(item.getAsJsonObject());
            }
        }
        found.sort((a, b) -> b.get("viewnum").getAsInt() - a.get("viewnum").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && list.size() < size; i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject body = new JsonObject();
        body.addProperty("p", page);
        body.addProperty("totalcount", found.size());
        body.addProperty("totalpage", (found.size() + size - 1) / size);
        body.add("list", list);
        return Reply.ok(body);
    }

    private static MockResponse updatePackage(StubState state) {
        String text = state.data().getAsJsonObject("app_update").get("_package_text").getAsString();
        return new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new okio.Buffer().writeUtf8(text));
    }
}
