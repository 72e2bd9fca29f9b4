// Backend stand-in (test class path only): feedback, FAQs, upgrade download, online-service page.
package com.braviro.stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;

/**
 * Registers routes that do three things. The first stores feedback after checking the student and
 * token, a type of 1 to 4 and content of at least eight characters. The second lists FAQs with
 * status 1, ordered by their sort number. The third serves generated content: a stored zip of 256
 * KB of filler for an upgrade path that a version record names, a solid 290×420 PNG for that
 * record's picture, and an HTML page built from the first onlineService record. The zip and the
 * PNG are built anew on each request.
 */
public class HelpEndpoints implements BackendServer.Area {
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        s.on("POST", "/student/feedback/add", r -> {
            if (st.owned(r, r.s("app_fb_stu_id")) == null || st.session(r.header("token")) == null) return Store.expired();
            if (!r.s("app_fb_type").matches("[1-4]")) return fail(10000, "请选择类型");
            if (r.s("app_fb_content").length() < 8) return fail(10000, "请至少输入8个字");
            st.add("feedbacks", "app_fb_id", map("app_fb_stu_id", r.s("app_fb_stu_id"), "app_fb_type", r.s("app_fb_type"), "app_fb_content", r.s("app_fb_content"),
                    "app_fb_mobile", r.s("app_fb_mobile"), "app_fb_create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            return ok("提交成功");
        });
        s.on("POST", "/student/CommProblem/getList", r -> {
            List<Map<String, Object>> out = st.where("commonProblems", p -> "1".equals(str(p, "app_comm_problem_status")));
            out.sort(Comparator.comparing(p -> Integer.parseInt(str(p, "app_comm_problem_sort"))));
            return ok(out);
        });
        // the upgrade package a version record names, and the picture its dialog shows
        s.on("ANY", "/apk/*", r -> st.find("appVersions", "appVersionApkUrl", r.path) == null ? Raw.missing()
                : new Raw(apk(r.path), "application/vnd.android.package-archive"));
        s.on("ANY", "/img/upgrade/*", r -> st.find("appVersions", "appVersionPictureAddr", r.path) == null ? Raw.missing() : new Raw(png(), "image/png"));
        // the online-service chat page (ConstantUtils.SERVICE_URL)
        s.on("ANY", "/chat/chat/p.do", r -> {
            Map<String, Object> p = st.list("onlineService").get(0);
            return new Raw(("<html><head><meta charset=\"utf-8\"><title>" + str(p, "title") + "</title></head><body><h3>" + str(p, "title")
                    + "</h3><p>" + str(p, "body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    /** A stored (uncompressed) zip of about 256 KB, so a download reports progress in steps. */
    private static byte[] apk(String path) throws Exception {
        byte[] body = new byte[256 * 1024];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + path.length());
        ZipEntry e = new ZipEntry("classes.dex");
        CRC32 crc = new CRC32();
        crc.update(body);
        e.setMethod(ZipEntry.STORED);
        e.setSize(body.length);
        e.setCrc(crc.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(e);
            zip.write(body);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(290, 420, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF6600));
        g.fillRect(0, 0, 290, 420);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
