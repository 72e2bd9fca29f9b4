// Backend stand-in (test class path only): my coupons by status, offline-code redemption, balance.
package com.braviro.stub.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;

public class CouponEndpoints implements BackendServer.Area {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        // status 0 (unused) is sent as no status at all
        s.on("POST", "/app/java/v1.0/discount/appDiscount/front/mylist", r -> {
            if (st.owned(r, r.s("studentId")) == null) return Store.expired();
            int status = r.i("status", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("myCoupons", c -> str(c, "stuId").equals(r.s("studentId")))) {
                if (status(c) != status) continue;
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.remove("stuId");
                v.put("appDiscountStatus", status);
                out.add(v);
            }
            out.sort((a, b) -> str(b, "appDiscountCreateTime").compareTo(str(a, "appDiscountCreateTime")));
            return ok(map("list", page(out, r.i("page", 1), r.i("size", 100))), out.size());
        });
        s.on("POST", "/app/java/v2.0/discount/offlineCode/front/exchangeCode", r -> {
            if (st.owned(r, r.s("stuId")) == null) return Store.expired();
            Map<String, Object> code = st.find("offlineCodes", "offlineCode", r.s("offlineCode"));
            if (code == null) return fail(10000, "兑换码不存在，请核对后再试");
            if (!str(code, "usedBy").isEmpty()) return fail(10000, "该兑换码已被使用");
            LocalDateTime now = LocalDateTime.now();
            if (!str(code, "endTime").isEmpty() && now.isAfter(LocalDateTime.parse(str(code, "endTime"), TIME))) return fail(10000, "该兑换码已过期");
            code.put("usedBy", r.s("stuId"));
            Map<String, Object> c = new LinkedHashMap<>(code);
            c.remove("offlineCode"); c.remove("usedBy"); c.remove("endTime"); c.remove("validDays");
            c.put("stuId", r.s("stuId"));
            c.put("appDiscountStudentId", r.s("stuId"));
            c.put("appDiscountStatus", 0);
            c.put("appDiscountCode", r.s("offlineCode"));
            c.put("appDiscountStartTime", now.format(TIME));
            c.put("appDiscountEndTime", now.plusDays(Long.parseLong(str(code, "validDays"))).format(TIME));
            c.put("appDiscountCreateTime", now.format(TIME));
            st.add("myCoupons", "appDiscountId", c);
            Map<String, Object> m = ok(map("appDiscountId", c.get("appDiscountId")));
            m.put("message", "兑换成功");
            return m;
        });
    }

    /** 0 unused, 1 used, 2 expired (an unused coupon past its end time). */
    static int status(Map<String, Object> c) {
        if ("1".equals(str(c, "appDiscountStatus"))) return 1;
        String end = str(c, "appDiscountEndTime");
        return !end.isEmpty() && LocalDateTime.now().isAfter(LocalDateTime.parse(end, TIME)) ? 2 : 0;
    }
}
