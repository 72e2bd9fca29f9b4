// Backend stand-in (test class path only): diagnosis papers, questions, submitting, reports, Midas assessments.
package com.braviro.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

/**
 * Registers routes that read and change the shared Store: a student's grade and the subjects of
 * that grade, a list of papers paged ten to a page with each paper's latest result id and report
 * link, a paper's questions, answer submission and HTML report pages. Both addQuestion routes go
 * through submit, which checks the student and token, scores the given answers against each
 * question's right item, drops any earlier result for that student and paper and stores the new
 * one; the two routes differ only in their reply. register must run first, as it sets st and srv,
 * which the helpers read.
 */
@SuppressWarnings("unchecked")
public class ExamEndpoints implements BackendServer.Area {
    private static final int ROWS = 10;
    private Store st;
    private BackendServer srv;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        srv = s;
        s.on("POST", "/index.php/Diagnosis/getPaperOption", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> grade = st.find("grades", "grade_id", str(stu, "stu_grade_id"));
            List<Object> subjects = new ArrayList<>();
            for (Map<String, Object> sub : st.where("subjects", x -> strs(x, "gt_ids").contains(str(grade, "gt_id"))))
                subjects.add(map("subject_id", sub.get("subject_id"), "subject_name", sub.get("subject_name")));
            return ok(map("grade", map("grade_id", str(grade, "grade_id"), "grade_name", str(grade, "grade_name")), "subject", subjects));
        });
        s.on("POST", "/index.php/Diagnosis/getPaperList", r -> {
            String stuId = r.s("stu_id");
            if (st.owned(r, stuId) == null) return Store.expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : st.where("papers", p -> is(r, "paper_subject_id", p) && is(r, "paper_grade_id", p))) {
                Map<String, Object> v = new LinkedHashMap<>(p);
                Map<String, Object> res = result(stuId, str(p, "paper_id"));
                v.put("result_id", str(res, "result_id"));
                v.put("report_url", res == null ? "" : reportUrl(res));
                out.add(v);
            }
            return ok(map("totalPage", (out.size() + ROWS - 1) / ROWS, "list", page(out, r.i("currentpage", 1), ROWS)));
        });
        s.on("GET", "/index.php/Diagnosis/getQuesList", r -> {
            if (st.session(r.header("token")) == null) return Store.expired();
            if (st.find("papers", "paper_id", r.s("paper_id")) == null) return fail(10000, "试卷不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : st.where("questions", q -> str(q, "paper_id").equals(r.s("paper_id")))) {
                Map<String, Object> v = new LinkedHashMap<>(q);
                v.remove("paper_id");
                out.add(v);
            }
            return ok(out);
        });
        s.on("POST", "/Diagnosis/addQuestion", r -> {
            Object res = submit(r);
            return res instanceof Map && ((Map<?, ?>) res).containsKey("result_id")
                    ? ok(map("paper_caption", str(st.find("papers", "paper_id", r.s("paper_id")), "paper_caption"), "report_url", reportUrl((Map<String, Object>) res))) : res;
        });
        s.on("POST", "/index.php/Diagnosis/addQuestion", r -> {
            Object res = submit(r);
            return res instanceof Map && ((Map<?, ?>) res).containsKey("result_id") ? ok("true") : res;
        });
        s.on("ANY", "/diagnosis/report/*", r -> {
            Map<String, Object> res = st.find("paperResults", "result_id", r.path.substring("/diagnosis/report/".length()));
            if (res == null) return fail(404, "报告不存在");
            Map<String, Object> p = st.find("papers", "paper_id", str(res, "paper_id"));
            StringBuilder rows = new StringBuilder();
            int n = 0;
            for (Object o : (List<?>) res.get("detail")) {
                Map<?, ?> d = (Map<?, ?>) o;
                rows.append("<li>第").append(++n).append("题：").append("1".equals(d.get("right")) ? "正确" : "错误").append("</li>");
            }
            return html(str(p, "paper_caption") + "诊断报告", "<p>" + str(st.find("students", "stu_id", str(res, "stu_id")), "stu_name") + "</p><p>答对 "
                    + str(res, "item_right") + "/" + str(res, "item_total") + " 题，得分 " + str(res, "score") + "</p><p>用时 " + str(res, "used_time") + " 秒</p><ol>" + rows + "</ol>");
        });
        s.on("POST", "/index.php/Diagnosis/getMidasPaperList", r -> {
            String stuId = r.s("stu_id");
            if (st.owned(r, stuId) == null) return Store.expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : st.list("midasPapers")) {
                Map<String, Object> v = new LinkedHashMap<>(m);
                boolean done = !st.where("midasResults", x -> str(x, "stu_id").equals(stuId) && str(x, "paper").equals(str(m, "paper"))).isEmpty();
                v.put("paper", srv.baseUrl + "/diagnosis/midas/" + m.get("paper") + "?stu_id=" + stuId);
                v.put("report", done ? srv.baseUrl + "/diagnosis/midas/" + m.get("paper") + "/report?stu_id=" + stuId : "false");
                out.add(v);
            }
            return ok(out);
        });
        s.on("ANY", "/diagnosis/midas/*", r -> {
            String[] part = r.path.substring("/diagnosis/midas/".length()).split("/");
            Map<String, Object> m = st.find("midasPapers", "paper", part[0]);
            if (m == null) return fail(404, "测评不存在");
            if (part.length == 1) return html(str(m, "paper_caption"), "<p>" + str(m, "paper_desc") + "</p>");
            Map<String, Object> res = null;
            for (Map<String, Object> x : st.where("midasResults", x -> str(x, "stu_id").equals(r.s("stu_id")) && str(x, "paper").equals(part[0]))) res = x;
            return res == null ? fail(404, "报告不存在") : html(str(m, "paper_caption") + "报告", "<p>" + str(res, "summary") + "</p>");
        });
    }

    /** Scores a paper from the seed answers and stores the result (one per student and paper; a resubmit replaces it). */
    private Object submit(Req r) {
        String stuId = r.s("stu_id");
        if (st.owned(r, stuId) == null || st.session(r.header("token")) == null) return Store.expired();
        Map<String, Object> p = st.find("papers", "paper_id", r.s("paper_id"));
        if (p == null) return fail(10000, "试卷不存在");
        Map<String, String> given = new LinkedHashMap<>();
        Object rc = r.params.get("result_content");
        if (rc instanceof List) for (Object o : (List<?>) rc) if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) given.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        List<Map<String, Object>> qs = st.where("questions", q -> str(q, "paper_id").equals(str(p, "paper_id")));
        List<Object> detail = new ArrayList<>();
        int right = 0;
        for (Map<String, Object> q : qs) {
            String a = given.getOrDefault(str(q, "ques_id"), "0");
            boolean ok = a.equals(str(q, "ques_right_item"));
            if (ok) right++;
            detail.add(map("ques_id", q.get("ques_id"), "answer", a, "right", ok ? "1" : "0"));
        }
        long used = Math.max(0, r.i("start_time", 0) - r.i("end_time", 0));
        Map<String, Object> old = result(stuId, str(p, "paper_id"));
        if (old != null) st.list("paperResults").remove(old);
        return st.add("paperResults", "result_id", map("stu_id", stuId, "paper_id", p.get("paper_id"), "item_total", String.valueOf(qs.size()), "item_right", String.valueOf(right),
                "score", String.valueOf(qs.isEmpty() ? 0 : right * 100 / qs.size()), "used_time", String.valueOf(used), "detail", detail,
                "createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
    }

    private Map<String, Object> result(String stuId, String paperId) {
        List<Map<String, Object>> rs = st.where("paperResults", x -> str(x, "stu_id").equals(stuId) && str(x, "paper_id").equals(paperId));
        return rs.isEmpty() ? null : rs.get(rs.size() - 1);
    }

    private String reportUrl(Map<String, Object> res) { return srv.baseUrl + "/diagnosis/report/" + res.get("result_id"); }

    private static boolean is(Req r, String key, Map<String, Object> rec) { return r.s(key).isEmpty() || r.s(key).equals(str(rec, key)); }

    static Raw html(String title, String body) {
        return new Raw(("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
