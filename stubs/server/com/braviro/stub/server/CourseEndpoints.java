// Backend stand-in (test class path only): course detail, add to bag, course coupons, teachers.
package com.braviro.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

public class CourseEndpoints implements BackendServer.Area {
    private static final String D = "/app/java/v1.0/discount/appDiscountSeries/front/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        s.on("GET", "/student/Course/CourseDetail", this::detail);
        s.on("GET", "/student/continuation/classDetail", this::detail);
        // the page a shared course link opens in a browser
        s.on("ANY", "/webapp/class/CourseDetails.html", r -> {
            Map<String, Object> cls = st.find("classes", "class_id", r.s("id"));
            String body = cls == null ? "班级不存在" : str(cls, "class_name") + "<p>¥ " + str(cls, "class_cost") + "</p>";
            return new Raw(("<html><head><meta charset=\"utf-8\"><title>课程详情</title></head><body><h3>" + body + "</h3></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // cart record: {cartItemId, stuId, classId, type ("1" detail, "2" renewal), cartItemPrice, createTime}
        s.on("POST", "/cap/api/cart/batchAddCart", r -> {
            String stuId = r.s("stuId");
            Map<String, Object> stu = st.owned(r, stuId);
            if (stu == null) return Store.expired();
            List<Map<String, Object>> add = new ArrayList<>();
            for (String id : new LinkedHashSet<>(r.list("classIds"))) {
                Map<String, Object> cls = st.find("classes", "class_id", id);
                if (cls == null) return fail(10000, "班级不存在");
                Map<String, Object> v = st.classView(cls);
                if (strs(stu, "classIds").contains(id)) return fail(10000, "已报名该班级：" + str(cls, "class_name"));
                if ("2".equals(v.get("class_status"))) return fail(10000, "该班级已结课：" + str(cls, "class_name"));
                if ("1".equals(v.get("class_is_full"))) return fail(10000, "该班级已满员：" + str(cls, "class_name"));
                if (st.where("cart", c -> stuId.equals(str(c, "stuId")) && id.equals(str(c, "classId"))).isEmpty()) add.add(cls);
            }
            if (r.list("classIds").isEmpty()) return fail(10000, "请选择班级");
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> cls : add)
                ids.add(st.add("cart", "id", map("stuId", stuId, "classId", str(cls, "class_id"), "type", r.s("type").isEmpty() ? "1" : r.s("type"),
                        "cartItemPrice", str(cls, "class_cost"), "createTime", LocalDateTime.now().format(TIME))).get("id"));
            return ok(ids);
        });
        s.on("GET", D + "search/searchForAvailble", r -> {
            Map<String, Object> cls = st.find("classes", "class_id", r.s("classId"));
            if (cls == null) return fail(10000, "班级不存在");
            String stuId = r.s("appDiscountStudentId");
            if (!stuId.isEmpty() && st.owned(r, stuId) == null) return Store.expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : coupons(cls)) {
                Map<String, Object> v = new LinkedHashMap<>(t);
                v.remove("classIds");
                v.put("lingqu", stuId.isEmpty() || claimable(t, stuId) == null ? "0" : "1");
                out.add(v);
            }
            Map<String, Object> m = ok(out);
            if (out.isEmpty()) m.put("message", "暂无可领取的优惠券");
            return m;
        });
        // myCoupons record: {appDiscountId, stuId, appDiscountStudentId, appDiscountTemplateId, appDiscountTemplateName, appDiscountTemplateType,
        //   appDiscountTemplateMoney, appDiscountTemplateRate, appDiscountTemplateChannel, appDiscountCode, appDiscountDesc, appDiscountStartTime,
        //   appDiscountEndTime, appDiscountStatus ("0" unused), appDiscountDelete, appDiscountCreateTime}
        s.on("POST", D + "getOne", r -> {
            String stuId = r.s("studentId", "stuId");
            if (st.owned(r, stuId) == null) return Store.expired();
            Map<String, Object> t = st.find("courseCoupons", "appDiscountTemplateId", r.s("appDiscountTemplateId"));
            if (t == null) return fail(10000, "优惠券不存在");
            String why = claimable(t, stuId);
            if (why != null) return fail(10000, why);
            t.put("appDiscountTemplateReceiveCount", String.valueOf(Integer.parseInt(str(t, "appDiscountTemplateReceiveCount")) + 1));
            st.add("myCoupons", "appDiscountId", map("stuId", stuId, "appDiscountStudentId", stuId, "appDiscountTemplateId", t.get("appDiscountTemplateId"),
                    "appDiscountTemplateName", t.get("appDiscountTemplateName"), "appDiscountTemplateType", t.get("appDiscountTemplateType"),
                    "appDiscountTemplateMoney", t.get("appDiscountTemplateMoney"), "appDiscountTemplateRate", t.get("appDiscountTemplateRate"),
                    "appDiscountTemplateChannel", t.get("appDiscountTemplateChannel"), "appDiscountCode", t.get("appDiscountCode"),
                    "appDiscountDesc", t.get("appDiscountTemplateDesc"), "appDiscountStartTime", t.get("appDiscountTemplateStartTime"),
                    "appDiscountEndTime", t.get("appDiscountTemplateEndTime"), "appDiscountStatus", "0", "appDiscountDelete", "0",
                    "appDiscountCreateTime", LocalDateTime.now().format(TIME)));
            return ok("领取成功");
        });
        s.on("POST", "/teacher/Teacher/getTeacherInfo", r -> {
            Map<String, Object> t = st.find("teachers", "teacher_id", r.s("teacher_id"));
            if (t == null) return fail(10000, "教师不存在");
            Map<String, Object> p = st.find("teacherProfiles", "teacher_id", r.s("teacher_id"));
            Set<String> grades = new LinkedHashSet<>();
            for (Map<String, Object> c : teacherClasses(r.s("teacher_id"), false)) grades.add(str(c, "class_grade_name"));
            return ok(map("app_teacher_card_img", str(p, "app_teacher_card_img"), "app_teacher_cert", str(p, "app_teacher_cert"), "app_teacher_code", str(p, "app_teacher_code"),
                    "app_teacher_desc", str(t, "intro"), "app_teacher_desc_show", p == null ? "0" : str(p, "app_teacher_desc_show"), "app_teacher_grade", String.join("、", grades),
                    "app_teacher_img", str(t, "teacher_img"), "app_teacher_name", str(t, "teacher_name"), "app_teacher_stars", str(t, "teacher_stars"),
                    "app_teacher_subject", str(st.find("subjects", "subject_id", str(t, "subject_id")), "subject_name"), "tea_phone", str(p, "tea_phone"), "tea_teach_type", str(p, "tea_teach_type")));
        });
        s.on("POST", "/teacher/Teacher/getTeacherClass", r -> {
            if (st.find("teachers", "teacher_id", r.s("teacher_id")) == null) return fail(10000, "教师不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : teacherClasses(r.s("teacher_id"), true)) {
                c.put("class_cost", Integer.parseInt(str(c, "class_cost")));
                out.add(c);
            }
            return ok(page(out, r.i("curPage", 1), r.i("rowNum", 10)), out.size());
        });
        s.on("POST", "/teacher/Teacher/getTeacherEvaluate", r -> {
            List<Object> all = evaluations(r.s("teacher_id"));
            int rows = r.i("rowNum", 10);
            return ok(map("list", page(all, r.i("curPage", 1), rows), "totalCount", all.size(), "totalPage", rows <= 0 ? 1 : (all.size() + rows - 1) / rows));
        });
    }

    /** RespCourseDetails of a class: detail, lesson table, coupons, activities, evaluations, next class, recommendations. */
    private Object detail(Req r) {
        Map<String, Object> cls = st.find("classes", "class_id", r.s("class_id"));
        if (cls == null) return fail(10000, "班级不存在");
        Map<String, Object> v = view(cls);
        String stuId = st.owned(r, r.s("stu_id")) == null ? "" : r.s("stu_id");
        List<Object> table = new ArrayList<>();
        List<LocalDate> dates = Store.lessons(cls);
        String[] time = str(cls, "class_start_time").split("-");
        for (int i = 0; i < dates.size(); i++)
            table.add(map("curr_id", str(cls, "class_id") + "-" + (i + 1), "curr_class_date", dates.get(i).toString(), "curr_class_id", cls.get("class_id"),
                    "curr_status", dates.get(i).isBefore(LocalDate.now()) ? "1" : "0", "curr_start_time", time[0], "curr_end_time", time.length > 1 ? time[1] : "", "curr_num", String.valueOf(i + 1)));
        List<Object> coupons = new ArrayList<>();
        for (Map<String, Object> t : coupons(cls)) if (stuId.isEmpty() || claimable(t, stuId) == null) coupons.add(t);
        List<Object> acts = new ArrayList<>();
        for (Map<String, Object> a : st.list("courseActivities")) if (applies(a, cls) && current(a, "appDiscountActStartTime", "appDiscountActEndTime")) acts.add(a);
        List<Object> evals = evaluations(str(cls, "class_teacher_id"));
        Map<String, Object> next = null;
        List<Object> good = new ArrayList<>();
        String name = str(st.find("courses", "course_id", str(cls, "course_id")), "course_name");
        for (Map<String, Object> o : st.list("classes")) {
            if (o == cls) continue;
            Map<String, Object> ov = view(o);
            if ("2".equals(ov.get("class_status")) || !str(ov, "city_id").equals(str(v, "city_id"))) continue;
            if ("0".equals(ov.get("class_status")) && name.equals(str(st.find("courses", "course_id", str(o, "course_id")), "course_name")) && str(o, "class_open_date").compareTo(str(cls, "class_open_date")) > 0
                    && (next == null || str(o, "class_open_date").compareTo(str(next, "class_open_date")) < 0)) next = ov;
            else if (str(ov, "class_grade_id").equals(str(v, "class_grade_id")) && good.size() < 4) good.add(ov);
        }
        return ok(map("courseDetail", v, "discountAct", acts,
                "teaEvaluate", map("class_teacher_evaluate_count", String.valueOf(evals.size()), "class_teacher_evaluate", page(evals, 1, 3)),
                "courseTable", table, "coupon", coupons,
                "next_class", next == null ? null : map("class_id", next.get("class_id"), "class_name", next.get("class_name"), "class_season_name", next.get("class_season_name"), "style", next.get("style")),
                "goodCourse", good));
    }

    /** A class as the detail, recommendation and teacher lists show it. */
    private Map<String, Object> view(Map<String, Object> cls) {
        Map<String, Object> v = st.classView(cls);
        v.put("next_class_no", "1".equals(v.get("class_status")) ? String.valueOf(Integer.parseInt(str(v, "class_past_num")) + 1) : "");
        v.put("class_is_integral", "0");
        Map<String, Object> style = st.find("seasonStyles", "st_id", str(v, "class_season_id"));
        if (style != null) v.put("style", map("font", style.get("font"), "border", style.get("border"), "padding", style.get("padding")));
        return v;
    }

    /** The teacher's classes, all or only those not ended, latest first. */
    private List<Map<String, Object>> teacherClasses(String teacherId, boolean open) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.where("classes", c -> teacherId.equals(str(c, "class_teacher_id")))) {
            Map<String, Object> v = view(c);
            if (!open || !"2".equals(v.get("class_status"))) out.add(v);
        }
        out.sort(Comparator.comparing((Map<String, Object> c) -> str(c, "class_open_date")).reversed());
        return out;
    }

    /** Students' evaluations of a teacher, newest first (content Base64 as the app reads it). */
    private List<Object> evaluations(String teacherId) {
        List<Map<String, Object>> list = st.where("teacherEvaluations", e -> teacherId.equals(str(e, "teacher_id")));
        list.sort(Comparator.comparing((Map<String, Object> e) -> str(e, "teacher_evaluate_date")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : list) {
            Map<String, Object> stu = st.find("students", "stu_id", str(e, "stu_id"));
            out.add(map("teacher_evaluate_class_name", str(st.find("classes", "class_id", str(e, "class_id")), "class_name"),
                    "teacher_evaluate_content", Base64.getEncoder().encodeToString(str(e, "teacher_evaluate_content").getBytes(StandardCharsets.UTF_8)),
                    "teacher_evaluate_date", e.get("teacher_evaluate_date"), "teacher_evaluate_mark", str(e, "teacher_evaluate_mark"), "teacher_evaluate_stars", str(e, "teacher_evaluate_stars"),
                    "teacher_evaluate_student_img", str(stu, "stu_app_portrait_url"), "teacher_evaluate_student_name", str(stu, "stu_name")));
        }
        return out;
    }

    /** Coupon templates of a class that are in their claiming period. */
    private List<Map<String, Object>> coupons(Map<String, Object> cls) {
        return st.where("courseCoupons", t -> applies(t, cls) && "1".equals(str(t, "appDiscountTemplateStatus"))
                && current(t, "appDiscountTemplateStartTime", "appDiscountTemplateEndTime"));
    }

    /** Why the student cannot claim the template, or null when they can. */
    private String claimable(Map<String, Object> t, String stuId) {
        if (!"1".equals(str(t, "appDiscountTemplateStatus")) || !current(t, "appDiscountTemplateStartTime", "appDiscountTemplateEndTime")) return "优惠券不在领取时间内";
        if (Integer.parseInt(str(t, "appDiscountTemplateReceiveCount")) >= Integer.parseInt(str(t, "appDiscountTemplatePublishCount"))) return "优惠券已领完";
        int mine = st.where("myCoupons", c -> stuId.equals(str(c, "stuId")) && str(c, "appDiscountTemplateId").equals(str(t, "appDiscountTemplateId"))).size();
        return mine >= Integer.parseInt(str(t, "appDiscountTemplatePerLimit")) ? "此优惠券领取已到上限" : null;
    }

    private static boolean applies(Map<String, Object> rec, Map<String, Object> cls) {
        return strs(rec, "classIds").isEmpty() || strs(rec, "classIds").contains(str(cls, "class_id"));
    }

    private static boolean current(Map<String, Object> rec, String from, String to) {
        String now = LocalDateTime.now().format(TIME);
        return str(rec, from).compareTo(now) <= 0 && now.compareTo(str(rec, to)) <= 0;
    }
}
