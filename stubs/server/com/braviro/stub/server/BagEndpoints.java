// Backend stand-in (test class path only): shopping bag, discount sums, checkout rules, balance, coupons for an order item.
package com.braviro.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

public class BagEndpoints implements BackendServer.Area {
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        s.on("GET", "/cap/api/cart/getCartList", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null) return Store.expired();
            List<Object> valid = new ArrayList<>(), invalid = new ArrayList<>();
            for (Map<String, Object> c : st.where("cart", c -> str(c, "stuId").equals(r.s("stuId")))) {
                Map<String, Object> v = cartView(st, c);
                if (v != null) (isValid(st, stu, c) ? valid : invalid).add(v);
            }
            return ok(map("effectiveCartList", valid, "invalidCartList", invalid));
        });
        s.on("POST", "/cap/api/cart/delCartById", r -> {
            if (st.owned(r, r.s("stuId")) == null) return Store.expired();
            List<String> ids = r.list("ids");
            st.list("cart").removeIf(c -> str(c, "stuId").equals(r.s("stuId")) && ids.contains(str(c, "id")));
            return ok("删除成功");
        });
        s.on("POST", "/cap/api/cart/clearCartByStuId", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null) return Store.expired();
            st.list("cart").removeIf(c -> str(c, "stuId").equals(r.s("stuId")) && !isValid(st, stu, c));
            return ok("清除成功");
        });
        Route sum = r -> st.owned(r, r.s("studentId")) == null ? Store.expired() : ok(discounts(st, r.s("studentId"), r.list("classId")));
        s.on("POST", "/cap/api/act/trysum", sum);
        s.on("POST", "/cap/api/act/cartsum", sum);
        // checkout rules: the discount activities the chosen bag items fall under
        s.on("POST", "/app/java/v1.0/cart/front/goPayment", r -> {
            List<Map<String, Object>> carts = new ArrayList<>();
            for (String id : r.list("cartIds")) if (st.find("cart", "id", id) != null) carts.add(st.find("cart", "id", id));
            if (carts.isEmpty()) return fail(10001, "请选择要结算的课程");
            if (st.owned(r, str(carts.get(0), "stuId")) == null) return Store.expired();
            List<Object> acts = new ArrayList<>();
            for (Map<String, Object> act : st.list("discountActs")) {
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> c : carts) if (actFits(st, act, str(c, "classId"))) ids.add(str(c, "id"));
                if (ids.size() >= Integer.parseInt(str(act, "appDiscountActCount"))) acts.add(map("cartList", ids, "discountAct", act));
            }
            return ok(map("actVoList", acts));
        });
        s.on("POST", "/app/java/v1.0/cart/front/getBalanceByStu", r ->
                st.owned(r, r.s("stuId")) == null ? Store.expired() : ok(money(balance(st, r.s("stuId")))));
        // the student's unused, unexpired coupons (written by the coupon and course areas under myCoupons)
        s.on("POST", "/cap/v1/api/discount/queryCouponsForOrderItem", r -> {
            if (st.owned(r, r.s("studentId")) == null) return Store.expired();
            String now = LocalDateTime.now().toString().replace('T', ' ');
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("myCoupons", c -> r.s("studentId").equals(str(c, "stuId")) && "0".equals(str(c, "appDiscountStatus"))
                    && (str(c, "appDiscountEndTime").isEmpty() || str(c, "appDiscountEndTime").compareTo(now) >= 0))) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("appDiscountStudentId", r.s("studentId"));
                out.add(v);
            }
            return ok(out);
        });
    }

    // ---- shared with OrderEndpoints

    /** A bag record joined with its class: what the bag's rows and the order items show. */
    static Map<String, Object> cartView(Store st, Map<String, Object> cart) {
        Map<String, Object> cls = st.find("classes", "class_id", str(cart, "classId"));
        if (cls == null) return null;
        Map<String, Object> c = st.classView(cls);
        List<Object> materials = new ArrayList<>();
        for (Map<String, Object> m : st.where("materials", m -> str(m, "course_id").equals(str(c, "course_id")))) materials.add(new LinkedHashMap<>(m));
        return map("id", str(cart, "id"), "cartItemId", str(cart, "id"), "classId", c.get("class_id"), "classNo", c.get("class_no"), "className", c.get("class_name"),
                "classCost", c.get("class_cost"), "cartItemPrice", money(price(c)), "classOpenDate", c.get("class_open_date"), "classEndDate", c.get("class_end_date"),
                "classStartTime", c.get("class_start_time"), "classTotalNum", c.get("class_total_num"), "classRestNum", c.get("class_cost_num"),
                "classSeasonName", c.get("class_season_name"), "classGradeName", c.get("class_grade_name"), "classSubjectName", c.get("class_subject_name"),
                "classTeacherId", c.get("class_teacher_id"), "classTeacherName", c.get("class_teacher_name"), "classCampusId", c.get("class_campus_id"),
                "classCampusName", c.get("class_campus_name"), "discountNum", "0", "commodityVoList", materials);
    }

    /** A class joined late costs its lessons still to come: class_cost × rest / total, in whole yuan. */
    static BigDecimal price(Map<String, Object> classView) {
        return new BigDecimal(str(classView, "class_cost")).multiply(new BigDecimal(str(classView, "class_cost_num")))
                .divide(new BigDecimal(str(classView, "class_total_num")), 0, RoundingMode.HALF_UP);
    }

    /** A bag item can be bought while its class exists, is not over, not full and not the student's already. */
    static boolean isValid(Store st, Map<String, Object> stu, Map<String, Object> cart) {
        Map<String, Object> cls = st.find("classes", "class_id", str(cart, "classId"));
        if (cls == null || strs(stu, "classIds").contains(str(cart, "classId"))) return false;
        Map<String, Object> c = st.classView(cls);
        return !"2".equals(c.get("class_status")) && !"1".equals(c.get("class_is_full"));
    }

    static boolean actFits(Store st, Map<String, Object> act, String classId) {
        Map<String, Object> cls = st.find("classes", "class_id", classId);
        return cls != null && (str(act, "appDiscountActSeasonId").isEmpty() || str(act, "appDiscountActSeasonId").equals(st.classView(cls).get("class_season_id")));
    }

    /** The discount sum of a set of classes: each activity with enough of the classes takes its money (or rate) off each of them. */
    static Map<String, Object> discounts(Store st, String stuId, List<String> classIds) {
        BigDecimal total = BigDecimal.ZERO, off = BigDecimal.ZERO;
        List<Object> list = new ArrayList<>();
        for (String id : classIds) {
            Map<String, Object> cls = st.find("classes", "class_id", id);
            if (cls == null) continue;
            Map<String, Object> c = st.classView(cls);
            BigDecimal p = price(c), d = BigDecimal.ZERO;
            Map<String, Object> act = null;
            for (Map<String, Object> a : st.list("discountActs")) {
                int n = 0;
                for (String other : classIds) if (actFits(st, a, other)) n++;
                if (!actFits(st, a, id) || n < Integer.parseInt(str(a, "appDiscountActCount"))) continue;
                act = a;
                d = "2".equals(str(a, "appDiscountActType")) ? p.multiply(new BigDecimal(100 - Integer.parseInt(str(a, "appDiscountActRate")))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
                        : new BigDecimal(str(a, "appDiscountActMoney")).min(p);
                break;
            }
            total = total.add(p);
            off = off.add(d);
            list.add(map("discountActId", str(act, "appDiscountActId"), "discountActName", str(act, "appDiscountActName"), "discountActNo", str(act, "appDiscountActId"),
                    "price", money(p), "discountPrice", money(d), "actualPrice", money(p.subtract(d)), "className", c.get("class_name"), "classId", id, "classNo", c.get("class_no")));
        }
        return map("classActList", list, "price", money(total), "discountPrice", money(off), "actualPrice", money(total.subtract(off)));
    }

    static BigDecimal balance(Store st, String stuId) {
        Map<String, Object> b = st.find("balances", "stuId", stuId);
        return b == null ? BigDecimal.ZERO : new BigDecimal(str(b, "balance"));
    }

    static void setBalance(Store st, String stuId, BigDecimal value) {
        Map<String, Object> b = st.find("balances", "stuId", stuId);
        if (b == null) st.list("balances").add(b = map("stuId", stuId));
        b.put("balance", money(value));
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
}
