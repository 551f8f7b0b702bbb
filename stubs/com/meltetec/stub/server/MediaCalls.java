/*
 * Part of the stand-in back end (StubServer): the VIP audio library - an audio's details, its play address
 * (a VIP or a free audio plays whole; anyone else gets the preview clip, its length and the tips clip that
 * opens the VIP offer after it), the book's playlist, the next/previous audio, collecting, the play position
 * (and the last audio played), the played share of downloaded audios, and batch downloads (VIP only, each
 * new audio counts against the user's download_num). Data: "audio_books", "audios", the player's ad line
 * ("audio_ads"); what requests change: "audio_progress", "audio_collects", "audio_downloads", "audio_plays" (each
 * play asked for, which the play counts count). Also the VIP tab's ad page ("vip_nav_ads") and ad clicks,
 * and the audio files on the static host (silent recordings as long as each audio and its preview).
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Registers the VIP audio routes on the StubServer and answers each from the shared StubState
 * lists, which the handlers read and change in place, so a play, progress, collect or download
 * recorded by one request is seen by later ones. The audio lookup matches id and type together; a
 * book's chapters are the audios with its c_id and type in list order, and play_audio steps
 * through that list, reversed when sort is 1, for the next or previous audio. play_audio and
 * set_audio_len both go through rememberLastPlayed, which stamps the record with System.nanoTime
 * so that get_last_audio can pick the newest one. register also hands the server on to LiveCalls
 * and VideoCalls.
 */
final class MediaCalls {

    private static final String API = "meltetec.php";
    /** The play request's status: the audio before, the one asked for, the one after. */
    private static final int PREVIOUS = 1;
    private static final int NEXT = 3;

