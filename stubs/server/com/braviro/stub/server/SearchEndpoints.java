// Backend stand-in (test class path only): keyword suggestions, shared search terms, class-number lookup, quick renewal entry.
// The course list and its filter lists (/student/course/getList, getAllItems, gtNameToSubject) are StartEndpoints'.
package com.braviro.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

public class SearchEndpoints implements BackendServer.Area {
    private static final String[] TERM = {"gt_id", "grade_id", "subject_id", "st_id", "area_id", "dept_id", "class_is_integral", "class_is_full", "ct_id", "class_week_val", "city_id"};
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        // suggestions: class, course, subject and teacher names of the city's open classes that contain the typed text
        s.on("POST", "/app/java/v1.0/course/font/searchForDropdownMenu", r -> {
            String kw = r.s("inputKeyword");
            Set<String> out = new LinkedHashSet<>();
            for (Map<String, Object> c : open(r.s("city_id")))
                for (String k : new String[]{"class_name", "class_subject_name", "class_teacher_name"})
                    if (!kw.isEmpty() && str(c, k).contains(kw) && out.size() < 10) out.add(str(c, k));
            return ok(new ArrayList<>(out));
        });
        // a shared search: the filters are kept under a new term_id, which the shared link carries
        s.on("POST", "/student/Course/searchTerm", r -> {
            Map<String, Object> t = map("Keyword", r.s("Keyword", "keyword"), "type", r.s("type"));
            for (String k : TERM) t.put(k, r.s(k));
            st.add("searchTerms", "term_id", t);
            return ok(t);
        });
        s.on("GET", "/student/Course/searchTerm", r -> {
            Map<String, Object> t = st.find("searchTerms", "term_id", r.s("term_id"));
            if (t == null) return fail(10001, "筛选条件不存在");
            Map<String, Object> out = map("term_id", t.get("term_id"), "keyword", t.get("Keyword"), "curPage", "1", "rowNum", "10");
            for (String k : TERM) out.put(k, t.get(k));
            return ok(out);
        });
        s.on("GET", "/student/course/getClassIdByNo", r -> {
            for (Map<String, Object> c : st.list("classes")) {
                Map<String, Object> v = st.classView(c);
                if (str(v, "class_no").equalsIgnoreCase(r.s("class_no")) && (r.s("city_id").isEmpty() || r.s("city_id").equals(v.get("city_id"))))
                    return ok(map("class_id", v.get("class_id")));
            }
            return fail(10001, "没有找到该班号的班级");
        });
        // quick renewal: seasons that have open classes in the city, and the grades by grade type
        s.on("POST", "/ShortcutEntry/getSeasonAndGrade", r -> {
            Set<String> used = new LinkedHashSet<>();
            for (Map<String, Object> c : open(r.s("city_id"))) used.add(str(c, "class_season_id"));
            List<Object> seasons = new ArrayList<>(), grades = new ArrayList<>();
            for (Map<String, Object> se : st.list("seasons")) if (used.contains(str(se, "st_id"))) seasons.add(map("st_id", se.get("st_id"), "st_name", se.get("st_name")));
            for (Map<String, Object> g : st.list("gradeTypes")) {
                List<Object> child = new ArrayList<>();
                for (Map<String, Object> gr : st.where("grades", x -> str(x, "gt_id").equals(str(g, "gt_id"))))
                    child.add(map("grade_id", gr.get("grade_id"), "grade_name", gr.get("grade_name")));
                grades.add(map("gt_id", g.get("gt_id"), "gt_name", g.get("gt_name"), "status", "1", "child", child));
            }
            return ok(map("season", seasons, "grade", grades));
        });
        s.on("POST", "/ShortcutEntry/getSubjectByGrade", r -> {
            String gt = str(st.find("grades", "grade_id", r.s("grade_id")), "gt_id");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sub : st.where("subjects", x -> strs(x, "gt_ids").contains(gt)))
                out.add(map("subject_id", sub.get("subject_id"), "subject_name", sub.get("subject_name")));
            return ok(out);
        });
        // the quick renewal's class list (ReqTempSearch): hide full / ended when asked
        s.on("POST", "/index.php/Course/getList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.list("classes")) {
                Map<String, Object> v = st.classView(c);
                if (is(r, "city_id", v, "city_id") && is(r, "gt_id", v, "class_gt_id") && is(r, "grade_id", v, "class_grade_id") && is(r, "subject_id", v, "class_subject_id")
                        && is(r, "st_id", v, "class_season_id") && is(r, "area_id", v, "class_area_id") && is(r, "dept_id", v, "class_campus_id")
                        && !("1".equals(r.s("class_is_full")) && "1".equals(v.get("class_is_full"))) && !("1".equals(r.s("class_is_net")) && "2".equals(v.get("class_status")))) out.add(v);
            }
            return ok(page(out, r.i("curPage", 1), r.i("rowNum", 10)), out.size());
        });
    }

    /** The class views of a city (all cities when empty) that have not ended. */
    private List<Map<String, Object>> open(String city) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.list("classes")) {
            Map<String, Object> v = st.classView(c);
            if (!"2".equals(v.get("class_status")) && (city.isEmpty() || city.equals(v.get("city_id")))) out.add(v);
        }
        return out;
    }

    private static boolean is(Req r, String param, Map<String, Object> rec, String field) {
        return r.s(param).isEmpty() || r.s(param).equals(str(rec, field));
    }
}
