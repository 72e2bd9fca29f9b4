// Backend stand-in (test class path only): account, login, WeChat, profile and students.
package com.braviro.stub.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;

public class AccountEndpoints implements BackendServer.Area {
    private static final String P = "/app/java/v2.0/student/front/";
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        Route sendCode = r -> {
            if (!r.s("mobile").matches("1\\d{10}")) return fail(10002, "手机格式错误");
            st.sendSms(r.s("mobile"));
            return ok("验证码已发送");
        };
        s.on("POST", P + "verifyCode", sendCode);
        s.on("POST", P + "sendMsgCode", sendCode);
        s.on("POST", P + "verifyCode/check", r -> {
            if (!st.checkSms(r.s("mobile"), r.s("verificationCode"))) return fail(10007, "验证码过期或无效");
            st.verified.add(r.s("mobile"));
            return ok("验证成功");
        });
        s.on("POST", P + "verifyCode/checkLogin", r -> {
            if (!st.checkSms(r.s("mobile"), r.s("verificationCode"))) return fail(10007, "验证码过期或无效");
            return studentsOf(r, st.find("accounts", "mobile", r.s("mobile")), r.s("mobile"), true);
        });
        s.on("POST", P + "login", r -> {
            Map<String, Object> acc = st.find("accounts", "mobile", r.s("mobile"));
            if (acc == null || str(acc, "password").isEmpty() || !str(acc, "password").equals(r.s("password"))) return fail(10008, "账号或密码输入错误");
            return studentsOf(r, acc, r.s("mobile"), false);
        });
        s.on("POST", P + "loginWithWeChat", r -> {
            if (!st.wxAuthorised(r.s("openid"))) return fail(10000, "微信授权无效");
            Map<String, Object> acc = st.find("accounts", "openid", r.s("openid"));
            return acc == null ? fail(10009, "未绑定手机号") : studentsOf(r, acc, "", false);
        });
        s.on("POST", P + "loginBindMobile", r -> {
            if (!st.wxAuthorised(r.s("openid"))) return fail(10000, "微信授权无效");
            if (!st.checkSms(r.s("mobile"), r.s("verificationCode"))) return fail(10007, "验证码过期或无效");
            if (st.find("accounts", "openid", r.s("openid")) != null) return fail(10000, "该微信已绑定其他手机号");
            Map<String, Object> acc = st.find("accounts", "mobile", r.s("mobile"));
            if (acc == null) acc = st.add("accounts", "account_id", map("mobile", r.s("mobile"), "password", ""));
            acc.put("openid", r.s("openid"));
            acc.put("unionid", r.s("unionid"));
            return studentsOf(r, acc, r.s("mobile"), true);
        });
        // new account (after an SMS check): set its password, then the first student's profile (10006)
        s.on("POST", "/app/java/v1.0/student/front/checkPassword", r -> {
            String mobile = r.s("mobile");
            if (!st.verified.contains(mobile)) return fail(10007, "验证码过期或无效");
            Object bad = badPassword(r);
            if (bad != null) return bad;
            Map<String, Object> acc = st.find("accounts", "mobile", mobile);
            if (acc == null) acc = st.add("accounts", "account_id", map("mobile", mobile, "openid", "", "unionid", ""));
            acc.put("password", r.s("password"));
            st.verified.remove(mobile);
            String account = str(acc, "account_id");
            List<Map<String, Object>> mine = st.where("students", x -> account.equals(str(x, "account_id")));
            Map<String, Object> stu = mine.isEmpty() ? newStudent(account, mobile) : mine.get(0);
            st.grant(r.header("mac"), account);
            Map<String, Object> m = fail(10006, "请完善学员信息");
            m.put("data", GSON.toJson(map("stuId", stu.get("stu_id"))));
            return m;
        });
        Route resetPassword = r -> {
            Map<String, Object> acc = st.find("accounts", "mobile", r.s("mobile"));
            Map<String, Object> session = st.session(r.header("token"));
            boolean mine = acc != null && session != null && str(acc, "account_id").equals(session.get("account"));
            if (acc == null || !mine && !st.verified.contains(r.s("mobile"))) return fail(10007, "验证码过期或无效");
            Object bad = badPassword(r);
            if (bad != null) return bad;
            acc.put("password", r.s("password"));
            st.verified.remove(r.s("mobile"));
            return ok("修改成功");
        };
        s.on("POST", P + "updateStudentPWD", resetPassword);
        s.on("POST", "/student/front/updateStudentPWD", resetPassword);
        s.on("POST", P + "changeMobile", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null || st.session(r.header("token")) == null) return Store.expired();
            if (!st.checkSms(r.s("mobile"), r.s("verificationCode"))) return fail(10007, "验证码过期或无效");
            if (st.find("accounts", "mobile", r.s("mobile")) != null) return fail(10000, "该手机号已被使用");
            st.find("accounts", "account_id", str(stu, "account_id")).put("mobile", r.s("mobile"));
            for (Map<String, Object> x : st.where("students", y -> str(stu, "account_id").equals(str(y, "account_id")))) x.put("stu_common_tel", r.s("mobile"));
            st.endSessions(str(stu, "account_id"));
            return ok("修改成功");
        });
        s.on("POST", P + "finLogin", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null) return Store.expired();
            if (str(stu, "stu_name").isEmpty() || str(stu, "stu_grade_id").isEmpty()) {
                Map<String, Object> m = fail(10006, "请完善学员信息");
                m.put("data", map("stuId", stu.get("stu_id")));
                return m;
            }
            return ok(userBean(r, stu));
        });
        s.on("POST", P + "completeInfo", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null) return Store.expired();
            if (r.s("name").isEmpty() || r.s("grade").isEmpty()) return fail(10000, "参数错误");
            stu.put("stu_name", r.s("name"));
            stu.put("stu_grade_id", r.s("grade"));
            stu.put("stu_birth_day", r.s("birthDay"));
            stu.put("stu_sex", r.s("sex"));
            stu.put("stu_current_ss_city_id", r.s("cityId"));
            stu.put("stu_current_study_school_id", r.s("school"));
            stu.put("stu_current_study_school", str(st.find("schools", "school_id", r.s("school")), "school_name"));
            return ok(userBean(r, stu));
        });
        s.on("POST", P + "logout", r -> {
            st.endSession(r.header("token"));
            return ok("退出成功");
        });
        s.on("POST", P + "getOtherStu", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            return stu == null ? Store.expired() : ok(map("studentVos", students(str(stu, "account_id"))));
        });
        s.on("POST", P + "bindingWx", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null) return Store.expired();
            if (!st.wxAuthorised(r.s("openid"))) return fail(10000, "微信授权无效");
            if (st.find("accounts", "openid", r.s("openid")) != null) return fail(10000, "该微信已绑定其他账号");
            Map<String, Object> acc = st.find("accounts", "account_id", str(stu, "account_id"));
            acc.put("openid", r.s("openid"));
            acc.put("unionid", r.s("unionid"));
            return ok("绑定成功");
        });
        s.on("POST", P + "unBindingWx", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stuId"));
            if (stu == null) return Store.expired();
            Map<String, Object> acc = st.find("accounts", "account_id", str(stu, "account_id"));
            acc.put("openid", "");
            acc.put("unionid", "");
            return ok("解绑成功");
        });
        s.on("POST", "/student/student/getStudentInfo", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            return stu == null ? Store.expired() : ok(profile(r, stu));
        });
        s.on("POST", "/student/student/setStudentInfo", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null || st.session(r.header("token")) == null) return Store.expired();
            for (String k : new String[]{"stu_name", "stu_sex", "stu_birth_day", "stu_grade_id", "stu_current_study_school", "stu_current_study_school_id", "stu_current_ss_city_id", "stu_app_portrait_url"})
                if (r.params.containsKey(k)) stu.put(k, r.s(k));
            return ok(new ArrayList<>());
        });
        s.on("POST", "/student/file/uploadImg", r -> {
            if (st.session(r.header("token")) == null) return Store.expired(); // the app sends only the image
            String img = r.s("stu_app_portrait");
            String path = "/upload/" + (st.uploads.size() + 1) + ".jpg";
            st.uploads.put(path, Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1)));
            return ok(map("stu_app_portrait_url", path));
        });
        s.on("POST", "/app/java/v1.0/grade/front/getAllGrade", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : st.list("grades"))
                out.add(map("gradeId", g.get("grade_id"), "gradeName", g.get("grade_name"), "gradeTypeName", str(st.find("gradeTypes", "gt_id", str(g, "gt_id")), "gt_name")));
            return ok(out);
        });
        s.on("GET", "/student/student/getCityList", r -> ok(st.list("cities")));
        s.on("POST", "/student/PublicSchool/getAreaList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("areas", x -> str(x, "city_id").equals(r.s("city_id")))) out.add(map("area_id", a.get("area_id"), "area_name", a.get("area_name")));
            return ok(out);
        });
        s.on("POST", "/student/PublicSchool/getSchoolList", r -> {
            String gt = str(st.find("grades", "grade_id", r.s("grade_id")), "gt_id");
            Map<String, List<Object>> byInitial = new TreeMap<>();
            for (Map<String, Object> sc : st.where("schools", x -> str(x, "area_id").equals(r.s("area_id")) && (gt.isEmpty() || gt.equals(str(x, "gt_id")))))
                byInitial.computeIfAbsent(str(sc, "py_initials"), k -> new ArrayList<>()).add(map("school_id", sc.get("school_id"), "school_name", sc.get("school_name")));
            List<Object> out = new ArrayList<>();
            byInitial.forEach((k, v) -> out.add(map("ared_id", r.s("area_id"), "py_initials", k, "child", v)));
            return ok(out);
        });
        s.on("POST", "/index.php/PublicSchool/getList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("areas", x -> str(x, "city_id").equals(r.s("city_id")))) {
                List<Object> child = new ArrayList<>();
                for (Map<String, Object> sc : st.where("schools", x -> str(x, "area_id").equals(str(a, "area_id"))))
                    child.add(map("dept_id", sc.get("school_id"), "dept_name", sc.get("school_name")));
                out.add(map("area_id", a.get("area_id"), "area_name", a.get("area_name"), "child", child));
            }
            return ok(out);
        });
        s.on("GET", "/student/index/agreement", r -> ok(agreementOf(s)));
        // api.weixin.qq.com: a code the WeChat app handed out (BackendServer.wxCode) buys an access token
        s.on("GET", "/sns/oauth2/access_token", r -> {
            String token = st.wxExchange(r.s("code"));
            if (token == null) return map("errcode", 40029, "errmsg", "invalid code");
            Map<String, Object> wx = st.find("wechatUsers", "openid", st.wxOpenid(token));
            return map("access_token", token, "expires_in", 7200, "refresh_token", token + "r", "openid", wx.get("openid"), "scope", "snsapi_userinfo", "unionid", wx.get("unionid"));
        });
        s.on("GET", "/sns/userinfo", r -> {
            String openid = st.wxOpenid(r.s("access_token"));
            if (openid == null || !openid.equals(r.s("openid"))) return map("errcode", 40001, "errmsg", "invalid credential");
            Map<String, Object> wx = new LinkedHashMap<>(st.find("wechatUsers", "openid", openid));
            wx.put("privilege", new ArrayList<>());
            return wx;
        });
    }

    /** Login answer: the account's students (Students / StudentsList); a known account gets a login grant for finLogin. */
    private Object studentsOf(Req r, Map<String, Object> acc, String mobile, boolean codeChecked) {
        if (acc == null || students(str(acc, "account_id")).isEmpty()) {
            if (codeChecked) st.verified.add(mobile);
            return ok(map("stuId", "", "studentVos", new ArrayList<>()));
        }
        st.grant(r.header("mac"), str(acc, "account_id"));
        return ok(map("stuId", str(acc, "last_stu_id"), "studentVos", students(str(acc, "account_id"))));
    }

    private List<Object> students(String account) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : st.where("students", x -> account.equals(str(x, "account_id"))))
            out.add(map("stuId", x.get("stu_id"), "stuName", x.get("stu_name"), "stuNumber", x.get("stu_number"), "stuAppPortraitUrl", x.get("stu_app_portrait_url")));
        return out;
    }

    private Map<String, Object> newStudent(String account, String mobile) {
        Map<String, Object> stu = st.add("students", "stu_id", map("account_id", account, "stu_name", "", "stu_grade_id", "", "stu_common_tel", mobile, "stu_app_portrait_url", "", "classIds", new ArrayList<>()));
        stu.put("stu_number", "TJ" + java.time.Year.now() + String.format("%04d", Integer.parseInt(str(stu, "stu_id")) % 10000));
        return stu;
    }

    private Object badPassword(Req r) {
        if (r.s("password").length() < 6) return fail(10000, "密码为空或者位数小于6");
        return r.s("password").equals(r.s("rePassword")) ? null : fail(10000, "两次输入的密码不一致");
    }

    /** UserBean: a new session token for the student. */
    private Map<String, Object> userBean(Req r, Map<String, Object> stu) {
        Map<String, Object> acc = st.find("accounts", "account_id", str(stu, "account_id"));
        acc.put("last_stu_id", stu.get("stu_id"));
        return map("stuId", stu.get("stu_id"), "token", st.issueToken(str(acc, "account_id"), str(stu, "stu_id"), r.header("mac")), "mobile", acc.get("mobile"));
    }

    /** UserMessageBean: the student's record with the names it refers to. */
    private Map<String, Object> profile(Req r, Map<String, Object> stu) {
        Map<String, Object> acc = st.find("accounts", "account_id", str(stu, "account_id"));
        Map<String, Object> wx = st.find("wechatUsers", "openid", str(acc, "openid"));
        Map<String, Object> school = st.find("schools", "school_id", str(stu, "stu_current_study_school_id"));
        Map<String, Object> p = new LinkedHashMap<>(stu);
        p.remove("account_id");
        p.remove("classIds");
        p.put("token", r.header("token"));
        p.put("stu_openid", str(acc, "openid"));
        p.put("stu_wx_nick_name", str(wx, "nickname"));
        p.put("stu_grade_name", str(st.find("grades", "grade_id", str(stu, "stu_grade_id")), "grade_name"));
        p.put("stu_current_ss_city_name", str(st.find("cities", "city_id", str(stu, "stu_current_ss_city_id")), "city_name"));
        p.put("stu_current_ss_county_name", str(st.find("areas", "area_id", str(school, "area_id")), "area_name"));
        p.putAll(agreementOf(r.server));
        return p;
    }

    private Map<String, Object> agreementOf(BackendServer s) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : st.list("agreements").get(0).entrySet()) out.put(e.getKey(), s.baseUrl + e.getValue());
        return out;
    }
}
