// Backend stand-in (test class path only): my classes, renewal sign-up, lessons, live rooms, videos and evaluations.
package com.braviro.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

/**
 * Routes for a student's classes, lessons, videos and evaluations, where a lesson id has the form
 * classId-lessonNo and classOf accepts it only for the student's own class and a number within
 * Store.lessons. lesson builds each lesson row from the class view plus its date, weekday, times,
 * flags and live status, which is empty with no room or a date after today, 2 for the current
 * lesson while the room is on air, and otherwise 3 with playbacks or 4 without. renewal groups
 * same-season, same-city classes the student lacks as 1 (a held class's subject and teacher), 2
 * (subject only) or 3 (the student's grade). Course evaluations are added or updated per student
 * and lesson once the lesson date has come.
 */
public class MyClassEndpoints implements BackendServer.Area {
    private static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] STARS = {"", "非常不满意", "不满意", "一般", "满意", "非常满意"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        s.on("POST", "/student/continuation/classList", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id")), wp = st.find("renewals", "id", r.s("wp_id"));
            if (stu == null) return Store.expired();
            if (wp == null) return fail(10000, "续报活动不存在");
            return ok(renewal(stu, wp));
        });
        s.on("POST", "/student/continuation/notice", r -> {
            if (st.owned(r, r.s("stu_id")) == null) return Store.expired();
            Map<String, Object> n = st.find("renewalNotices", "wp_id", r.s("wp_id"));
            return n == null ? fail(10000, "暂无报名须知") : ok(map("content", n.get("content")));
        });
        s.on("POST", "/student/mycourse/classDetail", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            if (!strs(stu, "classIds").contains(r.s("class_id"))) return fail(10000, "未找到该班级");
            Map<String, Object> c = st.classView(st.find("classes", "class_id", r.s("class_id")));
            return ok(map("courseDetail", lesson(st, stu, c, current(c)), "currList", lessons(stu, c)));
        });
        s.on("POST", "/student/service/classDetail", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> c = classOf(stu, r.s("curr_id"));
            if (c == null) return fail(10000, "未找到该课次");
            return ok(map("currDetail", lesson(st, stu, c, no(r.s("curr_id"))), "currList", lessons(stu, c)));
        });
        s.on("POST", "/student/courseVideo/getList", r -> {
            Map<String, Object> ses = st.session(r.header("token"));
            if (ses == null) return Store.expired();
            if (classOf(st.find("students", "stu_id", (String) ses.get("stuId")), r.s("curr_id")) == null) return fail(10000, "未找到该课次");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : st.where("courseVideos", v -> str(v, "curr_id").equals(r.s("curr_id"))))
                out.add(map("video_id", v.get("video_id"), "video_url", r.server.baseUrl + v.get("video_url")));
            return ok(out);
        });
        s.on("ANY", "/video/*", r -> {
            Map<String, Object> v = st.find("courseVideos", "video_url", r.path);
            return v == null ? fail(404, "视频不存在") : new Raw(("<html><head><meta charset=\"utf-8\"><title>视频" + str(v, "video_id") + "</title></head><body><video src=\""
                    + r.path.replace(".html", ".mp4") + "\" controls></video></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        s.on("POST", "/student/courseEvaluate/getStarsEvaluate", r -> {
            int n = r.i("star", -1);
            return n < 1 || n > 5 ? fail(10000, "星级无效") : ok(STARS[n]);
        });
        s.on("GET", "/student/courseEvaluate/getCourseEvaluate", r -> {
            Map<String, Object> stu = st.owned(r, r.s("app_stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> c = classOf(stu, r.s("app_curr_id"));
            if (c == null) return fail(10000, "未找到该课次");
            Map<String, Object> out = map("app_class_id", c.get("class_id"), "app_curr_id", r.s("app_curr_id"), "app_class_no", c.get("class_no"),
                    "app_teacher_id", c.get("class_teacher_id"), "class_teacher_name", c.get("class_teacher_name"), "class_teacher_img", c.get("class_teacher_img"),
                    "class_season_name", c.get("class_season_name"), "class_name", c.get("class_name"), "app_teacher_evaluate_other", "");
            Map<String, Object> e = evaluation(st, str(stu, "stu_id"), r.s("app_curr_id"));
            if (e != null) for (Map.Entry<String, Object> x : e.entrySet()) if (x.getKey().startsWith("app_")) out.put(x.getKey(), x.getValue());
            return ok(out);
        });
        s.on("POST", "/student/courseEvaluate/addCourseEvaluate", r -> {
            Map<String, Object> stu = st.owned(r, r.s("app_stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> c = classOf(stu, r.s("app_curr_id"));
            if (c == null) return fail(10000, "未找到该课次");
            if (Store.lessons(c).get(no(r.s("app_curr_id")) - 1).isAfter(LocalDate.now())) return fail(10000, "尚未开课，不能评价");
            double stars = num(r.s("app_teacher_stars"));
            if (stars < 1 || stars > 5 || r.s("app_teacher_evaluate").isEmpty() || r.s("app_teacher_evaluate_other").isEmpty()) return fail(10000, "请完善课程评价");
            Map<String, Object> e = evaluation(st, str(stu, "stu_id"), r.s("app_curr_id"));
            String now = LocalDateTime.now().format(TIME);
            if (e == null) e = st.add("courseEvaluations", "app_course_evaluate_id", map("app_stu_id", stu.get("stu_id"), "app_curr_id", r.s("app_curr_id"), "app_course_create_time", now));
            for (String k : new String[]{"app_teacher_stars", "app_teacher_evaluate", "app_teacher_evaluate_other", "app_campus_service", "app_campus_ambient", "app_teaching_quality", "app_stu_is_hidden"})
                e.put(k, r.s(k));
            e.put("app_class_id", c.get("class_id"));
            e.put("app_class_no", c.get("class_no"));
            e.put("app_teacher_id", c.get("class_teacher_id"));
            e.put("app_course_status", "1");
            e.put("app_course_update_time", now);
            return ok("评价成功");
        });
        s.on("POST", "/student/v3/StudentEvaluate/getStudentEvaluate", r -> {
            Map<String, Object> stu = st.owned(r, r.s("app_student_id"));
            if (stu == null) return Store.expired();
            if (!strs(stu, "classIds").contains(r.s("app_class_id"))) return fail(10000, "未找到该班级");
            Map<String, Object> c = st.classView(st.find("classes", "class_id", r.s("app_class_id")));
            c.put("class_year", c.get("class_open_date").toString().substring(0, 4));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : st.where("studentEvaluations", e -> str(e, "class_id").equals(r.s("app_class_id")) && str(e, "stu_id").equals(r.s("app_student_id")))) {
                Map<String, Object> t = st.find("teachers", "teacher_id", str(e, "teacher_id"));
                out.add(map("app_evaluate_create_time", e.get("create_time"), "app_student_evaluate", e.get("tags"),
                        "app_student_evaluate_other", Base64.getEncoder().encodeToString(str(e, "text").getBytes(StandardCharsets.UTF_8)),
                        "app_student_id", e.get("stu_id"), "app_student_stars", e.get("stars"), "app_teacher_id", e.get("teacher_id"),
                        "app_teacher_img", str(t, "teacher_img"), "app_teacher_name", str(t, "teacher_name"), "curr_no", e.get("curr_no"), "tea_teach_type", e.get("tea_teach_type")));
            }
            return ok(map("course", c, "evaluate", out, "evaluate_count", String.valueOf(out.size())));
        });
    }

    /** The renewal season's classes for a student, grouped as 原班续报 (1), 跨报班级 (2) and 推荐班级 (3). */
    private List<Object> renewal(Map<String, Object> stu, Map<String, Object> wp) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (String id : strs(stu, "classIds")) {
            Map<String, Object> c = st.classView(st.find("classes", "class_id", id));
            if (!"2".equals(c.get("class_status"))) mine.add(c);
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (String t : new String[]{"1", "2", "3"}) groups.put(t, new ArrayList<>());
        for (Map<String, Object> cls : st.list("classes")) {
            Map<String, Object> c = st.classView(cls);
            if (!str(c, "class_season_id").equals(str(wp, "st_id")) || !str(c, "city_id").equals(str(wp, "city_id")) || strs(stu, "classIds").contains(str(c, "class_id"))) continue;
            String type = null;
            for (Map<String, Object> m : mine) {
                if (!m.get("class_subject_id").equals(c.get("class_subject_id"))) continue;
                type = m.get("class_teacher_id").equals(c.get("class_teacher_id")) ? "1" : type == null ? "2" : type;
            }
            if (type == null && str(c, "class_grade_id").equals(str(stu, "stu_grade_id"))) type = "3";
            if (type == null) continue;
            c.put("type", type);
            groups.get(type).add(c);
        }
        List<Object> content = new ArrayList<>();
        groups.forEach((t, l) -> { if (!l.isEmpty()) content.add(map("type", t, "classlist", l)); });
        List<Object> out = new ArrayList<>();
        if (!content.isEmpty()) out.add(map("systime", LocalDateTime.now().format(TIME),
                "season", map("id", wp.get("st_id"), "name", str(st.find("seasons", "st_id", str(wp, "st_id")), "st_name")), "content", content));
        return out;
    }

    /** The student's class (joined view) of a lesson id "classId-lessonNo", or null when not theirs. */
    private Map<String, Object> classOf(Map<String, Object> stu, String currId) {
        String[] p = currId.split("-");
        if (p.length != 2 || !strs(stu, "classIds").contains(p[0])) return null;
        Map<String, Object> c = st.classView(st.find("classes", "class_id", p[0]));
        return no(currId) >= 1 && no(currId) <= Store.lessons(c).size() ? c : null;
    }

    private static int no(String currId) {
        try { return Integer.parseInt(currId.substring(currId.indexOf('-') + 1)); } catch (RuntimeException e) { return 0; }
    }

    private static double num(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    /** The lesson on or before today (the first one before the class opens). */
    private static int current(Map<String, Object> c) {
        int n = 1;
        List<LocalDate> dates = Store.lessons(c);
        for (int i = 0; i < dates.size(); i++) if (!dates.get(i).isAfter(LocalDate.now())) n = i + 1;
        return n;
    }

    private static Map<String, Object> evaluation(Store st, String stuId, String currId) {
        List<Map<String, Object>> e = st.where("courseEvaluations", x -> str(x, "app_stu_id").equals(stuId) && str(x, "app_curr_id").equals(currId));
        return e.isEmpty() ? null : e.get(0);
    }

    private List<Object> lessons(Map<String, Object> stu, Map<String, Object> c) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= Store.lessons(c).size(); i++) out.add(lesson(st, stu, c, i));
        return out;
    }

    /** Lesson n of a class (joined view): the class fields plus the app's CurrList / currDetail fields and the live-room data. */
    public static Map<String, Object> lesson(Store st, Map<String, Object> stu, Map<String, Object> c, int n) {
        LocalDate date = Store.lessons(c).get(n - 1);
        String[] time = str(c, "class_start_time").split("-");
        String currId = str(c, "class_id") + "-" + n;
        Map<String, Object> room = st.find("liveRooms", "class_id", str(c, "class_id"));
        List<Object> playBack = new ArrayList<>();
        for (Map<String, Object> p : st.where("playbacks", p -> str(p, "curr_id").equals(currId)))
            playBack.add(map("room_id", p.get("room_id"), "room_token", p.get("room_token"), "session_id", p.get("session_id"), "version", p.get("version")));
        boolean past = !date.isAfter(LocalDate.now());
        String live = room == null || !past ? "" : n == current(c) && "1".equals(str(room, "on_air")) ? "2" : playBack.isEmpty() ? "4" : "3";
        boolean video = !st.where("courseVideos", x -> str(x, "curr_id").equals(currId)).isEmpty();
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.putAll(map("curr_id", currId, "curr_no", String.valueOf(n), "curr_class_id", c.get("class_id"), "curr_class_no", c.get("class_no"),
                "curr_class_name", c.get("class_name"), "curr_class_date", date.toString(), "curr_week_values", WEEK[date.getDayOfWeek().getValue()],
                "curr_start_time", time[0], "curr_end_time", time.length > 1 ? time[1] : "", "curr_status", past ? "1" : "0",
                "curr_past_num", c.get("class_past_num"), "curr_teacher_id", c.get("class_teacher_id"), "curr_teacher_name", c.get("class_teacher_name"),
                "curr_teacher_img", c.get("class_teacher_img"), "curr_room_id", c.get("class_room_id"), "curr_room_name", c.get("class_room_name"),
                "curr_is_payed", "1", "evaluate_is_show", past ? "1" : "0", "evaluate_is_valid", String.valueOf(evaluation(st, str(stu, "stu_id"), currId) != null),
                "video_is_show", video ? "1" : "0", "work_is_show", "0", "tea_evaluate_is_show", st.where("studentEvaluations", e -> str(e, "stu_id").equals(str(stu, "stu_id")) && str(e, "class_id").equals(str(c, "class_id")) && str(e, "curr_no").equals(String.valueOf(n))).isEmpty() ? "0" : "1",
                "live_status", live, "roomID", room == null ? null : room.get("room_id"), "sign", room == null ? null : room.get("sign"), "play_back", playBack,
                "student_code", room == null ? null : stu.get("stu_number"), "userName", stu.get("stu_name"), "userAvatar", stu.get("stu_app_portrait_url"),
                "userNumber", stu.get("stu_number"), "userRole", "0", "groupID", 0, "course_date", date.toString()));
        return v;
    }
}
