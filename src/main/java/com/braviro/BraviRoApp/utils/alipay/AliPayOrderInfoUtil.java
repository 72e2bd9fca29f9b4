/*
 * Builds the parameter map of an app payment order, then turns that same map into two strings.
 * buildOrderParam gives URL-encoded key=value pairs in map iteration order. getSign signs the raw
 * pairs, sorted by key, with an RSA private key and returns a sign= pair. The rsa2 flag picks both
 * the sign_type value and the digest, so the same flag has to reach buildOrderParamMap and getSign
 * for the two to agree.
 */
package com.braviro.BraviRoApp.utils.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 APP 支付（alipay.trade.app.pay）订单串的拼接与签名
 */
public class AliPayOrderInfoUtil {

    public static Map<String, String> buildOrderParamMap(String app_id, boolean rsa2, String out_trade_no,
                                                         String name, String money, String detail) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", app_id);
        // biz_content is a JSON string built by concatenation, with a fixed 30-minute timeout and
        // a fixed product code.
        map.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + money + "\",\"subject\":\"" + name + "\",\"body\":\"" + detail + "\",\"out_trade_no\":\"" + out_trade_no + "\"}");
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The device's local time as yyyy-MM-dd HH:mm:ss; its space and colons become + and %3A
        // once buildOrderParam encodes it.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    /** key=URL编码(value)，以 & 连接 */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(buildKeyValue(e.getKey(), e.getValue(), true));
        }
        return sb.toString();
    }

    /** 对按 key 排序的 key=value 串签名，返回 "sign=URL编码(签名)" */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives app_id, biz_content, charset, method, sign_type, timestamp, version, and
        // the values stay unencoded in the signed text.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) sb.append('&');
            sb.append(buildKeyValue(key, map.get(key), false));
        }
        String sign = sign(sb.toString(), rsaKey, rsa2);
        try {
            // A Base64 signature can hold +, / and =, so it is URL-encoded to keep its value
            // intact inside the query string.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return "sign=" + sign;
    }

    private static String buildKeyValue(String key, String value, boolean encode) {
        if (encode) {
            try {
                return key + "=" + URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return key + "=" + value;
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            // RSA2 signs with SHA-256 and RSA with SHA-1. The key is Base64 PKCS#8, and any
            // failure prints the trace and yields an empty signature.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
