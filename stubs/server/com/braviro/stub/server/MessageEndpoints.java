// Backend stand-in (test class path only): system notices and course reminders, unread counts, read marks, delete.
package com.braviro.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braviro.stub.server.BackendServer.*;
import static com.braviro.stub.server.Store.str;

/**
 * Routes over the shared messages list, which mine filters by student and, optionally, by type.
 * One route gives a page of ten rows sorted by NEWEST; when a cursor push time is given, it skips
 * the rows that sort at or before the cursor. Other routes give unread counts for types 1 and 2,
 * mark one message, all messages or a pushed message read, and delete a message. view copies a
 * message, drops class_id, and prefixes a relative push parameter with the base URL; for type 2 it
 * wraps the content together with the class view.
 */
public class MessageEndpoints implements BackendServer.Area {
    /** Newest first; ties by the larger id. */
    static final Comparator<Map<String, Object>> NEWEST = Comparator.<Map<String, Object>, String>comparing(m -> str(m, "app_stu_msg_push_time"))
            .thenComparingLong(m -> Long.parseLong(str(m, "app_stu_msg_id"))).reversed();
    private Store st;

    @Override
    public void register(BackendServer s) {
        st = s.store;
        // type 1 system notices, 2 course reminders; 10 a page, after the cursor (push time + id of the last row shown)
        s.on("POST", "/student/message/getAllByTime", r -> {
            if (r.s("app_stu_id").isEmpty()) return ok(new ArrayList<>(), 0);
            if (st.owned(r, r.s("app_stu_id")) == null) return Store.expired();
            List<Map<String, Object>> all = mine(r, r.s("app_stu_msg_type"));
            all.sort(NEWEST);
            List<Object> out = new ArrayList<>();
            Map<String, Object> cursor = map("app_stu_msg_push_time", r.s("app_stu_msg_push_time"), "app_stu_msg_id", r.s("app_stu_msg_id").isEmpty() ? "0" : r.s("app_stu_msg_id"));
            for (Map<String, Object> m : all) {
                if (out.size() == 10) break;
                if (!r.s("app_stu_msg_push_time").isEmpty() && NEWEST.compare(m, cursor) <= 0) continue;
                out.add(view(s, m));
            }
            return ok(out, all.size());
        });
        s.on("POST", "/student/Message/getSubscript", r -> st.owned(r, r.s("app_stu_id")) == null ? Store.expired() : ok(unread(r)));
        s.on("POST", "/student/Message/read", r -> {
            Map<String, Object> m = st.find("messages", "app_stu_msg_id", r.s("app_stu_msg_id"));
            if (m == null) return fail(10000, "消息不存在");
            if (st.owned(r, str(m, "app_stu_id")) == null) return Store.expired();
            m.put("app_stu_msg_read", "1");
            return ok("操作成功");
        });
        s.on("POST", "/student/Message/allRead", r -> {
            if (st.owned(r, r.s("app_stu_id")) == null) return Store.expired();
            for (Map<String, Object> m : mine(r, r.s("app_stu_msg_type"))) m.put("app_stu_msg_read", "1");
            return ok("操作成功");
        });
        s.on("POST", "/student/Message/del", r -> {
            if (st.owned(r, r.s("app_stu_id")) == null) return Store.expired();
            List<Map<String, Object>> gone = st.where("messages", m -> str(m, "app_stu_id").equals(r.s("app_stu_id")) && str(m, "app_stu_msg_id").equals(r.s("app_stu_msg_id")));
            if (gone.isEmpty()) return fail(10000, "消息不存在");
            st.list("messages").removeAll(gone);
            return ok("删除成功");
        });
        // a push the student opened: its message is read
        s.on("POST", "/Message/announceRead", r -> {
            if (st.owned(r, r.s("app_stu_id")) == null) return Store.expired();
            for (Map<String, Object> m : mine(r, "")) if (!r.s("app_push_msg_id").isEmpty() && r.s("app_push_msg_id").equals(str(m, "app_push_msg_id"))) m.put("app_stu_msg_read", "1");
            return ok(unread(r));
        });
    }

    private List<Map<String, Object>> mine(Req r, String type) {
        return st.where("messages", m -> str(m, "app_stu_id").equals(r.s("app_stu_id")) && (type.isEmpty() || type.equals(str(m, "app_stu_msg_type"))));
    }

    /** Unread counts as text; "" when there are none. */
    private Map<String, Object> unread(Req r) {
        String[] n = new String[2];
        for (int t = 1; t <= 2; t++) {
            int c = 0;
            for (Map<String, Object> m : mine(r, String.valueOf(t))) if ("0".equals(str(m, "app_stu_msg_read"))) c++;
            n[t - 1] = c == 0 ? "" : String.valueOf(c);
        }
        return map("sys_notify", n[0], "class_remind", n[1]);
    }

    /** A message as the app reads it: a course reminder's content is {classdata, content}; relative links get the host. */
    private Map<String, Object> view(BackendServer s, Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.remove("class_id");
        if (str(m, "app_push_param").startsWith("/")) v.put("app_push_param", s.baseUrl + m.get("app_push_param"));
        if ("2".equals(str(m, "app_stu_msg_type"))) {
            Map<String, Object> cls = st.find("classes", "class_id", str(m, "class_id"));
            v.put("app_stu_msg_cont", map("classdata", cls == null ? null : st.classView(cls), "content", m.get("app_stu_msg_cont")));
        }
        return v;
    }
}
