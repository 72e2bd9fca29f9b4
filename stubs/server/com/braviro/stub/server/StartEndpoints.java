// Backend stand-in (test class path only): start-up, main badge and Service tab.
package com.braviro.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

public class StartEndpoints implements BackendServer.Area {
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        // server time: the app reads the Date header of the time URL
        s.on("ANY", "/", r -> new Raw("ok".getBytes(StandardCharsets.UTF_8), "text/plain"));
        s.on("ANY", "/h5/*", r -> {
            Map<String, Object> p = st.find("pages", "name", r.path.substring(4));
            return p == null ? fail(404, "页面不存在") : new Raw(("<html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                    + "</title></head><body><h3>" + str(p, "title") + "</h3><p>" + str(p, "body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        s.on("ANY", "/upload/*", r -> st.uploads.containsKey(r.path) ? new Raw(st.uploads.get(r.path), "image/jpeg") : fail(404, "文件不存在"));
        s.on("GET", "/student/Ad/getAds", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("ads", x -> str(x, "city_id").equals(r.s("city_id")))) {
                Map<String, Object> v = new LinkedHashMap<>(a);
                if (str(a, "app_ad_url").startsWith("/")) v.put("app_ad_url", s.baseUrl + a.get("app_ad_url"));
                if (str(a, "app_ad_thumb").startsWith("/")) v.put("app_ad_thumb", s.baseUrl + a.get("app_ad_thumb"));
                out.add(v);
            }
            return ok(out);
        });
        s.on("GET", "/cap/api/order/count", r -> {
            if (st.owned(r, r.s("stuId")) == null) return Store.expired();
            return ok(map("paid", count("orders", r.s("stuId"), "paid"), "unpaid", count("orders", r.s("stuId"), "unpaid"), "cart", count("cart", r.s("stuId"), null)));
        });
        s.on("GET", "/student/index/config", r -> ok(map("contact_number", str(st.find("cities", "city_id", r.s("city_id")), "contact_number"))));
        s.on("POST", "/app/java/v1.0/grade/appVersion/font/getVersion", r -> {
            List<Map<String, Object>> v = st.where("appVersions", a -> str(a, "appVersionDeviceOs").equalsIgnoreCase(r.s("os")));
            v.sort(Comparator.comparing(a -> str(a, "appVersionCreateTime")));
            if (v.isEmpty()) return fail(10001, "暂无版本信息");
            Map<String, Object> last = new LinkedHashMap<>(v.get(v.size() - 1));
            for (String k : new String[]{"appVersionApkUrl", "appVersionPictureAddr"}) if (str(last, k).startsWith("/")) last.put(k, s.baseUrl + last.get(k));
            if (!older(r.s("version"), str(last, "appVersionCurrent"))) last.put("appVersionNeedToUpdate", "");
            return ok(last);
        });
        s.on("POST", "/student/indxCat/getList", r -> {
            List<Map<String, Object>> c = st.where("categories", a -> "1".equals(str(a, "app_indx_cat_status")));
            c.sort(Comparator.comparing(a -> Integer.parseInt(str(a, "app_indx_cat_sort"))));
            return ok(c);
        });
        // "全部" first, as in getAllItems' subject list
        s.on("GET", "/student/course/gtNameToSubject", r -> {
            List<Object> out = all("subject_id", "subject_name");
            out.addAll(subjects(r.s("gt_id")));
            return ok(out);
        });
        s.on("GET", "/student/course/getAllItems", this::filters);
        s.on("POST", "/student/course/getList", this::search);
        s.on("GET", "/student/mycourse/classStatus", r -> ok(st.list("classStatus")));
        s.on("POST", "/student/mycourse/classList", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : myClasses(stu)) if (r.s("class_status").isEmpty() || r.s("class_status").equals(c.get("class_status"))) out.add(c);
            return ok(page(out, r.i("curPage", 1), r.i("rowNum", 10)), out.size());
        });
        s.on("POST", "/student/service/index", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            return stu == null ? Store.expired() : ok(nextLesson(stu));
        });
        s.on("POST", "/student/service/classList", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : myClasses(stu))
                if (r.s("date").isEmpty() ? "1".equals(c.get("class_status")) : Store.lessons(c).contains(LocalDate.parse(r.s("date"))))
                    out.add(r.s("date").isEmpty() ? c : MyClassEndpoints.lesson(st, stu, c, Store.lessons(c).indexOf(LocalDate.parse(r.s("date"))) + 1));
            return ok(page(out, r.i("curPage", 1), r.i("rowNum", 20)), out.size());
        });
        s.on("POST", "/student/service/classCountPer", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Integer> days = new java.util.TreeMap<>();
            for (Map<String, Object> c : myClasses(stu))
                for (LocalDate d : Store.lessons(c)) if (d.toString().startsWith(r.s("date"))) days.merge(d.toString(), 1, Integer::sum);
            List<Object> out = new ArrayList<>();
            days.forEach((d, n) -> out.add(map("date", d, "num", String.valueOf(n))));
            return ok(out);
        });
        s.on("POST", "/student/continuation/wpList", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            LocalDateTime now = LocalDateTime.now();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : st.where("renewals", w -> str(w, "city_id").equals(r.s("city_id")))) {
                Map<String, Object> v = new LinkedHashMap<>(w);
                long left = java.time.Duration.between(now, LocalDateTime.parse(str(w, "stage1Stime"), f)).getSeconds();
                v.put("systime", now.format(f));
                v.put("totalTime", Math.max(0, left));
                v.put("countdownVisible", left > 0);
                out.add(v);
            }
            return ok(map("wpList", out));
        });
    }

    /** True when dotted version a is before b ("1.0" < "1.1.0"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0, i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c < 0;
        }
        return false;
    }

    private int count(String kind, String stuId, String status) {
        return st.where(kind, o -> str(o, "stuId").equals(stuId) && (status == null || status.equals(str(o, "status")))).size();
    }

    private List<Map<String, Object>> myClasses(Map<String, Object> stu) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : strs(stu, "classIds")) out.add(st.classView(st.find("classes", "class_id", id)));
        return out;
    }

    /** The student's next lesson from today on, as the Service tab's head card. */
    private Map<String, Object> nextLesson(Map<String, Object> stu) {
        Map<String, Object> best = null;
        LocalDate bestDate = null, today = LocalDate.now();
        for (Map<String, Object> c : myClasses(stu)) {
            List<LocalDate> dates = Store.lessons(c);
            for (int i = 0; i < dates.size(); i++) {
                if (dates.get(i).isBefore(today) || bestDate != null && !dates.get(i).isBefore(bestDate)) continue;
                String[] time = str(c, "class_start_time").split("-");
                bestDate = dates.get(i);
                best = map("curr_id", str(c, "class_id") + "-" + (i + 1), "curr_no", String.valueOf(i + 1), "curr_class_date", bestDate.toString(),
                        "curr_start_time", time[0], "curr_end_time", time.length > 1 ? time[1] : "", "curr_class_name", c.get("class_name"),
                        "curr_room_id", c.get("class_room_id"), "curr_room_name", c.get("class_room_name"), "curr_teacher_name", c.get("class_teacher_name"),
                        "class_campus_id", c.get("class_campus_id"), "class_campus_name", c.get("class_campus_name"), "class_total_num", c.get("class_total_num"),
                        "app_campus_coordinate_x", c.get("app_campus_coordinate_x"), "app_campus_coordinate_y", c.get("app_campus_coordinate_y"), "live_status", "0");
                break;
            }
        }
        if (best != null) {
            int n = 0;
            for (Map<String, Object> c : myClasses(stu)) if (Store.lessons(c).contains(bestDate)) n++;
            best.put("total_curr", String.valueOf(n));
        }
        return best;
    }

    private List<Map<String, Object>> subjects(String gtId) {
        return st.where("subjects", a -> gtId.isEmpty() || strs(a, "gt_ids").contains(gtId));
    }

    /** The filter lists of the course search; each choice list starts with "全部" (no filter). */
    private Object filters(Req r) {
        String city = r.s("city_id");
        List<Object> areas = new ArrayList<>();
        areas.add(map("area_id", "", "area_name", "全部", "child", new ArrayList<>()));
        for (Map<String, Object> a : st.where("areas", a -> str(a, "city_id").equals(city))) {
            List<Object> child = all("dept_id", "dept_name");
            for (Map<String, Object> c : st.where("campuses", c -> str(c, "area_id").equals(str(a, "area_id"))))
                child.add(map("dept_id", c.get("dept_id"), "dept_name", c.get("dept_name")));
            areas.add(map("area_id", a.get("area_id"), "area_name", a.get("area_name"), "child", child));
        }
        // status "1" marks the signed-in student's grade (and its grade type), which the screen preselects
        Map<String, Object> sess = st.session(r.header("token"));
        String mine = sess == null ? "" : str(st.find("students", "stu_id", (String) sess.get("stuId")), "stu_grade_id");
        List<Object> gts = new ArrayList<>();
        for (Map<String, Object> g : st.list("gradeTypes")) {
            List<Object> child = new ArrayList<>();
            String gtStatus = "0";
            for (Map<String, Object> gr : st.where("grades", x -> str(x, "gt_id").equals(str(g, "gt_id")))) {
                String on = mine.equals(str(gr, "grade_id")) ? "1" : "0";
                if (on.equals("1")) gtStatus = "1";
                child.add(map("status", on, "grade_id", gr.get("grade_id"), "grade_name", gr.get("grade_name")));
            }
            gts.add(map("position", gts.size(), "status", gtStatus, "gt_id", g.get("gt_id"), "gt_name", g.get("gt_name"), "child", child));
        }
        return ok(map("area", areas, "season", withAll("seasons", "st_id", "st_name"), "gtname", gts,
                "classType", withAll("classTypes", "ct_id", "ct_name"), "status", st.list("classStatus"),
                "subject", withAll("subjects", "subject_id", "subject_name"), "classTime", withAll("weekdays", "class_week_val", "class_week_text")));
    }

    private static List<Object> all(String id, String name) {
        List<Object> out = new ArrayList<>();
        out.add(map(id, "", name, "全部"));
        return out;
    }

    private List<Object> withAll(String kind, String id, String name) {
        List<Object> out = all(id, name);
        for (Map<String, Object> m : st.list(kind)) out.add(map(id, m.get(id), name, m.get(name)));
        return out;
    }

    /** Course search: filters by the request's fields, pages by curPage/rowNum. */
    private Object search(Req r) {
        List<String> weekdays = r.list("class_week_val");
        String kw = r.s("Keyword", "keyword");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cls : st.list("classes")) {
            Map<String, Object> c = st.classView(cls);
            if (!is(r, "city_id", c, "city_id") || !is(r, "gt_id", c, "class_gt_id") || !is(r, "grade_id", c, "class_grade_id")
                    || !is(r, "subject_id", c, "class_subject_id") || !is(r, "st_id", c, "class_season_id") || !is(r, "area_id", c, "class_area_id")
                    || !is(r, "dept_id", c, "class_campus_id") || !is(r, "ct_id", c, "ct_id")) continue;
            if (!weekdays.isEmpty() && !weekdays.contains(str(c, "class_week_val"))) continue;
            if ("1".equals(r.s("class_is_full")) && "1".equals(c.get("class_is_full"))) continue;
            if ("1".equals(r.s("class_is_net", "class_is_integral")) && "2".equals(c.get("class_status"))) continue;
            if (!kw.isEmpty() && !(str(c, "class_name") + str(c, "class_teacher_name") + str(c, "class_subject_name")).contains(kw)) continue;
            out.add(c);
        }
        return ok(page(out, r.i("curPage", 1), r.i("rowNum", 10)), out.size());
    }

    /** True when the request leaves the field open or names the record's value. */
    private static boolean is(Req r, String param, Map<String, Object> rec, String field) {
        return r.s(param).isEmpty() || r.s(param).equals(str(rec, field));
    }
}
