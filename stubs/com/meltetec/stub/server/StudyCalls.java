/*
 * Part of the stand-in back end (StubServer): the study tab and the course page - the user's classes by
 * course group (switching the group), the announcements, the recommended courses and question sets, the
 * practice question tree, a class's chapters and prices, what a chapter may play (only a class that is free
 * or that the user bought opens fully; otherwise a chapter's trial, if it has one), the study log, the
 * update records. Purchases are in "class_purchases": a maodou-paid order of a class adds one; a test may.
 * A course group ends its "end_days" from now, and its "admins" have role 2 in it; "course_oems" are a group's
 * bundled courses; a class's "popup" is the pop-up its page opens with.
 */
package com.meltetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import okhttp3.mockwebserver.MockResponse;

final class StudyCalls {

    private static final String API = "meltetec.php";
    /** The answer code the course page reads as "not joined". */
    static final int NOT_JOINED = 5;

    private StudyCalls() {
    }

    static void register(StubServer server) {
        StubState state = server.state();
        server.route(API, "class", "group", "class_list", call -> classList(state, call));
        server.route(API, "class", "group", "new_bulletin", call -> newBulletin(state, call));
        server.route(API, "class", "group", "class_bulletin", call -> classBulletin(state, call));
        server.route(API, "mapi2", "social", "product_recommend", call -> courseRecommend(state));
        server.route(API, "class", "group", "test_baoming", call -> testBaoming(state, call));
        server.route(API, "class", "group", "class_course_list", call -> classCourses(state, call));
        server.route(API, "class", "group", "course_play_info", call -> playInfo(state, call));
        server.route(API, "class", "group", "update_study_log", call -> studyLog(state, call));
        server.route(API, "class", "group", "update_records", call -> updateRecords(state, call));
        server.route(API, "mapi2", "social", "test_recommend", call -> questionRecommend(state));
        server.route(API, "class", "tree", "test_list", call -> testList(state, call));
    }

