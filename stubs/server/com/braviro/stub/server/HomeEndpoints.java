// Backend stand-in (test class path only): home page, news and read counter, red-envelope campaign.
package com.braviro.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

/**
 * Registers home routes. The index route is served at two paths. It joins city-filtered banners,
 * enabled categories in sort order, and three news categories. It also lists the five classes with
 * the most confirmations and the five newest, counting only classes whose status is not 2, in card
 * form. Other routes page news, bump a read counter and render news as HTML. The red-envelope
 * routes share campaign, which picks the first campaign of the city that runs today and that the
 * student has not claimed. The claim route adds the student to that campaign's claimed list, so
 * afterwards the flag and the envelope page no longer find it.
 */
@SuppressWarnings("unchecked")
public class HomeEndpoints implements BackendServer.Area {
    /** News categories: 2 headlines, 3 open classes / activities, 4 parent classroom. */
    private static final int PAGE = 10;
    private Store st;
    private BackendServer s;

    @Override
    public void register(BackendServer s) {
        this.s = s;
        st = s.store;
        Route index = r -> {
            String city = r.s("city_id");
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> b : st.where("banners", b -> city.isEmpty() || str(b, "city_id").equals(city))) banners.add(full(b, "app_banner_thumb"));
            List<Map<String, Object>> cats = st.where("categories", a -> "1".equals(str(a, "app_indx_cat_status")));
            cats.sort(Comparator.comparing(a -> Integer.parseInt(str(a, "app_indx_cat_sort"))));
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> c : st.list("classes")) {
                Map<String, Object> v = st.classView(c);
                if (!"2".equals(v.get("class_status")) && (city.isEmpty() || city.equals(v.get("city_id")))) open.add(v);
            }
            List<Map<String, Object>> hot = new ArrayList<>(open), fresh = new ArrayList<>(open);
            hot.sort(Comparator.comparing(v -> -Integer.parseInt(str(v, "class_confirm_num"))));
            fresh.sort(Comparator.comparing((Map<String, Object> v) -> str(v, "class_open_date")).reversed());
            return ok(map("banner", banners, "indx_cat", cats, "headline", news("2", city, 1, 5), "jract", news("3", city, 1, 4),
                    "parent_cls_room", news("4", city, 1, 4), "hot_class", map("list", hotList(hot)), "new_class", map("list", hotList(fresh)),
                    "about_jr", st.list("aboutJr").stream().map(a -> full(a, "app_about_jr_thumb")).collect(java.util.stream.Collectors.toList())));
        };
        s.on("GET", "/index.php/v2/Index/Index", index);
        s.on("GET", "/index.php/Index/Index", index);
        s.on("POST", "/index.php/News/getList", r -> ok(news(r.s("app_category_id"), r.s("city_id"), r.i("curPage", 1), PAGE)));
        s.on("POST", "/student/News/setReadInc", r -> {
            Map<String, Object> n = st.find("news", "app_news_id", r.s("app_news_id"));
            if (n == null) return fail(10001, "资讯不存在");
            n.put("app_news_read", String.valueOf(Integer.parseInt(str(n, "app_news_read")) + 1));
            return str(n, "app_news_read");
        });
        s.on("ANY", "/news/*", r -> {
            Map<String, Object> n = st.find("news", "app_news_id", r.path.substring(6));
            return n == null ? fail(404, "资讯不存在") : html(str(n, "app_news_title"), str(n, "app_news_content"));
        });
        // the campaign flag: on while a campaign of the city runs and the logged-in student has not claimed it
        s.on("POST", "/student/DiscountGift/getDiscountGiftEnbaled", r -> {
            Map<String, Object> sess = st.session(r.header("token"));
            return ok(map("enable", sess != null && campaign(r.s("city_id"), (String) sess.get("stuId")) != null));
        });
        s.on("GET", "/red_pack/index.html", r -> {
            Map<String, Object> sess = st.session(r.s("token"));
            boolean mine = sess != null && r.s("stuId").equals(sess.get("stuId"));
            Map<String, Object> c = mine ? campaign(str(st.find("students", "stu_id", r.s("stuId")), "stu_current_ss_city_id"), r.s("stuId")) : null;
            return html("领红包", c == null ? "<a href=\"app://red_pack/fail\">活动已结束</a>" : str(c, "title")
                    + "<br><a href=\"/red_pack/claim?stuId=" + r.s("stuId") + "&token=" + r.s("token") + "\">立即领取</a> <a href=\"app://red_pack/close\">关闭</a>");
        });
        s.on("GET", "/red_pack/claim", r -> {
            Map<String, Object> sess = st.session(r.s("token"));
            boolean mine = sess != null && r.s("stuId").equals(sess.get("stuId"));
            Map<String, Object> c = mine ? campaign(str(st.find("students", "stu_id", r.s("stuId")), "stu_current_ss_city_id"), r.s("stuId")) : null;
            if (c != null) ((List<Object>) c.get("claimed")).add(r.s("stuId"));
            return html("领红包", "<a href=\"app://red_pack/" + (c == null ? "fail" : "success") + "\">" + (c == null ? "领取失败" : "领取成功，去选课") + "</a>");
        });
    }

    /** The running red-envelope campaign of a city that the student has not claimed yet. */
    private Map<String, Object> campaign(String city, String stuId) {
        String today = LocalDate.now().toString();
        for (Map<String, Object> c : st.list("redEnvelopes"))
            if ((city.isEmpty() || str(c, "city_id").equals(city)) && str(c, "start").compareTo(today) <= 0 && str(c, "end").compareTo(today) >= 0
                    && !strs(c, "claimed").contains(stuId)) return c;
        return null;
    }

    /** A copy of a record whose share image (a path on the stand-in) is a full URL, as the app shares it unchanged. */
    private Map<String, Object> full(Map<String, Object> rec, String key) {
        Map<String, Object> v = new LinkedHashMap<>(rec);
        if (str(rec, key).startsWith("/")) v.put(key, s.baseUrl + rec.get(key));
        return v;
    }

    /** One page of published news of a category, newest first, as {tottalPage, list}; share urls made absolute. */
    private Map<String, Object> news(String cat, String city, int page, int rows) {
        List<Map<String, Object>> all = st.where("news", n -> str(n, "app_category_id").equals(cat) && "1".equals(str(n, "app_news_status"))
                && (city.isEmpty() || str(n, "city_id").isEmpty() || str(n, "city_id").equals(city)));
        all.sort(Comparator.comparing((Map<String, Object> n) -> str(n, "app_news_create_time")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : page(all, page, rows)) {
            Map<String, Object> v = full(n, "app_news_share_img");
            v.put("app_news_share_url", s.baseUrl + "/news/" + n.get("app_news_id"));
            out.add(v);
        }
        return map("tottalPage", (all.size() + rows - 1) / rows, "list", out);
    }

    /** Class views in the home page's course card shape (appClassHot*). */
    private static List<Object> hotList(List<Map<String, Object>> views) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : views.subList(0, Math.min(5, views.size()))) {
            int confirm = Integer.parseInt(str(v, "class_confirm_num")), quota = Integer.parseInt(str(v, "class_quota"));
            out.add(map("appClassHotId", v.get("class_id"), "appClassHotClassId", v.get("class_id"), "appClassHotName", v.get("class_name"),
                    "appClassHotClassNo", v.get("class_no"), "appClassHotCourseId", v.get("course_id"), "appClassHotStartTime", v.get("class_start_time"),
                    "appClassHotOpenDate", v.get("class_open_date"), "appClassHotEndDate", v.get("class_end_date"), "appClassHotCost", v.get("class_cost"),
                    "appClassHotSeasonId", v.get("class_season_id"), "appClassHotSeasonName", v.get("class_season_name"),
                    "appClassHotGradeId", v.get("class_grade_id"), "appClassHotGradeName", v.get("class_grade_name"),
                    "appClassHotSubjectId", v.get("class_subject_id"), "appClassHotSubjectName", v.get("class_subject_name"),
                    "appClassHotTeacherId", v.get("class_teacher_id"), "appClassHotTeacherName", v.get("class_teacher_name"),
                    "appClassHotTeacherImg", v.get("class_teacher_img"), "appClassHotTeacherStar", v.get("class_teacher_stars"),
                    "appClassHotCampusId", v.get("class_campus_id"), "appClassHotCampusName", v.get("class_campus_name"),
                    "app_campus_coordinate_x", v.get("app_campus_coordinate_x"), "app_campus_coordinate_y", v.get("app_campus_coordinate_y"),
                    "appClassHotType", v.get("ct_id"), "appClassHotStatus", v.get("class_status"), "appClassHasNext", "1",
                    "appClassHotSignStatus", confirm >= quota ? "满班" : confirm * 2 >= quota ? "热报" : ""));
        }
        return out;
    }

    private static Raw html(String title, String body) {
        return new Raw(("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