    private MediaCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "mapi2", "vip", "audio_details_v1", call -> audioDetails(state, call));
        server.route(API, "mapi2", "vip", "play_audio", call -> playAudio(state, call));
        server.route(API, "mapi2", "vip", "get_last_audio", call -> lastAudio(state, call));
        server.route(API, "mapi2", "vip", "get_audio_list", call -> audioList(state, call));
        server.route(API, "mapi2", "vip", "audio_collect", call -> collect(state, call));
        server.route(API, "mapi2", "vip", "set_audio_len", call -> setAudioLen(state, call));
        server.route(API, "mapi2", "vip", "batch_audio_len", call -> batchAudioLen(state, call));
        server.route(API, "mapi2", "vip", "batch_download_v1", call -> batchDownload(state, call));
        server.route(API, "mapi2", "vip", "vip_top_nav_ad", call -> navAd(state, call));
        server.route(API, "mapi2", "vip", "ad_click", call -> adClick(state, call));
        // the audio files on the static host (no m/c/a): each audio whole and its preview clip, as the state
        // holds them when asked
        server.route(StubServer.STATIC_FILES, null, null, null, call -> audioFile(state, call));
        LiveCalls.register(server);
        VideoCalls.register(server);
    }

    static boolean isVip(StubState state, int uid) {
        int status = state.vipStatus(uid);
        return status == 1 || status == 5;
    }

    private static JsonObject audio(StubState state, int id, int type) {
        for (JsonElement item : state.list("audios")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("id").getAsInt() == id && o.get("type").getAsInt() == type) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> bookAudios(StubState state, int cid, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : state.list("audios")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("c_id").getAsInt() == cid && o.get("type").getAsInt() == type) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject progress(StubState state, int uid, int id, int type) {
        for (JsonElement item : state.list("audio_progress")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && o.get("audio_id").getAsInt() == id
                    && o.get("type").getAsInt() == type) {
                return o;
            }
        }
        return null;
    }

    private static boolean collected(StubState state, int uid, int id, int type) {
        for (JsonElement item : state.list("audio_collects")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && o.get("audio_id").getAsInt() == id
                    && o.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** How often an audio was played: the plays recorded for it. */
    private static int plays(StubState state, JsonObject audio) {
        int n = 0;
        for (JsonElement item : state.list("audio_plays")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("audio_id").getAsInt() == audio.get("id").getAsInt()
                    && o.get("type").getAsInt() == audio.get("type").getAsInt()) {
                n++;
            }
        }
        return n;
    }

    private static String lengthLabel(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static MockResponse audioDetails(StubState state, ApiCall call) {
        JsonObject audio = audio(state, call.intParam("id", 0), call.intParam("type", 0));
        if (audio == null) {
            return Reply.fail(Reply.REFUSED, "音频不存在");
        }
        JsonObject data = new JsonObject();
        JsonObject audioData = new JsonObject();
        audioData.addProperty("id", audio.get("id").getAsInt());
        audioData.addProperty("type", audio.get("type").getAsInt());
        audioData.addProperty("name", audio.get("name").getAsString());
        audioData.addProperty("img", audio.get("img").getAsString());
        audioData.addProperty("lenght_seconds", audio.get("lenght_seconds").getAsInt());
        audioData.addProperty("v_play_num", String.valueOf(plays(state, audio)));
        audioData.addProperty("content", audio.get("content").getAsString());
        audioData.addProperty("more_url", audio.get("more_url").getAsString());
        audioData.addProperty("equity_url", audio.get("equity_url").getAsString());
        audioData.addProperty("marketing_url", audio.get("marketing_url").getAsString());
        audioData.add("book_show", audio.get("book_show").deepCopy());
        audioData.addProperty("is_show_egg", false);
        data.add("audio_data", audioData);
        JsonObject book = StudyCalls.find(state, "audio_books", "id", audio.get("c_id").getAsInt());
        if (book != null) {
            JsonObject bookData = book.deepCopy();
            int bookPlays = 0;
            for (JsonObject chapter : bookAudios(state, book.get("id").getAsInt(), audio.get("type").getAsInt())) {
                bookPlays += plays(state, chapter);
            }
            bookData.addProperty("total_v_play_num", String.valueOf(bookPlays));
            bookData.addProperty("total_chapter", String.valueOf(
                    bookAudios(state, book.get("id").getAsInt(), audio.get("type").getAsInt()).size()));
            data.add("c_data", bookData);
        }
        data.addProperty("is_audio_collect",
                collected(state, call.uid(), audio.get("id").getAsInt(), audio.get("type").getAsInt()) ? 1 : 0);
        // the player's ad line (shown to a VIP): the first ad of the data
        JsonArray ads = state.list("audio_ads");
        if (ads.size() > 0) {
            data.add("ad_data", ads.get(0).deepCopy());
        }
        return Reply.ok(data);
    }

    /** What the player gets for one audio: the whole file for a VIP or a free audio, else the preview. */
    private static JsonObject playMedia(StubState state, JsonObject audio, int uid, int bid) {
        int id = audio.get("id").getAsInt();
        int type = audio.get("type").getAsInt();
        boolean whole = audio.get("free").getAsInt() == 1 || isVip(state, uid);
        JsonObject media = new JsonObject();
        media.addProperty("audio_id", id);
        media.addProperty("type", type);
        media.addProperty("c_id", audio.get("c_id").getAsInt());
        JsonObject book = StudyCalls.find(state, "audio_books", "id", audio.get("c_id").getAsInt());
        media.addProperty("c_name", book == null ? "" : book.get("name").getAsString());
        media.addProperty("cover_img", audio.get("img").getAsString());
        media.addProperty("title", audio.get("name").getAsString());
        media.addProperty("lenght", audio.get("lenght_seconds").getAsInt());
        JsonObject progress = progress(state, uid, id, type);
        media.addProperty("last_play_len", progress == null ? 0 : progress.get("len").getAsInt());
        media.addProperty("bid", bid);
        // shiting 1: free to hear whole (the player's 试听 audio); else a non-VIP hears the first
        // shiting_audio_length seconds (the player keeps a seek within them)
        boolean free = audio.get("free").getAsInt() == 1;
        media.addProperty("shiting", free ? 1 : 0);
        media.addProperty("shiting_audio_length", free ? 0 : audio.get("preview_seconds").getAsInt());
        if (whole) {
            media.addProperty("play_url", audio.get("play_url").getAsString());
            media.addProperty("tips_audio_url", "");
            media.addProperty("action_after_tips_audio", 0);
        } else {
            media.addProperty("play_url", audio.get("preview_url").getAsString());
            media.addProperty("tips_audio_url", audio.get("tips_audio_url").getAsString());
            media.addProperty("action_after_tips_audio", 1);
        }
        return media;
    }

    private static void rememberLastPlayed(StubState state, int uid, int id, int type, int cid, Integer len) {
        JsonObject progress = progress(state, uid, id, type);
        if (progress == null) {
            progress = new JsonObject();
            progress.addProperty("uid", uid);
            progress.addProperty("audio_id", id);
            progress.addProperty("type", type);
            progress.addProperty("len", 0);
            state.list("audio_progress").add(progress);
        }
        progress.addProperty("cid", cid);
        if (len != null) {
            progress.addProperty("len", len);
        }
        progress.addProperty("at", System.nanoTime());
    }

    /**
     * An audio file: a silent recording (WAV, 8 kHz, 8-bit mono) as long as the audio, or as its preview;
     * from the asked byte on when the player asks for a range.
     */
    private static MockResponse audioFile(StubState state, ApiCall call) {
        int seconds = -1;
        for (JsonElement item : state.list("audios")) {
            JsonObject audio = item.getAsJsonObject();
            if (audio.get("play_url").getAsString().endsWith("/" + call.file())) {
                seconds = audio.get("lenght_seconds").getAsInt();
            } else if (audio.get("preview_url").getAsString().endsWith("/" + call.file())) {
                seconds = audio.get("preview_seconds").getAsInt();
            }
        }
        if (seconds < 0) {
            return Reply.notFound(call);
        }
        int rate = 8000;
        okio.Buffer wav = new okio.Buffer();
        wav.writeUtf8("RIFF").writeIntLe(36 + seconds * rate).writeUtf8("WAVEfmt ").writeIntLe(16)
                .writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate).writeShortLe(1).writeShortLe(8)
                .writeUtf8("data").writeIntLe(seconds * rate);
        byte[] silence = new byte[rate];
        java.util.Arrays.fill(silence, (byte) 0x80);
        for (int i = 0; i < seconds; i++) {
            wav.write(silence);
        }
        long size = wav.size();
        String range = call.header("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            // "bytes=from-" or "bytes=from-to" (to included)
            String[] ends = range.substring(6).split("-", -1);
            long from = Long.parseLong(ends[0]);
            long to = ends[1].isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(ends[1]));
            if (from >= size || from > to) {
                return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + size);
            }
            okio.Buffer part = new okio.Buffer();
            wav.copyTo(part, from, to - from + 1);
            return new MockResponse().setResponseCode(206).setHeader("Content-Type", "audio/wav")
                    .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + size).setBody(part);
        }
        return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav);
    }

    private static MockResponse playAudio(StubState state, ApiCall call) {
        int uid = call.uid();
        int type = call.intParam("type", 0);
        JsonObject audio = audio(state, call.intParam("audio_id", 0), type);
        if (audio == null) {
            return Reply.fail(Reply.REFUSED, "音频不存在");
        }
        int status = call.intParam("status", 2);
        if (status == NEXT || status == PREVIOUS) {
            List<JsonObject> list = bookAudios(state, audio.get("c_id").getAsInt(), type);
            if (call.intParam("sort", 0) == 1) {
                java.util.Collections.reverse(list);
            }
            int index = list.indexOf(audio) + (status == NEXT ? 1 : -1);
            if (index < 0 || index >= list.size()) {
                return Reply.fail(Reply.REFUSED, status == NEXT ? "已经是最后一个了" : "已经是第一个了");
            }
            audio = list.get(index);
        }
        if (uid != 0) {
            rememberLastPlayed(state, uid, audio.get("id").getAsInt(), type, audio.get("c_id").getAsInt(), null);
        }
        JsonObject play = new JsonObject();
        play.addProperty("uid", uid);
        play.addProperty("audio_id", audio.get("id").getAsInt());
        play.addProperty("type", type);
        state.list("audio_plays").add(play);
        return Reply.ok(playMedia(state, audio, uid, call.intParam("bid", 0)));
    }

    private static MockResponse lastAudio(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        JsonObject last = null;
        for (JsonElement item : state.list("audio_progress")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid
                    && (last == null || o.get("at").getAsLong() > last.get("at").getAsLong())) {
                last = o;
            }
        }
        JsonObject audio = last == null ? null
                : audio(state, last.get("audio_id").getAsInt(), last.get("type").getAsInt());
        if (audio == null) {
            return Reply.fail(Reply.REFUSED, "没有播放记录");
        }
        return Reply.ok(playMedia(state, audio, uid, 0));
    }

    private static MockResponse audioList(StubState state, ApiCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject audio : bookAudios(state, call.intParam("c_id", 0), call.intParam("type", 0))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", audio.get("id").getAsInt());
            o.addProperty("name", audio.get("name").getAsString());
            JsonObject book = StudyCalls.find(state, "audio_books", "id", audio.get("c_id").getAsInt());
            o.addProperty("c_name", book == null ? "" : book.get("name").getAsString());
            o.addProperty("type", audio.get("type").getAsInt());
            o.addProperty("c_id", audio.get("c_id").getAsInt());
            o.addProperty("img", audio.get("img").getAsString());
            o.addProperty("small_img", audio.get("img").getAsString());
            o.addProperty("lenght_seconds", audio.get("lenght_seconds").getAsInt());
            o.addProperty("lenght", lengthLabel(audio.get("lenght_seconds").getAsInt()));
            o.addProperty("v_play_num", String.valueOf(plays(state, audio)));
            o.addProperty("turn_url", "");
            o.addProperty("shiting", audio.get("free").getAsInt() == 1 ? 1 : 0);
            o.addProperty("bid", call.intParam("bid", 0));
            list.add(o);
        }
        return Reply.ok(list);
    }

    private static MockResponse collect(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        int id = call.intParam("aid", 0);
        int type = call.intParam("type", 0);
        if (audio(state, id, type) == null) {
            return Reply.fail(Reply.REFUSED, "音频不存在");
        }
        JsonArray collects = state.list("audio_collects");
        for (int i = 0; i < collects.size(); i++) {
            JsonObject o = collects.get(i).getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && o.get("audio_id").getAsInt() == id
                    && o.get("type").getAsInt() == type) {
                collects.remove(i);
                return Reply.ok(new com.google.gson.JsonPrimitive(0), "已取消收藏");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("audio_id", id);
        o.addProperty("type", type);
        collects.add(o);
        return Reply.ok(new com.google.gson.JsonPrimitive(1), "收藏成功");
    }

    private static MockResponse setAudioLen(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        int id = call.intParam("audio_id", 0);
        int type = call.intParam("type", 0);
        if (audio(state, id, type) == null) {
            return Reply.fail(Reply.REFUSED, "音频不存在");
        }
        rememberLastPlayed(state, uid, id, type, call.intParam("cid", 0), Math.max(0, call.intParam("len", 0)));
        return Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    /** The played share of each audio named: book audios (any type but 2) and course audios (type 2). */
    private static MockResponse batchAudioLen(StubState state, ApiCall call) {
        int uid = call.uid();
        JsonArray list = new JsonArray();
        addPercents(state, uid, call.param("book_audio_ids"), false, list);
        addPercents(state, uid, call.param("course_audio_ids"), true, list);
        return Reply.ok(list);
    }

    private static void addPercents(StubState state, int uid, String ids, boolean course, JsonArray out) {
        if (ids == null || ids.trim().isEmpty()) {
            return;
        }
        for (String part : ids.split(",")) {
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            for (JsonElement item : state.list("audios")) {
                JsonObject audio = item.getAsJsonObject();
                int type = audio.get("type").getAsInt();
                if (audio.get("id").getAsInt() != id || (type == 2) != course) {
                    continue;
                }
                JsonObject progress = progress(state, uid, id, type);
                int len = progress == null ? 0 : progress.get("len").getAsInt();
                int total = Math.max(1, audio.get("lenght_seconds").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("type", type);
                o.addProperty("audio_id", id);
                o.addProperty("play_percent", Math.min(100, len * 100 / total) + "%");
                out.add(o);
            }
        }
    }

    /**
     * Downloads are for VIP users only. Each audio not downloaded before takes one of the user's
     * download_num; a batch larger than what is left is refused whole.
     */
    private static MockResponse batchDownload(StubState state, ApiCall call) {
        int uid = call.uid();
        if (uid == 0) {
            return Reply.notSignedIn();
        }
        if (!isVip(state, uid)) {
            return Reply.fail(Reply.REFUSED, "开通会员后才能下载");
        }
        int type = call.intParam("type", 0);
        List<JsonObject> wanted = new ArrayList<>();
        String data = call.param("data");
        JsonArray items = null;
        if (data != null && !data.trim().isEmpty()) {
            try {
                items = JsonParser.parseString(data).getAsJsonArray();
            } catch (RuntimeException e) {
                items = null;
            }
        }
        if (items != null && items.size() > 0) {
            for (JsonElement item : items) {
                JsonObject o = item.getAsJsonObject();
                JsonObject audio = audio(state, o.get("aid").getAsInt(), o.get("type").getAsInt());
                if (audio != null) {
                    wanted.add(audio);
                }
            }
        } else {
            String aids = call.param("aids");
            for (String part : aids == null ? new String[0] : aids.split(",")) {
                try {
                    JsonObject audio = audio(state, Integer.parseInt(part.trim()), type);
                    if (audio != null) {
                        wanted.add(audio);
                    }
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        if (wanted.isEmpty()) {
            return Reply.fail(Reply.REFUSED, "请选择要下载的音频");
        }
        JsonArray downloads = state.list("audio_downloads");
        int fresh = 0;
        for (JsonObject audio : wanted) {
            if (!downloaded(downloads, uid, audio)) {
                fresh++;
            }
        }
        JsonObject user = state.user(uid);
        int left = user.get("download_num").getAsInt();
        if (fresh > left) {
            return Reply.fail(Reply.REFUSED, "下载次数不足，剩余" + left + "次");
        }
        user.addProperty("download_num", left - fresh);
        JsonArray list = new JsonArray();
        int bid = call.intParam("bid", 0);
        for (JsonObject audio : wanted) {
            if (!downloaded(downloads, uid, audio)) {
                JsonObject d = new JsonObject();
                d.addProperty("uid", uid);
                d.addProperty("audio_id", audio.get("id").getAsInt());
                d.addProperty("type", audio.get("type").getAsInt());
                downloads.add(d);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", audio.get("id").getAsInt());
            o.addProperty("cid", audio.get("c_id").getAsInt());
            o.addProperty("type", audio.get("type").getAsInt());
            o.addProperty("play_url", audio.get("play_url").getAsString());
            o.addProperty("a_name", audio.get("name").getAsString());
            JsonObject book = StudyCalls.find(state, "audio_books", "id", audio.get("c_id").getAsInt());
            o.addProperty("c_name", book == null ? "" : book.get("name").getAsString());
            o.addProperty("audio_len", lengthLabel(audio.get("lenght_seconds").getAsInt()));
            o.addProperty("img", audio.get("img").getAsString());
            o.addProperty("bid", bid);
            list.add(o);
        }
        return Reply.ok(list);
    }

    private static boolean downloaded(JsonArray downloads, int uid, JsonObject audio) {
        for (JsonElement item : downloads) {
            JsonObject d = item.getAsJsonObject();
            if (d.get("uid").getAsInt() == uid && d.get("audio_id").getAsInt() == audio.get("id").getAsInt()
                    && d.get("type").getAsInt() == audio.get("type").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** The VIP tab's ad page: the first ad of the data; none for a VIP user. */
    private static MockResponse navAd(StubState state, ApiCall call) {
        JsonArray ads = state.list("vip_nav_ads");
        if (ads.size() == 0 || isVip(state, call.uid())) {
            return Reply.fail(Reply.REFUSED, "");
        }
        JsonObject ad = ads.get(0).getAsJsonObject().deepCopy();
        ad.addProperty("type", 1);
        ad.addProperty("is_def", 0);
        return Reply.ok(ad);
    }

    /** Counts a click on an ad. */
    private static MockResponse adClick(StubState state, ApiCall call) {
        JsonObject click = new JsonObject();
        click.addProperty("uid", call.uid());
        click.addProperty("id", call.intParam("id", 0));
        click.addProperty("type", call.intParam("type", 0));
        state.list("ad_clicks").add(click);
        return Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }
}