    static JsonObject find(StubState state, String list, String key, int value) {
        for (JsonElement item : state.list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == value) {
                return o;
            }
        }
        return null;
    }

    private static boolean isMember(JsonObject clazz, int uid) {
        for (JsonElement member : clazz.getAsJsonArray("members")) {
            if (member.getAsInt() == uid) {
                return true;
            }
        }
        return false;
    }

    /** A class opens fully when it is free or when the user bought it. */
    static boolean hasAccess(StubState state, JsonObject clazz, int uid) {
        if (clazz.get("favprice").getAsDouble() <= 0) {
            return true;
        }
        for (JsonElement item : state.list("class_purchases")) {
            JsonObject purchase = item.getAsJsonObject();
            if (purchase.get("uid").getAsInt() == uid
                    && purchase.get("class_id").getAsInt() == clazz.get("class_id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** The group the user last chose; the first group of theirs until they choose. */
    private static int currentGroup(StubState state, int uid, JsonArray groups) {
        JsonObject chosen = find(state, "current_groups", "uid", uid);
        if (chosen != null) {
            return chosen.get("group_id").getAsInt();
        }
        return groups.size() == 0 ? 0 : groups.get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** The user's groups: those holding a class the user is a member of. */
    private static JsonArray userGroups(StubState state, int uid) {
        JsonArray groups = new JsonArray();
        for (JsonElement item : state.list("course_groups")) {
            JsonObject group = item.getAsJsonObject();
            for (JsonElement c : state.list("classes")) {
                JsonObject clazz = c.getAsJsonObject();
                if (clazz.get("group_id").getAsInt() == group.get("id").getAsInt() && isMember(clazz, uid)) {
                    groups.add(group);
                    break;
                }
            }
        }
        return groups;
    }

    /** A chapter's study log of the user, or null. */
    private static JsonObject lastLog(StubState state, int uid, int classId) {
        JsonObject last = null;
        for (JsonElement item : state.list("study_logs")) {
            JsonObject log = item.getAsJsonObject();
            if (log.get("uid").getAsInt() == uid && log.get("class_id").getAsInt() == classId) {
                last = log;
            }
        }
        return last;
    }

    private static JsonObject courseById(JsonObject clazz, int courseId) {
        for (JsonElement ch : clazz.getAsJsonArray("chapters")) {
            for (JsonElement co : ch.getAsJsonObject().getAsJsonArray("courses")) {
                if (co.getAsJsonObject().get("course_id").getAsInt() == courseId) {
                    return co.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int studiedCount(StubState state, int uid, JsonObject clazz, JsonObject chapter) {
        int count = 0;
        for (JsonElement co : chapter.getAsJsonArray("courses")) {
            int courseId = co.getAsJsonObject().get("course_id").getAsInt();
            for (JsonElement item : state.list("study_logs")) {
                JsonObject log = item.getAsJsonObject();
                if (log.get("uid").getAsInt() == uid && log.get("course_id").getAsInt() == courseId) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** entity/course/CourseMainItemBean: the user's classes of one group, a page at a time, and their groups. */
    private static MockResponse classList(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        JsonArray groups = userGroups(state, uid);
        int groupId = call.intParam("group_id", 0);
        if (groupId > 0) {
            JsonObject chosen = find(state, "current_groups", "uid", uid);
            if (chosen == null) {
                chosen = new JsonObject();
                chosen.addProperty("uid", uid);
                state.list("current_groups").add(chosen);
            }
            chosen.addProperty("group_id", groupId);
        }
        int current = currentGroup(state, uid, groups);
        JsonArray groupList = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement item : groups) {
            JsonObject group = item.getAsJsonObject().deepCopy();
            group.addProperty("is_current", group.get("id").getAsInt() == current ? 1 : 0);
            // the group ends end_days from now; its admins have role 2
            group.addProperty("end_time", now + group.remove("end_days").getAsLong() * 86400);
            group.addProperty("role", group.remove("admins").getAsJsonArray().contains(new JsonPrimitive(uid)) ? 2 : 1);
            groupList.add(group);
        }
        JsonArray classes = new JsonArray();
        for (JsonElement c : state.list("classes")) {
            JsonObject clazz = c.getAsJsonObject();
            if (clazz.get("group_id").getAsInt() == current && isMember(clazz, uid)) {
                classes.add(clazz);
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 10));
        JsonArray classList = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(classes.size(), page * size); i++) {
            JsonObject clazz = classes.get(i).getAsJsonObject();
            int classId = clazz.get("class_id").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("classid", classId);
            row.addProperty("class_name", clazz.get("class_name").getAsString());
            row.addProperty("product_img", clazz.get("product_img").getAsString());
            int count = 0;
            int studied = 0;
            for (JsonElement ch : clazz.getAsJsonArray("chapters")) {
                count += ch.getAsJsonObject().getAsJsonArray("courses").size();
                studied += studiedCount(state, uid, clazz, ch.getAsJsonObject());
            }
            row.addProperty("courses_count", count);
            row.addProperty("study_count", studied);
            JsonObject last = lastLog(state, uid, classId);
            if (last != null) {
                JsonObject course = courseById(clazz, last.get("course_id").getAsInt());
                row.addProperty("last_study_course_id", last.get("course_id").getAsInt());
                row.addProperty("last_study_course_name", course == null ? "" : course.get("name").getAsString());
                row.addProperty("last_study_endtime", last.get("endtime").getAsLong());
            }
            classList.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("class_list", classList);
        data.add("oem_data", oemCourses(state, current));
        data.addProperty("more_class", page * size < classes.size() ? 1 : 0);
        data.add("group_list", groupList);
        data.addProperty("test_baoming_num", 0);
        return Reply.ok(data);
    }

    /** entity/course/CourseOemBean: the group's bundled courses, with the days left until each expires. */
    private static JsonArray oemCourses(StubState state, int groupId) {
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonElement item : state.list("course_oems")) {
            JsonObject oem = item.getAsJsonObject();
            if (oem.get("group_id").getAsInt() != groupId) {
                continue;
            }
            LocalDate expiry = LocalDate.parse(oem.get("expiry_date").getAsString());
            JsonObject o = oem.deepCopy();
            o.addProperty("expiry_date", expiry.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            o.addProperty("expiry_date_str", expiry.toString());
            o.addProperty("remaining_days", ChronoUnit.DAYS.between(today, expiry));
            list.add(o);
        }
        return list;
    }

    /** entity/course/CourseAnnounData: announcements of the user's classes, newest first, up to limit. */
    private static MockResponse newBulletin(StubState state, ApiCall call) {
        int uid = call.uid();
        int limit = call.intParam("limit", 10);
        JsonArray list = new JsonArray();
        JsonArray bulletins = state.list("bulletins");
        int unreadLeft = 0;
        for (int i = bulletins.size() - 1; i >= 0; i--) {
            JsonObject b = bulletins.get(i).getAsJsonObject();
            JsonObject clazz = find(state, "classes", "class_id", b.get("class_id").getAsInt());
            if (clazz != null && isMember(clazz, uid) && !isRead(state, uid, b.get("id").getAsInt())) {
                if (list.size() == limit) {
                    unreadLeft++;
                    continue;
                }
                list.add(bulletin(b, clazz));
                markRead(state, uid, b.get("id").getAsInt());
            }
        }
        JsonObject data = new JsonObject();
        data.add("bulletin_list", list);
        data.addProperty("count", list.size());
        data.addProperty("has_more", unreadLeft > 0 ? 1 : 0);
        return Reply.ok(data);
    }

    private static boolean isRead(StubState state, int uid, int id) {
        for (JsonElement item : state.list("bulletin_reads")) {
            JsonObject r = item.getAsJsonObject();
            if (r.get("uid").getAsInt() == uid && r.get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static void markRead(StubState state, int uid, int id) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("id", id);
        state.list("bulletin_reads").add(r);
    }

    private static JsonObject bulletin(JsonObject b, JsonObject clazz) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.get("id").getAsInt());
        o.addProperty("title", b.get("title").getAsString());
        o.addProperty("text", b.get("text").getAsString());
        o.addProperty("class_id", clazz.get("class_id").getAsInt());
        o.addProperty("class_name", clazz.get("class_name").getAsString());
        o.addProperty("start_time", b.get("start_time").getAsLong());
        return o;
    }

    /** entity/course/CourseAnnounData: one class's announcements, a page at a time. */
    private static MockResponse classBulletin(StubState state, ApiCall call) {
        JsonObject clazz = find(state, "classes", "class_id", call.intParam("class_id", 0));
        if (clazz == null) {
            return Reply.fail(Reply.REFUSED, "班级不存在");
        }
        JsonArray all = new JsonArray();
        for (JsonElement item : state.list("bulletins")) {
            JsonObject b = item.getAsJsonObject();
            if (b.get("class_id").getAsInt() == clazz.get("class_id").getAsInt()) {
                all.add(bulletin(b, clazz));
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("page_size", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("bulletin_list", list);
        data.addProperty("count", all.size());
        data.addProperty("has_more", page * size < all.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** A list of entity/course/CourseRecommendBean: the classes on sale, with how many bought each. */
    private static MockResponse courseRecommend(StubState state) {
        JsonArray list = new JsonArray();
        for (JsonElement c : state.list("classes")) {
            JsonObject clazz = c.getAsJsonObject();
            if (clazz.get("favprice").getAsDouble() <= 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            int classId = clazz.get("class_id").getAsInt();
            int videos = 0;
            for (JsonElement ch : clazz.getAsJsonArray("chapters")) {
                videos += ch.getAsJsonObject().getAsJsonArray("courses").size();
            }
            int paid = buyers(state, classId);
            o.addProperty("id", String.valueOf(classId));
            o.addProperty("img", clazz.get("product_img").getAsString());
            o.addProperty("name", clazz.get("class_name").getAsString());
            o.addProperty("video_num", videos);
            o.addProperty("pay_num", paid);
            o.addProperty("class_id", classId);
            o.addProperty("course_id", 0);
            o.addProperty("url", clazz.get("pay_url").getAsString());
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** entity/course/CourseBMBean: the exam sign-up banner, for signed-in users. */
    private static MockResponse testBaoming(StubState state, ApiCall call) {
        if (state.user(call.uid()) == null) {
            return Reply.notSignedIn();
        }
        JsonObject banner = state.data().getAsJsonObject("exam_signup");
        return Reply.ok(banner == null ? new JsonObject() : banner.deepCopy());
    }

    /**
     * entity/course/CourseDetailsBean: a class's chapters and prices, with class_access 1 only when the class
     * opens fully for the user. A class that isn't free answers NOT_JOINED to one who isn't a member and
     * hasn't bought it.
     */
    private static MockResponse classCourses(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        JsonObject clazz = find(state, "classes", "class_id", call.intParam("class_id", 0));
        if (clazz == null) {
            return Reply.fail(Reply.REFUSED, "班级不存在");
        }
        boolean access = hasAccess(state, clazz, uid);
        if (!isMember(clazz, uid) && !access && !clazz.get("open").getAsBoolean()) {
            return Reply.fail(NOT_JOINED, "您还未加入本课程");
        }
        int classId = clazz.get("class_id").getAsInt();
        JsonObject last = lastLog(state, uid, classId);
        int lastCourse = last == null ? 0 : last.get("course_id").getAsInt();
        JsonArray courses = new JsonArray();
        for (JsonElement ch : clazz.getAsJsonArray("chapters")) {
            JsonObject chapter = ch.getAsJsonObject();
            JsonObject one = new JsonObject();
            one.addProperty("id", chapter.get("id").getAsInt());
            one.addProperty("name", chapter.get("name").getAsString());
            JsonArray list = new JsonArray();
            boolean chapterLast = false;
            for (JsonElement co : chapter.getAsJsonArray("courses")) {
                JsonObject course = co.getAsJsonObject();
                int courseId = course.get("course_id").getAsInt();
                JsonObject two = new JsonObject();
                two.addProperty("course_id", courseId);
                two.addProperty("pid", chapter.get("id").getAsInt());
                two.addProperty("class_id", classId);
                two.addProperty("name", course.get("name").getAsString());
                two.addProperty("course_inc", course.get("course_inc").getAsString());
                two.addProperty("latest_play", courseId == lastCourse ? 1 : 0);
                two.addProperty("field_time", course.get("duration").getAsLong());
                two.addProperty("lecturer_nick_name", course.get("lecturer").getAsString());
                int trial = course.get("trial_minutes").getAsInt();
                two.addProperty("course_shiting_status", !access && trial > 0 ? 1 : 0);
                two.addProperty("course_shiting_time", trial);
                chapterLast |= courseId == lastCourse;
                list.add(two);
            }
            one.addProperty("latest_play", chapterLast ? 1 : 0);
            one.addProperty("course_count", list.size());
            one.addProperty("studied_count", studiedCount(state, uid, clazz, chapter));
            one.add("list", list);
            courses.add(one);
        }
        JsonObject data = new JsonObject();
        data.addProperty("class_id", classId);
        data.addProperty("class_name", clazz.get("class_name").getAsString());
        data.addProperty("bulletin_count", countBulletins(state, classId));
        data.add("courses", courses);
        data.addProperty("class_access", access ? 1 : 0);
        if (clazz.has("popup")) {
            data.add("popup_component", clazz.get("popup").deepCopy());
        }
        data.addProperty("has_live", clazz.get("has_live").getAsInt());
        data.addProperty("has_update", find(state, "update_records", "class_id", classId) != null ? 1 : 0);
        data.addProperty("oriprice", clazz.get("oriprice").getAsDouble());
        data.addProperty("vipprice", clazz.get("vipprice").getAsDouble());
        data.addProperty("favprice", clazz.get("favprice").getAsDouble());
        data.addProperty("pay_url", clazz.get("pay_url").getAsString());
        data.addProperty("vip_url", clazz.get("vip_url").getAsString());
        data.addProperty("update_time", newestUpdate(state, classId));
        return Reply.ok(data);
    }

    /** How many bought the class. */
    static int buyers(StubState state, int classId) {
        int paid = 0;
        for (JsonElement p : state.list("class_purchases")) {
            if (p.getAsJsonObject().get("class_id").getAsInt() == classId) {
                paid++;
            }
        }
        return paid;
    }

    private static int countBulletins(StubState state, int classId) {
        int n = 0;
        for (JsonElement item : state.list("bulletins")) {
            if (item.getAsJsonObject().get("class_id").getAsInt() == classId) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject classOfCourse(StubState state, int courseId) {
        for (JsonElement c : state.list("classes")) {
            if (courseById(c.getAsJsonObject(), courseId) != null) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * entity/course/CoursePlayInfo: with access, the chapter's file and signature; without, only a chapter
     * with a trial gets them, and endtime then holds the seconds that may be watched.
     */
    private static MockResponse playInfo(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        int courseId = call.intParam("course_id", 0);
        JsonObject clazz = classOfCourse(state, courseId);
        if (clazz == null) {
            return Reply.fail(Reply.REFUSED, "课程不存在");
        }
        JsonObject course = courseById(clazz, courseId);
        boolean access = hasAccess(state, clazz, uid);
        int trial = course.get("trial_minutes").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("class_access", access ? 1 : 0);
        info.addProperty("teach_form", course.get("teach_form").getAsInt());
        info.addProperty("duration", course.get("duration").getAsInt());
        info.addProperty("avatar_middle", clazz.get("product_img").getAsString());
        if (access || trial > 0) {
            info.addProperty("field_id", course.get("file_id").getAsString());
            info.addProperty("sign", "signed-" + course.get("file_id").getAsString() + "-" + uid);
            info.addProperty("play_url", course.get("play_url").getAsString());
            info.addProperty("endtime", access ? 0 : trial * 60);
        }
        info.addProperty("auth_tip", access ? "" : "购买课程可观看完整内容");
        return Reply.ok(info);
    }

    /** Keeps where the user got to in a chapter (endtime: seconds played). */
    private static MockResponse studyLog(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        int classId = call.intParam("class_id", 0);
        int courseId = call.intParam("course_id", 0);
        JsonObject clazz = find(state, "classes", "class_id", classId);
        if (clazz == null || courseById(clazz, courseId) == null) {
            return Reply.fail(Reply.REFUSED, "课程不存在");
        }
        JsonObject log = new JsonObject();
        log.addProperty("uid", uid);
        log.addProperty("class_id", classId);
        log.addProperty("course_id", courseId);
        log.addProperty("endtime", call.intParam("endtime", 0));
        state.list("study_logs").add(log);
        return Reply.ok(null);
    }

    /** When the class's newest update record was made (its date, in seconds), or 0 without one. */
    private static long newestUpdate(StubState state, int classId) {
        long newest = 0;
        for (JsonElement item : state.list("update_records")) {
            JsonObject r = item.getAsJsonObject();
            if (r.get("class_id").getAsInt() == classId) {
                newest = Math.max(newest, LocalDate.parse(r.get("date").getAsString())
                        .atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            }
        }
        return newest;
    }

    /** A list of entity/course/CourseUpdateRecord for the class. */
    private static MockResponse updateRecords(StubState state, ApiCall call) {
        int classId = call.intParam("class_id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement item : state.list("update_records")) {
            JsonObject r = item.getAsJsonObject();
            if (r.get("class_id").getAsInt() == classId) {
                JsonObject o = r.deepCopy();
                o.remove("class_id");
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /** A list of entity/course/QuestionRecommendBean: the question sets, with who has tried them. */
    private static MockResponse questionRecommend(StubState state) {
        JsonArray list = new JsonArray();
        for (JsonElement item : state.list("question_sets")) {
            JsonObject set = item.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(set.get("id").getAsInt()));
            o.addProperty("title", set.get("title").getAsString());
            o.addProperty("test_url", set.get("url").getAsString());
            o.addProperty("store_total", set.get("questions").getAsInt());
            JsonArray avatars = new JsonArray();
            int people = 0;
            for (JsonElement a : state.list("question_answers")) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.get("set_id").getAsInt() == set.get("id").getAsInt()) {
                    people++;
                    JsonObject user = state.user(answer.get("uid").getAsInt());
                    if (user != null) {
                        JsonObject avatar = new JsonObject();
                        avatar.addProperty("url", user.get("avatar_url").getAsString());
                        avatars.add(avatar);
                    }
                }
            }
            o.addProperty("test_people", people);
            o.add("uid_people", avatars);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** entity/course/MakeQaBean: the practice question tree of a class of the user's group. */
    private static MockResponse testList(StubState state, ApiCall call) {
        int uid = call.uid();
        if (state.user(uid) == null) {
            return Reply.notSignedIn();
        }
        JsonArray groups = userGroups(state, uid);
        int groupId = call.intParam("group_id", 0);
        if (groupId <= 0) {
            groupId = currentGroup(state, uid, groups);
        }
        JsonArray classes = new JsonArray();
        for (JsonElement c : state.list("classes")) {
            JsonObject clazz = c.getAsJsonObject();
            if (clazz.get("group_id").getAsInt() == groupId && isMember(clazz, uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", clazz.get("class_id").getAsInt());
                o.addProperty("class_name", clazz.get("class_name").getAsString());
                o.addProperty("img", clazz.get("product_img").getAsString());
                classes.add(o);
            }
        }
        int classId = call.intParam("class_id", 0);
        if (classId <= 0 && classes.size() > 0) {
            classId = classes.get(0).getAsJsonObject().get("id").getAsInt();
        }
        JsonObject clazz = find(state, "classes", "class_id", classId);
        JsonObject data = new JsonObject();
        data.addProperty("group_id", groupId);
        data.addProperty("class_id", classId);
        data.addProperty("class_name", clazz == null ? "" : clazz.get("class_name").getAsString());
        data.add("class_list", classes);
        JsonArray tree = new JsonArray();
        int total = 0;
        int done = 0;
        for (JsonElement item : state.list("question_tree")) {
            JsonObject one = item.getAsJsonObject();
            if (one.get("class_id").getAsInt() != classId) {
                continue;
            }
            JsonObject o = one.deepCopy();
            o.remove("class_id");
            for (JsonElement t : o.getAsJsonArray("list")) {
                JsonObject two = t.getAsJsonObject();
                JsonArray drills = two.getAsJsonArray("list");
                // a section with drills under it is their title: the drills are counted, as a plain section is
                if (drills.size() == 0) {
                    total += two.get("store_total").getAsInt();
                    done += markAnswers(state, uid, two);
                }
                for (JsonElement d : drills) {
                    total += d.getAsJsonObject().get("store_total").getAsInt();
                    done += markAnswers(state, uid, d.getAsJsonObject());
                }
            }
            tree.add(o);
        }
        data.add("data", tree);
        data.addProperty("test_count", total);
        data.addProperty("is_test_count", done);
        data.addProperty("error_url", "https://www.studyapp.example/test/errors.html?class_id=" + classId);
        data.addProperty("fav_url", "https://www.studyapp.example/test/favorites.html?class_id=" + classId);
        return Reply.ok(data);
    }

    /** Sets a drill's answered count and score from the user's answers; returns the count. */
    private static int markAnswers(StubState state, int uid, JsonObject drill) {
        JsonArray answers = answersOf(state, uid, drill.get("test_id").getAsInt());
        double score = 0;
        for (JsonElement a : answers) {
            score += a.getAsJsonObject().get("score").getAsDouble();
        }
        drill.addProperty("is_answer", answers.size());
        drill.addProperty("is_answer_score", score);
        return answers.size();
    }

    /** The user's answers to a drill's questions, one each, with its score. */
    private static JsonArray answersOf(StubState state, int uid, int testId) {
        JsonArray answers = new JsonArray();
        for (JsonElement a : state.list("question_answers")) {
            JsonObject answer = a.getAsJsonObject();
            if (answer.get("uid").getAsInt() == uid && answer.has("test_id") && answer.get("test_id").getAsInt() == testId) {
                answers.add(answer);
            }
        }
        return answers;
    }
}
