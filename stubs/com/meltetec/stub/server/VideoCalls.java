/*
 * Part of the stand-in back end (StubServer): the short videos - the pager's list (starting from the video
 * opened, then the others that passed review, a page at a time, with the user's like, collect and follow
 * marks and the live an author is giving; after them the lives on air, each a page of its own), a video's play
 * info, and liking and collecting a video (the zan and fav calls; any other
 * content goes on to the handlers registered before). Data: "short_videos"; what requests change:
 * "video_likes", "video_favs" and the "comments" on a video, which its comment count counts.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class VideoCalls {

    private static final String API = "meltetec.php";

    private VideoCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "mapi2", "video", "more_list", call -> moreList(state, call));
        server.route(API, "mapi2", "video", "play_info", call -> playInfo(state, call));
        StubServer.Handler otherZan = server.handlerOf(API, "mapi2", "social", "zan");
        server.route(API, "mapi2", "social", "zan", call -> video(state, call) != null
                ? mark(state, call, "video_likes") : pass(otherZan, call));
        StubServer.Handler otherFav = server.handlerOf(API, "mapi2", "social", "fav");
        server.route(API, "mapi2", "social", "fav", call -> video(state, call) != null
                ? mark(state, call, "video_favs") : pass(otherFav, call));
    }

    private static MockResponse pass(StubServer.Handler handler, ApiCall call) {
        return handler == null ? Reply.fail(Reply.REFUSED, "内容不存在") : handler.handle(call);
    }

    /** The short video the call names by id and type, or null. */
    private static JsonObject video(StubState state, ApiCall call) {
        JsonObject video = StudyCalls.find(state, "short_videos", "id", call.intParam("id", 0));
        return video != null && video.get("type").getAsInt() == call.intParam("type", -1) ? video : null;
    }

    private static boolean marked(StubState state, String list, int uid, int id) {
        return find(state, list, uid, id) != null;
    }

    private static JsonObject find(StubState state, String list, int uid, int id) {
        for (JsonElement item : state.list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    static int count(StubState state, String list, int id) {
        int n = 0;
        for (JsonElement item : state.list(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject view(StubState state, JsonObject video, int uid) {
        int id = video.get("id").getAsInt();
        int author = video.get("uid").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", video.get("type").getAsInt());
        o.addProperty("title", video.get("title").getAsString());
        o.addProperty("cover", video.get("cover").getAsString());
        o.addProperty("play_url", video.get("play_url").getAsString());
        o.addProperty("width", video.get("width").getAsInt());
        o.addProperty("height", video.get("height").getAsInt());
        o.addProperty("use_psign", video.get("use_psign").getAsInt());
        o.addProperty("uid", author);
        JsonObject user = state.user(author);
        o.addProperty("teacher_name", user == null ? "" : user.get("nickname").getAsString());
        o.addProperty("teacher_avatar", user == null ? "" : user.get("avatar_url").getAsString());
        JsonObject live = null;
        for (JsonElement item : state.list("lives")) {
            JsonObject l = item.getAsJsonObject();
            if (l.get("uid").getAsInt() == author && LiveCalls.onNow(l)) {
                live = l;
            }
        }
        o.addProperty("teacher_live", live != null);
        o.addProperty("live_id", live == null ? 0 : live.get("id").getAsInt());
        o.addProperty("live_status", live == null ? 0 : live.get("live_status").getAsInt());
        o.addProperty("share_type", video.get("share_type").getAsString());
        // a video with a share type can be shared from its page
        o.addProperty("doShare", !video.get("share_type").getAsString().isEmpty());
        o.addProperty("share_count", String.valueOf(video.get("share_count").getAsInt()));
        o.addProperty("comment_count", String.valueOf(SocialCalls.commentsOn(state, id)));
        o.addProperty("like_count", String.valueOf(count(state, "video_likes", id)));
        o.addProperty("collect_count", String.valueOf(count(state, "video_favs", id)));
        o.addProperty("is_like", marked(state, "video_likes", uid, id));
        o.addProperty("is_fav", marked(state, "video_favs", uid, id));
        boolean follows = false;
        for (JsonElement item : state.list("follows")) {
            JsonObject f = item.getAsJsonObject();
            if (f.get("uid").getAsInt() == uid && f.get("follow_uid").getAsInt() == author) {
                follows = true;
            }
        }
        o.addProperty("is_follow", follows);
        return o;
    }

    /** A live on air as the pager reads it: type 2 with its live status (its page plays the stream). */
    private static JsonObject liveView(StubState state, JsonObject live) {
        JsonObject o = new JsonObject();
        o.addProperty("id", live.get("id").getAsInt());
        o.addProperty("type", 2);
        o.addProperty("live_status", live.get("live_status").getAsInt());
        o.addProperty("title", live.get("name").getAsString());
        o.addProperty("cover", live.get("cover").getAsString());
        o.addProperty("play_url", live.get("play_url").getAsString());
        o.addProperty("uid", live.get("uid").getAsInt());
        o.addProperty("teacher_name", live.get("teacher_name").getAsString());
        JsonObject user = state.user(live.get("uid").getAsInt());
        o.addProperty("teacher_avatar", user == null ? "" : user.get("avatar_url").getAsString());
        return o;
    }

    /** The video opened first, then the others in order, then the lives on air; page_size a page. */
    private static MockResponse moreList(StubState state, ApiCall call) {
        int uid = call.uid();
        int first = call.intParam("id", 0);
        List<JsonObject> ordered = new ArrayList<>();
        JsonObject opened = StudyCalls.find(state, "short_videos", "id", first);
        if (opened != null) {
            ordered.add(opened);
        }
        for (JsonElement item : state.list("short_videos")) { // the others: those that passed review (checked 2)
            if (item.getAsJsonObject() != opened && item.getAsJsonObject().get("checked").getAsInt() == 2) {
                ordered.add(item.getAsJsonObject());
            }
        }
        for (JsonElement item : state.list("lives")) {
            if (LiveCalls.onNow(item.getAsJsonObject())) {
                ordered.add(item.getAsJsonObject());
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 10));
        int from = (page - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(ordered.size(), from + size); i++) {
            JsonObject o = ordered.get(i);
            list.add(o.has("live_status") ? liveView(state, o) : view(state, o, uid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_more", from + size < ordered.size() ? 1 : 0);
        data.addProperty("ck", String.valueOf(page));
        data.add("video_list", list);
        return Reply.ok(data);
    }

    private static MockResponse playInfo(StubState state, ApiCall call) {
        JsonObject video = video(state, call);
        if (video == null) {
            return Reply.fail(Reply.REFUSED, "视频不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", video.get("id").getAsInt());
        data.addProperty("file_id", video.get("file_id").getAsString());
        data.addProperty("psign", video.get("psign").getAsString());
        return Reply.ok(data);
    }

    /** status 1 marks the video (a like or a collect), 2 takes the mark back; a like answers 1 once done, a collect its status. */
    private static MockResponse mark(StubState state, ApiCall call, String list) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        int id = call.intParam("id", 0);
        int status = call.intParam("status", 1);
        JsonObject row = find(state, list, uid, id);
        if (status == 2) {
            if (row != null) {
                state.list(list).remove(row);
            }
        } else if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("id", id);
            state.list(list).add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("status", status == 2 && list.equals("video_favs") ? 2 : 1);
        if (list.equals("video_likes")) {
            data.addProperty("zan_count", count(state, list, id));
        }
        return Reply.ok(data);
    }
}
