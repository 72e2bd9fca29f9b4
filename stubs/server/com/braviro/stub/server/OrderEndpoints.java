// Backend stand-in (test class path only): orders — create, detail, pay channel and WeChat prepay, unpaid/paid/refunded lists, cancel.
// Payment is billing: nothing here marks an order paid; the WeChat app's answer never reaches this server.
package com.braviro.stub.server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.BagEndpoints.money;
import static com.braviro.stub.server.Store.str;

@SuppressWarnings("unchecked")
public class OrderEndpoints implements BackendServer.Area {
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        s.on("POST", "/cap/api/order/create", this::create);
        s.on("GET", "/cap/api/order", r -> {
            Map<String, Object> o = order(r, r.s("outTradeNo", "orderId"));
            return o == null ? fail(10001, "订单不存在") : ok(view(o));
        });
        s.on("GET", "/cap/pay/channel/get", r -> st.account(r) == null ? Store.expired() : ok(str(config(), "channel")));
        s.on("POST", "/cap/api/pay/create", r -> {
            Map<String, Object> o = order(r, r.s("outTradeNo"));
            if (o == null) return fail(10001, "订单不存在");
            if (!"unpaid".equals(o.get("status"))) return fail(20006, "订单已失效，请重新下单");
            Map<String, Object> c = config();
            String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000);
            // The prepay id is made up here from the clock and a random nonce, whereas a real one
            // comes from WeChat Pay's unified order call, so only this server knows it and nothing
            // later marks the order paid.
            String prepay = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + nonce.substring(0, 20);
            o.put("prepayId", prepay);
            Map<String, Object> pay = map("appId", str(c, "appId"), "partnerId", str(c, "partnerId"), "prepayId", prepay, "nonceStr", nonce, "timeStamp", time, "packageValue", "Sign=WXPay");
            pay.put("sign", md5("appid=" + pay.get("appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pay.get("partnerId")
                    + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + str(c, "apiKey")));
            return ok(map("wxPayAppOrderResult", pay));
        });
        s.on("GET", "/cap/api/order/waitlist", r -> list(r, "unpaid"));
        s.on("GET", "/cap/api/order/paidlist", r -> list(r, "paid"));
        s.on("GET", "/cap/api/order/refundlist", r -> list(r, "refunded"));
        s.on("POST", "/cap/api/order/cancelOrder", r -> {
            Map<String, Object> o = order(r, r.s("orderId"));
            if (o == null) return fail(10001, "订单不存在");
            if (!"unpaid".equals(o.get("status"))) return fail(10001, "订单已失效");
            close(o, "cancelled");
            return ok("取消成功");
        });
    }

    /** Submits the chosen bag items as one unpaid order; prices are worked out again here and must match the app's payPrice. */
    private Object create(Req r) {
        String stuId = r.s("stuId");
        Map<String, Object> stu = st.owned(r, stuId);
        if (stu == null) return Store.expired();
        sweep();
        List<Map<String, Object>> vos = r.params.get("cartItemVos") instanceof List ? (List<Map<String, Object>>) r.params.get("cartItemVos") : new ArrayList<>();
        List<Map<String, Object>> carts = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        for (Map<String, Object> vo : vos) {
            Map<String, Object> cart = st.find("cart", "id", str(vo, "cartItemId"));
            if (cart == null || !stuId.equals(str(cart, "stuId"))) return fail(10001, "购课袋中没有该课程");
            if (!BagEndpoints.isValid(st, stu, cart)) return fail(10001, "课程已失效，请重新选择");
            carts.add(cart);
            classIds.add(str(cart, "classId"));
        }
        if (carts.isEmpty()) return fail(10001, "请选择要结算的课程");
        List<Map<String, Object>> acts = (List<Map<String, Object>>) BagEndpoints.discounts(st, stuId, classIds).get("classActList");
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> o = st.add("orders", "id", map("stuId", stuId, "status", "unpaid", "createTime", now.format(F),
                "deadline", now.plusMinutes(Long.parseLong(str(config(), "orderMinutes"))).format(F)));
        String id = str(o, "id"), no = "JR" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
        BigDecimal classes = BigDecimal.ZERO, books = BigDecimal.ZERO, coupons = BigDecimal.ZERO, actOff = BigDecimal.ZERO, acc = BigDecimal.ZERO, total = BigDecimal.ZERO;
        List<Object> items = new ArrayList<>(), descs = new ArrayList<>(), usedCoupons = new ArrayList<>();
        for (int i = 0; i < carts.size(); i++) {
            Map<String, Object> vo = vos.get(i), cv = BagEndpoints.cartView(st, carts.get(i)), act = acts.get(i);
            BigDecimal base = new BigDecimal(str(cv, "cartItemPrice")), actD = new BigDecimal(str(act, "discountPrice")), p = base.subtract(actD), coupon = BigDecimal.ZERO;
            for (String cid : jsonList(vo.get("discountIds"))) {
                Map<String, Object> c = st.find("myCoupons", "appDiscountId", cid);
                if (c == null || !stuId.equals(str(c, "stuId")) || !"0".equals(str(c, "appDiscountStatus")) || usedCoupons.contains(c)) return undo(o, "优惠券不可用");
                usedCoupons.add(c);
                coupon = coupon.add("1".equals(str(c, "appDiscountTemplateType")) ? new BigDecimal(str(c, "appDiscountTemplateRate")).divide(new BigDecimal(100)).multiply(p)
                        : new BigDecimal(str(c, "appDiscountTemplateMoney")));
            }
            coupon = coupon.min(p);
            BigDecimal book = BigDecimal.ZERO;
            List<String> bookIds = jsonList(vo.get("commodityIds"));
            for (Object m : (List<Object>) cv.get("commodityVoList")) if (bookIds.contains(str((Map<String, Object>) m, "commId"))) book = book.add(new BigDecimal(str((Map<String, Object>) m, "commPrice")));
            BigDecimal item = new BigDecimal(Math.round(p.subtract(coupon).doubleValue())).add(book);
            BigDecimal used = new BigDecimal(str(vo, "accCardCost").isEmpty() ? "0" : str(vo, "accCardCost")).max(BigDecimal.ZERO).min(item);
            classes = classes.add(base); books = books.add(book); coupons = coupons.add(coupon); actOff = actOff.add(actD); acc = acc.add(used); total = total.add(item.subtract(used));
            if (!str(act, "discountActId").isEmpty() && descs.stream().noneMatch(d -> str((Map<String, Object>) d, "appDiscountActId").equals(str(act, "discountActId"))))
                descs.add(map("appDiscountActName", act.get("discountActName"), "appDiscountActId", act.get("discountActId")));
            Map<String, Object> c = st.classView(st.find("classes", "class_id", str(cv, "classId")));
            int past = Integer.parseInt(str(c, "class_past_num"));
            items.add(map("id", id + "-" + (i + 1), "appOrderDetailId", id + "-" + (i + 1), "orderId", id, "appOrderId", id, "outTradeNo", no, "stuId", stuId,
                    "stuNumber", stu.get("stu_number"), "classId", cv.get("classId"), "className", cv.get("className"), "classNo", cv.get("classNo"),
                    "seasonName", cv.get("classSeasonName"), "gradeName", cv.get("classGradeName"), "classSubjectName", cv.get("classSubjectName"),
                    "openDate", cv.get("classOpenDate"), "endDate", cv.get("classEndDate"), "classStartTime", cv.get("classStartTime"),
                    "campusId", cv.get("classCampusId"), "campusName", cv.get("classCampusName"), "teacherId", cv.get("classTeacherId"), "teacherName", cv.get("classTeacherName"),
                    "startNo", String.valueOf(past + 1), "endNo", c.get("class_total_num"), "classOldPrice", money(base), "price", money(base), "bookOldPrice", money(book),
                    "bookIds", String.join(",", bookIds), "discountPrice", money(coupon), "discountActId", str(act, "discountActId"), "discountActPrice", money(actD),
                    "accCardCost", money(used), "actualPrice", money(item.subtract(used)), "payPrice", money(item.subtract(used)), "payStatus", "0", "payType", "",
                    "isOnLine", c.get("class_is_net"), "entyType", "1", "createTime", o.get("createTime"), "itemDesc", cv.get("className")));
        }
        BigDecimal pay;
        try { pay = new BigDecimal(r.s("payPrice")); } catch (NumberFormatException e) { pay = BigDecimal.valueOf(-1); }
        if (pay.subtract(total).abs().compareTo(new BigDecimal("0.01")) >= 0) return undo(o, "订单金额已变化，请重新确认订单");
        if (acc.compareTo(BagEndpoints.balance(st, stuId)) > 0) return undo(o, "账户余额不足");
        BagEndpoints.setBalance(st, stuId, BagEndpoints.balance(st, stuId).subtract(acc));
        for (Object c : usedCoupons) { ((Map<String, Object>) c).put("appDiscountStatus", 1); ((Map<String, Object>) c).put("appDiscountOrderId", id); }
        st.list("cart").removeAll(carts);
        o.putAll(map("appOrderId", id, "outTradeNo", no, "userId", stuId, "orderItemVoList", items, "classOldTotalPrice", money(classes), "bookOldTotalPrice", money(books),
                "orderPrice", money(classes.add(books)), "discountTotalPrice", money(coupons), "discountActTotalPrice", money(actOff), "accCardTotalCost", money(acc),
                "totalFee", money(total), "actualPrice", money(total), "payStatus", "0", "payType", "", "tradeType", "APP", "discountActDescs", descs));
        return ok(no);
    }

    private Object undo(Map<String, Object> o, String message) {
        st.list("orders").remove(o);
        return fail(10001, message);
    }

    /** The student's orders of one status, paged by current/size: unpaid as orders with their countdown, paid and refunded as order items. */
    private Object list(Req r, String status) {
        if (st.owned(r, r.s("stuId")) == null) return Store.expired();
        sweep();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.where("orders", o -> str(o, "stuId").equals(r.s("stuId")) && status.equals(str(o, "status")))) {
            if ("unpaid".equals(status)) out.add(0, view(o));
            else for (Object it : (List<Object>) o.get("orderItemVoList")) {
                Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) it);
                v.put("payType", str(o, "payType"));
                v.put("payTime", str(o, "payTime"));
                v.put("refundStartTime", str(o, "refundStartTime"));
                out.add(0, v);
            }
        }
        int size = r.i("size", 10);
        return ok(map("current", r.s("current"), "pages", String.valueOf(size <= 0 ? 1 : (out.size() + size - 1) / size), "total", out.size(),
                "records", new ArrayList<>(page(out, r.i("current", 1), size))));
    }

    private Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        if ("unpaid".equals(o.get("status")))
            v.put("countDown", String.valueOf(Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(o, "deadline"), F)).getSeconds())));
        return v;
    }

    /** The request's order by id or trade number, when the caller's account owns its student. */
    private Map<String, Object> order(Req r, String idOrNo) {
        sweep();
        Map<String, Object> o = st.find("orders", "outTradeNo", idOrNo);
        if (o == null) o = st.find("orders", "id", idOrNo);
        return o != null && st.owned(r, str(o, "stuId")) != null ? o : null;
    }

    /** Unpaid orders past their deadline close. */
    private void sweep() {
        String now = LocalDateTime.now().format(F);
        for (Map<String, Object> o : st.list("orders")) if ("unpaid".equals(o.get("status")) && str(o, "deadline").compareTo(now) < 0) close(o, "closed");
    }

    /** Ends an unpaid order: its coupons become usable again and its balance goes back. */
    private void close(Map<String, Object> o, String status) {
        o.put("status", status);
        for (Map<String, Object> c : st.list("myCoupons"))
            if (str(o, "id").equals(str(c, "appDiscountOrderId"))) { c.put("appDiscountStatus", 0); c.put("appDiscountOrderId", ""); }
        BagEndpoints.setBalance(st, str(o, "stuId"), BagEndpoints.balance(st, str(o, "stuId")).add(new BigDecimal(str(o, "accCardTotalCost").isEmpty() ? "0" : str(o, "accCardTotalCost"))));
    }

    private Map<String, Object> config() { return st.list("payConfig").get(0); }

    /** The app sends some id lists as JSON text inside the JSON body. */
    private static List<String> jsonList(Object v) {
        List<String> out = new ArrayList<>();
        Object list = v instanceof String && ((String) v).trim().startsWith("[") ? GSON.fromJson((String) v, List.class) : v;
        if (list instanceof List) for (Object x : (List<?>) list) if (x != null && !String.valueOf(x).isEmpty()) out.add(x instanceof Number ? String.valueOf(((Number) x).longValue()) : String.valueOf(x));
        return out;
    }

    private static String md5(String text) {
        try { return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
}
