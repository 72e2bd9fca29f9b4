/*
 * Signs each outgoing OkHttp request and adds device and user data before passing it down the
 * chain. intercept estimates server time from a clock offset kept in shared preferences under
 * NetTime, and starts getServiceTime to fetch that offset when none is stored. It then builds a
 * nonce from that time, the MAC address and getRandomString. For GET it reads the query
 * parameters, and for POST the JSON body, into a key-sorted map, adds city_id to the URL or body
 * when absent, and hashes the map with createSingle. The request goes out with time, nocer, sign,
 * devInfo, token and mac headers.
 */
package com.braviro.BraviRoApp.utils.httpUtils;

import com.braviro.BraviRoApp.core.net.ServerUrl;
import android.util.Log;

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.DeviceUtils;
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braviro.BraviRoApp.JRApplication;
import com.braviro.BraviRoApp.utils.DeviceMacUtils;
import com.braviro.BraviRoApp.utils.SystemUtil;
import com.braviro.BraviRoApp.utils.UserUtils;
import com.pilot.common.utils.MD5Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * intercept keeps its per-request values in locals, so one instance can serve concurrent calls;
 * the only state shared across calls is the NetTime preference.
 */
public class HeaderInterceptor implements Interceptor {
    private static final String HEADER_KEY_USER_AGENT = "User-Agent";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private Response response;
    @Override
    public Response intercept(Chain chain) throws IOException {
        // per call: one interceptor serves concurrent requests
        String currentsTime;
        // Stays empty unless the GET or POST branch reaches createSingle.
        String mySign = "";
        // Reads the stored offset, which is local clock minus server clock in milliseconds; the
        // default -1 means no offset has been saved yet.
        long mTime= SPUtils.Companion.getLongPreference(JRApplication.Companion.getInstance(), "JuRenApp", "NetTime", -1);

        if(mTime==-1) {
            // Starts the background fetch and returns without waiting, so the read below gets
            // whatever NetTime holds at that moment.
            getServiceTime();
            mTime = SPUtils.Companion.getLongPreference(JRApplication.Companion.getInstance(), "JuRenApp", "NetTime", -1);
            // Converts the local clock to estimated server time: with a stored offset of 500 and a
            // local time of 1,002,500 ms, the time header becomes 1002000.
            Long currentSeconds = System.currentTimeMillis() - mTime;
            currentsTime = currentSeconds.toString();
            String noce = "";
            String getNoce = getRandomString(32);
            String getMac = DeviceMacUtils.getMacAddress(JRApplication.Companion.getInstance());
            String myNonce = "";

            // The nonce is the time string, then the MAC address, then 32 random characters, so it
            // changes on every call even within one millisecond.
            noce = currentsTime + getMac;
            myNonce = noce + getNoce;
            Request request = chain.request();
            try {
                // Only GET and POST are signed; other methods such as PUT or DELETE skip both
                // branches and go out with an empty sign header.
                if (METHOD_GET.equals(request.method())) {
                    // TreeMap keeps keys in ascending string order, which is the order used both
                    // for the rebuilt query string and for the signature.
                    SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
                    //返回所请求资源的网址
                    HttpUrl httpUrl = request.url();
                    Set<String> keys = httpUrl.queryParameterNames();
                    if (keys != null && !keys.isEmpty()) {
                        for (String key : keys) {
                            // queryParameter returns the decoded first value for a name, so a
                            // repeated key keeps only its first value, and the signature covers
                            // decoded text while the URL carries encoded text.
                            parameters.put(key, httpUrl.queryParameter(key));
                        }

                        // The URL is rebuilt only when city_id is missing; a city_id the caller
                        // already set is kept and signed with its own value.
                        if (!parameters.containsKey("city_id")) {
                            parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                            String urlString = "";
                            urlString = httpUrl.toString();
                            // Cuts off the old query string so it can be replaced by the sorted,
                            // encoded one; with city id 12, /list?page=2 becomes
                            // /list?city_id=12&page=2.
                            int index = urlString.indexOf("?");
                            if (index > 0) {
                                urlString = urlString.substring(0, index);
                            }
                            String param = getUrlParamsByMap(parameters);
                            urlString = urlString + "?" + param;
                            // newBuilder keeps the method, headers and body and changes only the
                            // URL.
                            request = request.newBuilder().url(urlString).build();

                        }
                    } else {
                        // With no query parameters city_id is always appended, so every GET that
                        // reaches the headers below carries it.
                        String urlString = "";
                        urlString = httpUrl.toString();
                        int index = urlString.indexOf("?");
                        if (index > 0) {
                            urlString = urlString.substring(0, index);
                        }
                        parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                        String param = getUrlParamsByMap(parameters);
                        urlString = urlString + "?" + param;
                        request = request.newBuilder().url(urlString).build();
                    }
                    // The map is signed after city_id is added, so the signature covers city_id as
                    // well.
                    mySign = createSingle(parameters, currentsTime, myNonce);

                } else if (METHOD_POST.equals(request.method())) {

                    SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
                    //判断请求是否为空
                    RequestBody requestBody = request.body();
                    // Copies the body into an in-memory buffer to read it as UTF-8 text; when no
                    // rewrite happens, the original RequestBody is the one passed on below.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    String json = buffer.readUtf8();
                    if (!json.isEmpty() && json != null) {
                        //Json转Map
                        Map<String, Object> result = new Gson().fromJson(json, HashMap.class);
                        if (!result.isEmpty() && result != null) {
                            for (Map.Entry entry : result.entrySet()) {
                                parameters.put(entry.getKey(), normalizeNumber(entry.getValue()));

                            }
                            Log.e("info","数组长度"+result.size());

                            // When city_id is absent, the sorted map is re-serialized as the new
                            // JSON body, so the sent body and the signed map hold the same keys
                            // and values.
                            if (!parameters.containsKey("city_id")) {
                                parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                                // Gson writes map entries in iteration order, so the new body
                                // lists keys in the same sorted order as the signed string.
                                String addCityId = new Gson().toJson(parameters);
                                request = request.newBuilder()
                                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addCityId))
                                        .build();

                            }
                        } else {
                            // An empty JSON object such as {} reaches here, and the body becomes
                            // an object holding only city_id.
                            if (!parameters.containsKey("city_id")) {
                                parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                                String addCityId = new Gson().toJson(parameters);
                                request = request.newBuilder()
                                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addCityId))
                                        .build();

                            }

                        }
                    }
                    mySign = createSingle(parameters, currentsTime, myNonce);
                }

            } catch (JsonSyntaxException e) {
                // A body that is not valid JSON is only printed; the request still proceeds, with
                // sign left empty because createSingle was not reached.
                e.printStackTrace();
            } catch (Throwable throwable) {
                // Any other failure, including a RuntimeException from the parameter handling, is
                // wrapped in IOException, the checked type intercept may throw, so OkHttp reports
                // it to the caller as a failed call.
                throw new IOException(throwable);
            }


            // devInfo carries this object as JSON; the API version is the literal 1.0.0.
            DeviceType deviceType = new DeviceType();
            deviceType.device_os = "android";
            deviceType.device_type = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel();
            deviceType.device_os_version = SystemUtil.getSystemVersion();
            deviceType.device_api_version = "1.0" + ".0";
            deviceType.device_app_version = DeviceUtils.getVersionName(JRApplication.Companion.getInstance());
            Gson gson = new Gson();
            String deviceTypes = gson.toJson(deviceType);


            Log.e("info", "88签名值" + mySign);
            // header replaces any value of the same name the caller set, and method is given the
            // current body so a rewritten POST body is kept.
            request = request.newBuilder()
                    .header("time", currentsTime)
                    .header("nocer", myNonce)
                    .header("sign", mySign)
                    .header("devInfo", deviceTypes)
                    .header("token", UserUtils.Companion.getToken(JRApplication.Companion.getInstance()))
                    .header("mac", DeviceMacUtils.getMacAddress(JRApplication.Companion.getInstance()))
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(request);

        }else {
            // Same flow as the branch above, but the stored offset is used directly and no fetch
            // is started.
            Long currentSeconds = System.currentTimeMillis() - mTime;
            currentsTime = currentSeconds.toString();
            String noce = "";
            String getNoce = getRandomString(32);
            String getMac = DeviceMacUtils.getMacAddress(JRApplication.Companion.getInstance());
            String myNonce = "";

            noce = currentsTime + getMac;
            myNonce = noce + getNoce;
            Request request = chain.request();
            try {
                if (METHOD_GET.equals(request.method())) {
                    SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
                    //返回所请求资源的网址
                    HttpUrl httpUrl = request.url();
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                    urlBuilder.addQueryParameter("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                    Set<String> keys = httpUrl.queryParameterNames();
                    if (keys != null && !keys.isEmpty()) {
                        for (String key : keys) {
                            parameters.put(key, httpUrl.queryParameter(key));
                        }

                        if (!parameters.containsKey("city_id")) {
                            parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                            String urlString = "";
                            urlString = httpUrl.toString();
                            int index = urlString.indexOf("?");
                            if (index > 0) {
                                urlString = urlString.substring(0, index);
                            }
                            String param = getUrlParamsByMap(parameters);
                            urlString = urlString + "?" + param;
                            request = request.newBuilder().url(urlString).build();

                        }
                    } else {
                        String urlString = "";
                        urlString = httpUrl.toString();
                        int index = urlString.indexOf("?");
                        if (index > 0) {
                            urlString = urlString.substring(0, index);
                        }
                        parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                        String param = getUrlParamsByMap(parameters);
                        urlString = urlString + "?" + param;
                        request = request.newBuilder().url(urlString).build();
                    }
                    mySign = createSingle(parameters, currentsTime, myNonce);

                } else if (METHOD_POST.equals(request.method())) {

                    SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
                    //判断请求是否为空
                    RequestBody requestBody = request.body();
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    String json = buffer.readUtf8();
                    if (!json.isEmpty() && json != null) {
                        //Json转Map
                        Map<String, Object> result = new Gson().fromJson(json, HashMap.class);
                        if (!result.isEmpty() && result != null) {
                            for (Map.Entry entry : result.entrySet()) {
                                parameters.put(entry.getKey(), normalizeNumber(entry.getValue()));

                            }
                            Log.e("info","数组长度"+result.size());

                            if (!parameters.containsKey("city_id")) {
                                parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                                String addCityId = new Gson().toJson(parameters);
                                request = request.newBuilder()
                                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addCityId))
                                        .build();

                            }
                        } else {
                            if (!parameters.containsKey("city_id")) {
                                parameters.put("city_id", UserUtils.Companion.getCityId(JRApplication.Companion.getInstance()));
                                String addCityId = new Gson().toJson(parameters);
                                request = request.newBuilder()
                                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addCityId))
                                        .build();

                            }

                        }
                    }
                    mySign = createSingle(parameters, currentsTime, myNonce);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throw new IOException(throwable);
            }


            DeviceType deviceType = new DeviceType();
            deviceType.device_os = "android";
            deviceType.device_type = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel();
            deviceType.device_os_version = SystemUtil.getSystemVersion();
            deviceType.device_api_version = "1.0" + ".0";
            deviceType.device_app_version = DeviceUtils.getVersionName(JRApplication.Companion.getInstance());
            Gson gson = new Gson();
            String deviceTypes = gson.toJson(deviceType);


            Log.e("info", "88签名值" + mySign);
            request = request.newBuilder()
                    .header("time", currentsTime)
                    .header("nocer", myNonce)
                    .header("sign", mySign)
                    .header("devInfo", deviceTypes)
                    .header("token", UserUtils.Companion.getToken(JRApplication.Companion.getInstance()))
                    .header("mac", DeviceMacUtils.getMacAddress(JRApplication.Companion.getInstance()))
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(request);


        }
    }





    /**
     * 获取网络时间
     */
    private void getServiceTime() {
        // Runs on a new thread so the network call never blocks intercept; any failure is printed
        // and leaves NetTime unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ServerUrl.of("http://www.ntsc.ac.cn"));//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    long ld;
                    try {
                        uc.connect(); //发出连接
                        // getDate returns the response's Date header in milliseconds since the
                        // epoch, and HTTP dates carry whole seconds only.
                        ld = uc.getDate();
                    } finally {
                        // Disconnects even when connect throws, releasing the connection.
                        if (uc instanceof HttpURLConnection) ((HttpURLConnection) uc).disconnect();
                    }
                    Date date = new Date(ld);
                    long mServerTime = date.getTime();
                    // Stores local minus server time; for example, local 1,000,500 ms and server
                    // 1,000,000 ms saves 500, which intercept subtracts from later local times.
                    long mTime = System.currentTimeMillis() - mServerTime;
                    SPUtils.Companion.setLongPreference(JRApplication.Companion.getInstance(), "JuRenApp", "NetTime", mTime);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Draws each character from the 62-character alphabet with SecureRandom; nextInt(62) yields 0
     * to 61, matching the alphabet's indices, and a length of 0 gives an empty string.
     */
    public String getRandomString(int length) {
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 签名算法
     *
     * @param characterEncoding 编码格式
     * @param parameters        请求参数
     * @return
     */
    @SuppressWarnings("unchecked")
    public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters, String noce, String myTime) {
        // Builds k=v& pairs in the map's sorted order, skipping null and empty-string values, then
        // drops the final '&'. The hash input is nonce, then time, then the pairs and the constant
        // suffix, and the MD5 is upper-cased. createSingle puts time before nonce, skips only
        // nulls and does not upper-case, so the two give different results for the same data.
        StringBuffer sb = new StringBuffer();
        StringBuffer savesb = new StringBuffer();
        Set es = parameters.entrySet();//所有参与传参的参数按照accsii排序（升序）
        Iterator it = es.iterator();
        // 遍历sb返回的字符串
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v)) {
                sb.append(k + "=" + v + "&");
                savesb.append(k + "=" + v + "&");
            }
        }
        // 去掉末尾的 "&"
        String savestringSignTemp = savesb.toString().substring(0, savesb.length() - 1);
        String sign = MD5Utils.md5(noce + myTime + savestringSignTemp + "SIGN_KEY_PLACEHOLDER").toUpperCase();
        return sign;
    }

    /**
     * 签名算法
     *
     * @return
     */
    public String createSingle(Map<Object, Object> parameters, String timeString, String noce) {
        StringBuffer signStr = new StringBuffer();
        Set<Map.Entry<Object, Object>> entrys = parameters.entrySet();
        List<Map.Entry<Object, Object>> paramList = null;
        paramList = new ArrayList<Map.Entry<Object, Object>>(entrys);
        // Sorts by key string even when given a TreeMap, so a HashMap passed by another caller is
        // signed in the same order.
        Collections.sort(paramList, new Comparator<Map.Entry<Object, Object>>() {
            @Override
            public int compare(Map.Entry<Object, Object> o1, Map.Entry<Object, Object> o2) {
                return o1.getKey().toString().compareTo(o2.getKey().toString());
            }
        });
        for (Map.Entry<Object, Object> param : paramList) {
            // Null values are left out but empty strings are kept, so {a=1, b=null, c=''} gives
            // a=1&c=.
            if (param.getValue() == null) {
                continue;
            }
            signStr.append(param.getKey().toString() + "=" + param.getValue().toString() + "&");
        }
        // Removes the trailing '&'; an empty map gives an empty string instead of failing.
        String singStr = signStr.length() > 0 ? signStr.toString().substring(0, signStr.length() - 1) : "";
        Log.e("info", "时间" + timeString);
        Log.e("info", "唯一字段" + noce);
        Log.e("info", "签名方式" + MD5Utils.md5(timeString + noce + singStr.toString() + "SIGN_KEY_PLACEHOLDER").toUpperCase());
        // The hash input is time, nonce, pairs and then the constant suffix; the returned MD5 is
        // not passed through toUpperCase, unlike the logged value above.
        return MD5Utils.md5(timeString + noce + singStr.toString() + "SIGN_KEY_PLACEHOLDER");
    }

    /**
     * map传值
     *
     * @param parameters
     * @return
     */
    public static String getUrlParamsByMap(Map<Object, Object> parameters) {
        // A null map gives an empty string, and so does an empty map, since there is then no
        // trailing '&' to strip.
        if (parameters == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            // Keys go in unencoded and values are URL-encoded as UTF-8, in the map's own order;
            // for example, {city_id=12, q=a b} gives city_id=12&q=a+b, and a null value becomes
            // the text null.
            sb.append(entry.getKey().toString() + "=" + encodeValue(entry.getValue()));
            sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static String encodeValue(Object value) {
        try {
            // Every Java platform must support UTF-8, so the catch only turns the checked
            // exception into an unchecked one.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whole doubles become Long, so 3.0 becomes 3, while 2.5, strings and nested values pass
     * through; -0.0 also compares equal to its cast and becomes 0.
     */
    private static Object normalizeNumber(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == (long) d) {
                return (long) d;
            }
        }
        return value;
    }

    //手机硬件信息
    class DeviceType {

        /**
         * Field names become the JSON keys of devInfo as Gson writes them.
         */
        public String device_os;
        public String device_api_version;
        public String device_type;
        public String device_os_version;
        public String device_app_version;

        /**
         * intercept never sets these three, so they stay null and Gson leaves them out of devInfo
         * by default.
         */
        public String sign;
        public String time;
        public String nocer;
    }
}
