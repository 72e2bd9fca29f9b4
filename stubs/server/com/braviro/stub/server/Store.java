// Backend stand-in (test class path only): in-memory store loaded from stubs/server/data.json, sessions, SMS and WeChat codes.
package com.braviro.stub.server;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class Store {
    /** One list of records per top-level key of data.json. */
    public final Map<String, Object> data;
    private final SecureRandom random = new SecureRandom();
    /** token -> {account, stuId} */
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** device (mac header) -> account that has just proved its phone/password/WeChat and has no token yet */
    private final Map<String, String> grants = new HashMap<>();
    /** mobile -> {code, expiry} */
    private final Map<String, Object[]> sms = new HashMap<>();
    /** phones that passed an SMS check and may now set a password or register */
    public final Set<String> verified = new HashSet<>();
    /** uploaded files by path */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** wx login code -> openid; wx access token -> openid */
    private final Map<String, String> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();

    public Store(Map<String, Object> data) { this.data = data; }

    public static Store load() throws Exception {
        File f = new File(System.getProperty("user.dir"), "stubs/server/data.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            Map<String, Object> data = BackendServer.GSON.fromJson(r, Map.class);
            for (Object kind : data.values()) if (kind instanceof List) for (Object rec : (List<?>) kind) if (rec instanceof Map) relativeDates((Map<String, Object>) rec);
            return new Store(data);
        }
    }

    /** Seed dates are written relative to today ("-14d", "+3d 10:00:00") so the seed never goes stale. */
    private static void relativeDates(Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            Matcher m = e.getValue() instanceof String ? RELATIVE.matcher((String) e.getValue()) : null;
            if (m != null && m.matches()) e.setValue(LocalDate.now().plusDays(Long.parseLong(m.group(1))) + m.group(2));
            else if (e.getValue() instanceof Map) relativeDates((Map<String, Object>) e.getValue());
        }
    }

    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)d(.*)");

    // ---- classes: a class record joined with its course, campus, teacher and lesson dates

    /** Lesson dates: weekly on class_week_val (1 = Monday) from class_open_date, class_total_num of them. */
    public static List<LocalDate> lessons(Map<String, Object> cls) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate d = LocalDate.parse(str(cls, "class_open_date"));
        int week = Integer.parseInt(str(cls, "class_week_val"));
        while (d.getDayOfWeek().getValue() != week) d = d.plusDays(1);
        for (int i = 0, n = Integer.parseInt(str(cls, "class_total_num")); i < n; i++) out.add(d.plusWeeks(i));
        return out;
    }

    public Map<String, Object> classView(Map<String, Object> cls) {
        Map<String, Object> v = new LinkedHashMap<>(cls);
        Map<String, Object> course = find("courses", "course_id", str(cls, "course_id"));
        Map<String, Object> grade = find("grades", "grade_id", str(course, "grade_id"));
        Map<String, Object> campus = find("campuses", "dept_id", str(cls, "class_campus_id"));
        Map<String, Object> teacher = find("teachers", "teacher_id", str(cls, "class_teacher_id"));
        List<LocalDate> dates = lessons(cls);
        LocalDate today = LocalDate.now(), end = dates.get(dates.size() - 1);
        int past = 0;
        for (LocalDate d : dates) if (d.isBefore(today)) past++;
        v.put("class_subject_id", str(course, "subject_id"));
        v.put("class_subject_name", str(find("subjects", "subject_id", str(course, "subject_id")), "subject_name"));
        v.put("class_grade_id", str(grade, "grade_id"));
        v.put("class_grade_name", str(grade, "grade_name"));
        v.put("class_gt_id", str(grade, "gt_id"));
        v.put("class_season_id", str(course, "st_id"));
        v.put("class_season_name", str(find("seasons", "st_id", str(course, "st_id")), "st_name"));
        v.put("courseDetail_img", str(course, "courseDetail_img"));
        v.put("class_campus_name", str(campus, "dept_name"));
        v.put("class_area_id", str(campus, "area_id"));
        v.put("class_area_name", str(find("areas", "area_id", str(campus, "area_id")), "area_name"));
        v.put("city_id", str(campus, "city_id"));
        v.put("app_campus_coordinate_x", str(campus, "app_campus_coordinate_x"));
        v.put("app_campus_coordinate_y", str(campus, "app_campus_coordinate_y"));
        v.put("class_teacher_name", str(teacher, "teacher_name"));
        v.put("class_teacher_img", BackendServer.get().baseUrl + str(teacher, "teacher_img")); // the app hands it to Glide as it is
        v.put("class_teacher_stars", str(teacher, "teacher_stars"));
        v.put("class_end_date", end.toString());
        v.put("class_past_num", String.valueOf(past));
        v.put("class_cost_num", String.valueOf(dates.size() - past));
        v.put("class_status", dates.get(0).isAfter(today) ? "0" : end.isBefore(today) ? "2" : "1");
        int quota = Integer.parseInt(str(cls, "class_quota")), confirmed = Integer.parseInt(str(cls, "class_confirm_num"));
        v.put("class_is_full", confirmed >= quota ? "1" : "0");
        v.put("course_status", confirmed >= quota ? "满班" : confirmed * 10 >= quota * 8 ? "热报" : "");
        return v;
    }

    // ---- records

    public List<Map<String, Object>> list(String kind) {
        Object v = data.get(kind);
        if (v == null) data.put(kind, v = new ArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) v;
    }

    public List<Map<String, Object>> where(String kind, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(kind)) if (p.test(m)) out.add(m);
        return out;
    }

    public Map<String, Object> find(String kind, String key, String value) {
        for (Map<String, Object> m : list(kind)) if (value != null && value.equals(str(m, key))) return m;
        return null;
    }

    /** Adds a record under a new numeric id (one more than the largest). */
    public Map<String, Object> add(String kind, String idKey, Map<String, Object> rec) {
        long max = 0;
        for (Map<String, Object> m : list(kind)) try { max = Math.max(max, Long.parseLong(str(m, idKey))); } catch (NumberFormatException ignored) { }
        rec.put(idKey, String.valueOf(max + 1));
        list(kind).add(rec);
        return rec;
    }

    public static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) return String.valueOf(((Number) v).longValue());
        return v == null ? "" : String.valueOf(v);
    }

    public static List<String> strs(Map<String, Object> m, String key) {
        List<String> out = new ArrayList<>();
        Object v = m == null ? null : m.get(key);
        if (v instanceof List) for (Object o : (List<?>) v) out.add(o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o));
        return out;
    }

    // ---- sessions

    /** Hands out a token for one student of an account; the device's login grant is used up. */
    public String issueToken(String account, String stuId, String mac) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> s = new HashMap<>();
        s.put("account", account);
        s.put("stuId", stuId);
        sessions.put(token, s);
        grants.remove(mac);
        return token;
    }

    public Map<String, Object> session(String token) { return token == null || token.isEmpty() ? null : sessions.get(token); }

    public void endSessions(String account) { sessions.values().removeIf(s -> account.equals(s.get("account"))); }

    public void endSession(String token) { sessions.remove(token); }

    public void grant(String mac, String account) { grants.put(mac, account); }

    /** The account a request may act for: its token's, else the device's fresh login grant. */
    public String account(BackendServer.Req r) {
        Map<String, Object> s = session(r.header("token"));
        return s != null ? (String) s.get("account") : grants.get(r.header("mac"));
    }

    /** The student record when the request's account owns it, else null. */
    public Map<String, Object> owned(BackendServer.Req r, String stuId) {
        Map<String, Object> stu = find("students", "stu_id", stuId);
        String account = account(r);
        return stu != null && account != null && account.equals(str(stu, "account_id")) ? stu : null;
    }

    /** The reply for a call whose token is missing, expired or not the student's (the app re-logs in on 10014). */
    public static Map<String, Object> expired() { return BackendServer.fail(10014, "登录已过期，请重新登录"); }

    // ---- SMS codes

    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, new Object[]{code, System.currentTimeMillis() + 5 * 60_000});
        System.out.println("[stand-in SMS] " + mobile + ": " + code);
        return code;
    }

    public String lastSms(String mobile) {
        Object[] c = sms.get(mobile);
        return c == null ? null : (String) c[0];
    }

    /** True when the code is the one last sent to the phone and not expired; a good code is used up. */
    public boolean checkSms(String mobile, String code) {
        Object[] c = sms.get(mobile);
        boolean ok = c != null && c[0].equals(code) && System.currentTimeMillis() < (Long) c[1];
        if (ok) sms.remove(mobile);
        return ok;
    }

    // ---- WeChat (the WeChat app's and api.weixin.qq.com's part)

    public String issueWxCode(String openid) {
        if (find("wechatUsers", "openid", openid) == null) throw new IllegalArgumentException("no WeChat user " + openid);
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        wxCodes.put(code, openid);
        return code;
    }

    public String wxExchange(String code) {
        String openid = wxCodes.remove(code);
        if (openid == null) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(token, openid);
        return token;
    }

    public String wxOpenid(String accessToken) { return wxTokens.get(accessToken); }

    /** True when the openid was authorised through a code exchange in this run. */
    public boolean wxAuthorised(String openid) { return wxTokens.containsValue(openid); }
}
