// Backend stand-in (test class path only): learning resources, exercise answers, Qiniu upload token.
package com.braviro.stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;
import static com.braviro.stub.server.Store.strs;

@SuppressWarnings("unchecked")
public class ResourceEndpoints implements BackendServer.Area {
    private static final String P = "/student/v3/LearningResource/";
    /** The app's Qiniu uploader posts to this stand-in (a fixed zone on server.url). */
    private static final String QINIU_AK = "standinAccessKey", QINIU_SK = "standinSecretKey", BUCKET = "braviro-res";
    private Store st;
    private BackendServer srv;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        srv = s;
        // the seed's media (resource images and videos, share images): a file the seed names, a PNG or an MP4 by its name
        s.on("ANY", "/img/*", r -> !GSON.toJson(st.data).contains("\"" + r.path + "\"") ? Raw.missing()
                : r.path.endsWith(".mp4") ? new Raw(mp4(), "video/mp4") : new Raw(png(), "image/png"));
        s.on("POST", P + "getAllItems", r -> {
            if (st.owned(r, r.s("stu_id")) == null) return Store.expired();
            List<Object> season = all("st_id", "st_name"), subject = all("subject_id", "subject_name"), type = all("res_type_id", "res_type_name");
            for (Map<String, Object> m : st.list("seasons")) season.add(map("checked", false, "st_id", m.get("st_id"), "st_name", m.get("st_name")));
            for (Map<String, Object> m : st.list("subjects")) subject.add(map("checked", false, "subject_id", m.get("subject_id"), "subject_name", m.get("subject_name")));
            for (Map<String, Object> m : st.list("resourceTypes")) type.add(map("checked", false, "res_type_id", m.get("res_type_id"), "res_type_name", m.get("res_type_name")));
            return ok(map("season", season, "subject", subject, "type", type));
        });
        s.on("POST", P + "getLearningResourceList", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> res : st.where("resources", x -> strs(stu, "classIds").contains(str(x, "class_id")))) {
                Map<String, Object> cls = st.classView(st.find("classes", "class_id", str(res, "class_id")));
                if (is(r, "subject_id", cls, "class_subject_id") && is(r, "st_id", cls, "class_season_id") && is(r, "res_type_id", res, "res_type_id")) mine.add(res);
            }
            mine.sort(Comparator.comparing((Map<String, Object> x) -> str(x, "createtime")).reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> res : page(mine, r.i("curPage", 1), r.i("rowNum", 10))) out.add(resource(res));
            return ok(out, mine.size());
        });
        s.on("POST", "/student/v3/MyWork/getWorkDetail", r -> {
            Map<String, Object> stu = st.owned(r, r.s("app_student_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> res = mine(stu, r.s("app_res_id"));
            List<Object> out = new ArrayList<>();
            if (res != null) out.add(work(stu, res));
            return ok(out);
        });
        s.on("POST", P + "getLearningResourceStuOpt", r -> {
            Map<String, Object> stu = st.owned(r, r.s("stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> res = mine(stu, r.s("res_id"));
            return res == null ? fail(10000, "资源不存在") : ok(work(stu, res));
        });
        s.on("POST", P + "getLearningResourceOptDetail", r -> {
            Map<String, Object> a = st.find("resourceAnswers", "res_opt_id", r.s("res_opt_id"));
            if (a == null) return fail(10000, "答案不存在");
            Map<String, Object> stu = st.owned(r, str(a, "stu_id"));
            if (stu == null) return Store.expired();
            Map<String, Object> t = teacher(st.find("resources", "res_id", str(a, "res_id")));
            return ok(map("app_student_id", stu.get("stu_id"), "app_teacher_id", t.get("teacher_id"), "app_teacher_img", url(str(t, "teacher_img")), "app_teacher_name", t.get("teacher_name"),
                    "createtime", a.get("createtime"), "res_id", a.get("res_id"), "res_opt_content", b64(str(a, "res_opt_content")), "res_opt_evaluate", b64(str(a, "res_opt_evaluate")),
                    "res_opt_evaluate_time", str(a, "res_opt_evaluate_time"), "res_opt_id", a.get("res_opt_id"), "res_opt_key", keys(a.get("res_opt_key")),
                    "stu_app_portrait_url", url(str(stu, "stu_app_portrait_url")), "stu_name", stu.get("stu_name"), "stu_number", stu.get("stu_number"), "updatetime", str(a, "res_opt_evaluate_time")));
        });
        s.on("GET", P + "getQiniuConfig", r -> {
            Map<String, Object> sess = st.session(r.header("token"));
            return sess == null ? Store.expired() : ok(map("upload_url", srv.baseUrl, "upload_token", upToken()));
        });
        s.on("POST", "/", r -> { // Qiniu's form upload (fields token, key, file): stores the file, answers with the token's returnBody
            Map<String, String> f = new LinkedHashMap<>();
            String type = r.header("Content-Type"), body = new String(r.raw, StandardCharsets.ISO_8859_1), fname = "";
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
                int h = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (h < 0 || !m.find()) continue;
                f.put(m.group(1), part.substring(h + 4, part.length() - 2));
                if (m.group(3) != null) fname = new String(m.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            String[] tok = f.getOrDefault("token", "").split(":");
            if (tok.length != 3 || !tok[1].equals(sign(tok[2]))) return fail(401, "bad token");
            st.uploads.put("/upload/" + f.get("key"), f.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1));
            r.ex.getResponseHeaders().set("X-Reqid", "standin" + st.uploads.size());
            String rb = str(GSON.fromJson(new String(Base64.getUrlDecoder().decode(tok[2]), StandardCharsets.UTF_8), Map.class), "returnBody");
            // Only $(fname) and $(key) are filled in. Qiniu also fills other magic variables such
            // as $(hash) and $(fsize), which would reach the app here as unreplaced text.
            return new Raw(rb.replace("$(fname)", GSON.toJson(fname)).replace("$(key)", GSON.toJson(f.get("key"))).getBytes(StandardCharsets.UTF_8), "application/json");
        });
        s.on("POST", P + "setPublish", r -> {
            Map<String, Object> stu = st.owned(r, r.s("app_student_id"));
            if (stu == null || st.session(r.header("token")) == null) return Store.expired();
            Map<String, Object> res = mine(stu, r.s("res_id"));
            if (res == null || !"1".equals(str(res, "res_type_id"))) return fail(10000, "练习不存在");
            if (r.s("res_opt_content").isEmpty() && r.s("res_opt_key").isEmpty()) return fail(10000, "请填写答案");
            if (answers(str(stu, "stu_id"), str(res, "res_id")).size() >= Integer.parseInt(str(res, "res_opt_num"))) return fail(10000, "答案已全部提交");
            List<Object> keys = new ArrayList<>();
            for (String k : r.s("res_opt_key").split(",")) if (!k.trim().isEmpty()) keys.add(map("key", k.trim()));
            st.add("resourceAnswers", "res_opt_id", map("res_id", res.get("res_id"), "stu_id", stu.get("stu_id"), "res_opt_content", unb64(r.s("res_opt_content")), "res_opt_key", keys,
                    "createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "res_opt_evaluate", "", "res_opt_evaluate_time", "", "evaluated", "0"));
            return ok("发布成功");
        });
    }

    /** The student's resource (one of their classes'), else null. */
    private Map<String, Object> mine(Map<String, Object> stu, String resId) {
        Map<String, Object> res = st.find("resources", "res_id", resId);
        return res != null && strs(stu, "classIds").contains(str(res, "class_id")) ? res : null;
    }

    private List<Map<String, Object>> answers(String stuId, String resId) {
        return st.where("resourceAnswers", a -> str(a, "stu_id").equals(stuId) && str(a, "res_id").equals(resId));
    }

    private Map<String, Object> teacher(Map<String, Object> res) {
        return st.find("teachers", "teacher_id", str(st.find("classes", "class_id", str(res, "class_id")), "class_teacher_id"));
    }

    /** LearningResource / ResDetail: content Base64-coded as the app decodes it. */
    private Map<String, Object> resource(Map<String, Object> res) {
        Map<String, Object> t = teacher(res), cls = st.find("classes", "class_id", str(res, "class_id"));
        return map("app_teacher_id", t.get("teacher_id"), "app_teacher_img", url(str(t, "teacher_img")), "app_teacher_name", t.get("teacher_name"),
                "course", str(st.find("courses", "course_id", str(cls, "course_id")), "course_name"), "createtime", res.get("createtime"), "res_content", b64(str(res, "res_content")),
                "res_id", res.get("res_id"), "res_key", keys(res.get("res_key")), "res_type_id", res.get("res_type_id"));
    }

    /** LRStuOpt: the exercise and its answer slots (res_opt_num of them), the student's answers first. */
    private Map<String, Object> work(Map<String, Object> stu, Map<String, Object> res) {
        List<Map<String, Object>> done = answers(str(stu, "stu_id"), str(res, "res_id"));
        List<Object> opts = new ArrayList<>();
        for (int i = 0; i < Math.max(done.size(), Integer.parseInt(str(res, "res_opt_num"))); i++) {
            Map<String, Object> a = i < done.size() ? done.get(i) : null;
            opts.add(map("title", "", "status", "", "res_opt_evaluated", a == null ? "0" : str(a, "evaluated"), "res_opt_id", str(a, "res_opt_id"), "res_opted", a == null ? "0" : "1"));
        }
        return map("res_detail", resource(res), "res_opt", opts);
    }

    /** ResKey list from stored keys: {key} of an upload (type by its folder) or a full {type, url, thumb, duration}. */
    private List<Object> keys(Object stored) {
        List<Object> out = new ArrayList<>();
        if (stored instanceof List) for (Object o : (List<?>) stored) {
            Map<String, Object> k = new LinkedHashMap<>((Map<String, Object>) o);
            String key = str(k, "key");
            if (!key.isEmpty()) {
                String type = key.startsWith("video/") ? "2" : key.startsWith("audio/") ? "3" : "1";
                k = map("type", type, "url", "/upload/" + key, "thumb", "2".equals(type) ? "/upload/" + key + "?vframe/jpg/offset/1" : "3".equals(type) ? "" : "/upload/" + key, "duration", "0");
            }
            k.put("url", url(str(k, "url")));
            k.put("thumb", url(str(k, "thumb")));
            if (!k.containsKey("duration")) k.put("duration", "0");
            out.add(k);
        }
        return out;
    }

    private String url(String path) { return path.startsWith("/") ? srv.baseUrl + path : path; }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    private static String unb64(String s) {
        try { return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static List<Object> all(String id, String name) {
        List<Object> out = new ArrayList<>();
        out.add(map("checked", false, id, "", name, "全部"));
        return out;
    }

    private static boolean is(Req r, String param, Map<String, Object> rec, String field) {
        return r.s(param).isEmpty() || r.s(param).equals(str(rec, field));
    }

    /** A Qiniu upload token (accessKey:sign:policy, HMAC-SHA1 signed) whose returnBody is the JSON the app parses into QiNiuBean. */
    private static String upToken() throws Exception {
        String returnBody = "{\"code\":\"200\",\"message\":\"成功\",\"data\":{\"fname\":$(fname),\"fkey\":$(key),\"desc\":\"\",\"view_url\":$(key)}}";
        String policy = GSON.toJson(map("scope", BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3600, "returnBody", returnBody));
        Base64.Encoder enc = Base64.getUrlEncoder();
        String encoded = enc.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return QINIU_AK + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String encoded) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(QINIU_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
    }

    /** An MP4 container (ftyp box and a 4 KB mdat box) standing in for a seed video. */
    static byte[] mp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 4096);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 4096).put("mdat".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 4096; i++) b.put((byte) (i * 31));
        return b.array();
    }

    private static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, 0x8fb8de);
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
