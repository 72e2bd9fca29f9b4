// Backend stand-in (test class path only): areas, campuses by area and distance, campus map and detail.
package com.braviro.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;

public class CampusEndpoints implements BackendServer.Area {
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        // areas with their campuses, "全部" first (the screen sends an empty area_id for it)
        s.on("POST", "/index.php/Campus/getArea", r -> {
            List<Object> out = new ArrayList<>();
            out.add(map("area_id", "", "area_name", "全部", "child", new ArrayList<>()));
            for (Map<String, Object> a : st.where("areas", a -> in(r, a))) {
                List<Object> child = new ArrayList<>();
                for (Map<String, Object> c : st.where("campuses", c -> str(c, "area_id").equals(str(a, "area_id"))))
                    child.add(map("dept_id", c.get("dept_id"), "dept_name", c.get("dept_name")));
                out.add(map("area_id", a.get("area_id"), "area_name", a.get("area_name"), "child", child));
            }
            return ok(out);
        });
        // campuses of the city (or of one area), nearest first, distance in km from the given position
        s.on("POST", "/index.php/Campus/getCampus", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("campuses", c -> in(r, c) && (r.s("area_id").isEmpty() || r.s("area_id").equals(str(c, "area_id"))))) {
                Map<String, Object> v = campus(c);
                v.put("distance", String.format(Locale.ROOT, "%.1f", km(r, c)));
                out.add(v);
            }
            out.sort(Comparator.comparing(v -> Double.parseDouble(str(v, "distance"))));
            return ok(out);
        });
        s.on("POST", "/index.php/Campus/getAllCampus", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("campuses", c -> in(r, c))) out.add(campus(c));
            return ok(out);
        });
        s.on("POST", "/index.php/Campus/getCampusDetail", r -> {
            Map<String, Object> c = st.find("campuses", "dept_id", r.s("app_campus_id"));
            if (c == null) return fail(10001, "校区不存在");
            Map<String, Object> v = campus(c), d = st.find("campusDetails", "dept_id", str(c, "dept_id"));
            List<Object> imgs = new ArrayList<>();
            for (String k : new String[]{"app_campus_img", "app_campus_front_img", "app_campus_classroom_img", "app_campus_other_img"}) {
                v.put(k, str(d, k));
                if (!str(d, k).isEmpty()) imgs.add(str(d, k));
            }
            v.put("app_campus_desc", str(d, "app_campus_desc"));
            v.put("banner_img", imgs);
            return ok(v);
        });
        // the quick renewal's campus list: areas of the city with their campuses
        s.on("POST", "/index.php/Campus/getCampusWithArea", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("areas", a -> in(r, a))) {
                List<Object> campus = new ArrayList<>();
                for (Map<String, Object> c : st.where("campuses", c -> str(c, "area_id").equals(str(a, "area_id")))) campus.add(campus(c));
                out.add(map("area_id", a.get("area_id"), "area_name", a.get("area_name"), "campus", campus));
            }
            return ok(out);
        });
    }

    /** True when the record is in the request's city: city_id, else the logged-in student's city, else the app's fallback city. */
    private boolean in(Req r, Map<String, Object> rec) {
        String city = r.s("city_id");
        Map<String, Object> sess = city.isEmpty() ? st.session(r.header("token")) : null;
        if (sess != null) city = str(st.find("students", "stu_id", (String) sess.get("stuId")), "stu_current_ss_city_id");
        return (city.isEmpty() ? "120100" : city).equals(str(rec, "city_id"));
    }

    /** A campus record in the app's app_campus_* shape. */
    private Map<String, Object> campus(Map<String, Object> c) {
        // the app adds 校区 to the name (list rows); seed addresses leave out the district the detail page prepends
        return map("app_campus_id", c.get("dept_id"), "app_campus_name", str(c, "dept_name").replaceFirst("校区$", ""), "app_area_id", c.get("area_id"),
                "app_area_name", str(st.find("areas", "area_id", str(c, "area_id")), "area_name"), "app_campus_address", c.get("address"),
                "app_campus_tel", c.get("phone"), "app_campus_coordinate_x", c.get("app_campus_coordinate_x"), "app_campus_coordinate_y", c.get("app_campus_coordinate_y"));
    }

    /** Great-circle distance in km from the request's longitude/latitude to the campus. */
    private static double km(Req r, Map<String, Object> c) {
        double lat1 = Math.toRadians(Double.parseDouble(r.s("latitude").isEmpty() ? "0" : r.s("latitude"))), lon1 = Math.toRadians(Double.parseDouble(r.s("longitude").isEmpty() ? "0" : r.s("longitude")));
        double lat2 = Math.toRadians(Double.parseDouble(str(c, "app_campus_coordinate_y"))), lon2 = Math.toRadians(Double.parseDouble(str(c, "app_campus_coordinate_x")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }
}
