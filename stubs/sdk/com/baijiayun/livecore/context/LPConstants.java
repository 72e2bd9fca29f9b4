// Stand-in for BaiJiaYun's live-room constants (user roles).
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant;

        public static LPUserType from(int type) {
            return type >= 0 && type < values().length ? values()[type] : Student;
        }
    }
}
