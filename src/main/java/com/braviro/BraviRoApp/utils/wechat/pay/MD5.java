/*
 * Static MD5 helper with a single method that returns the digest as hex text.
 */
package com.braviro.BraviRoApp.utils.wechat.pay;

import java.security.MessageDigest;

public class MD5 {
    /** 小写十六进制的 MD5 摘要（32 位），失败时返回 null */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte uses its unsigned value, so -1 gives ff and 10 gives 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
