/*
 * Static helpers that turn raw strings into display text: emptiness and equality checks,
 * byte-size, distance and price formatting, rating labels and star counts, a coloured span, a
 * reflective field lookup, and small list and id lookups. Most formatters first apply the lenient
 * isEmpty check, so null, blank text and the literal text "null" all fall back to a default. After
 * that check, non-numeric input to the Double or Integer parsers throws NumberFormatException
 * unless the method catches it.
 */
package com.braviro.BraviRoApp.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class StringUtils {
    public final static String UTF_8 = "utf-8";

    /**
     * No hashing is done here: the arguments are sorted in natural order, duplicates are dropped
     * by the TreeSet, and what remains is concatenated. For example, ("b","a","b") gives "ab". A
     * null argument makes TreeSet.add throw NullPointerException.
     */
    public static String getMd5String (String ... params) {
        TreeSet<String> treeSet = new TreeSet<>();

        for (String param :
                params) {
            treeSet.add(param);
        }

        Iterator<String> iterator = treeSet.iterator();

        String str = "";

        while (iterator.hasNext()) {
            str+= (String) iterator.next();
        }

        return str;
    }

    /**
     * Throws NumberFormatException for null or non-integer text.
     */
    public static Long getLong(String id){
        return Long.parseLong(id);
    }

    /**
     * 判断字符串是否为null 或全为空格
     *
     * @param s 待校验字符串
     * @return {@code true}: null 或全空格<br> {@code false}: 不为null 且不全空格
     */
    public static boolean isEmpty(String s) {
        // Input is trimmed first, so whitespace-only text counts as empty; the literal "null" in
        // any letter case also counts as empty.
        return s == null || "".equalsIgnoreCase(s.trim()) || "null".equalsIgnoreCase(s.trim());
    }

    /**
     * 判断两字符串是否相等
     *
     * @param strs 可变参数（允许变动的字符串）
     * @return
     */
    public static boolean isEquals(String... strs) {
        // Compares each argument case-insensitively with the first one. Any empty element makes
        // the result false, and with no arguments the loop never runs and the result is true.
        String temp = null;
        for (String str : strs) {
            if (isEmpty(str)) {
                return false;
            }
            if (temp == null) {
                temp = str;
            } else if (!temp.equalsIgnoreCase(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 高亮显示字符串中的特定内容
     */
    public static CharSequence getHighLightText(String content, int color, int start, int end) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Only the outer bounds are clamped: a start below zero becomes 0 and an end past the
        // length becomes the length. For example, ("abc", -2, 10) colours all three characters.
        if (start < 0) {
            start = 0;
        }
        if (end > content.length()) {
            end = content.length();
        }
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 转换文件大小
     *
     * @param fileSize
     * @return B/KB/MB/GB
     */
    public static String formatFileSize(long fileSize) {
        return formatFileSize(fileSize, false);
    }

    /**
     * 转换文件大小
     *
     * @param fileSize
     * @return B/KB/MB/GB
     */
    public static String formatFileSize(long fileSize, boolean isAccurateValue) {
        String fileSizeString = "";

        DecimalFormat dfValue1 = new DecimalFormat("#.00");
        DecimalFormat dfValue2 = new DecimalFormat("#.0");

        // Each band keeps fewer decimals as the size grows, by truncating with integer division
        // before the float divide. For example, 1536 bytes gives 1536*100/1024 = 150, then
        // 150/100.0f = 1.5, shown as "1.5KB". 20000 bytes gives 20000*10/1024 = 195, then /10.0f,
        // shown as "19.5KB".
        if (fileSize < 1024L) {
            fileSizeString = String.valueOf(fileSize) + "B";
        } else if (fileSize < 10 * 1024L) {
            fileSizeString = String.valueOf(fileSize * 100L / 1024L / 100.0f) + "KB";
        } else if (fileSize < 100 * 1024L) {
            fileSizeString = String.valueOf(fileSize * 10L / 1024L / 10.0f) + "KB";
        } else if (fileSize < 1024L * 1024L) {
            fileSizeString = String.valueOf(fileSize / 1024L) + "KB";
        } else if (fileSize < 10 * 1024L * 1024L) {
            // Only the 1–100 MB bands depend on the flag. DecimalFormat pads fixed decimals, so
            // 1572864 bytes shows as "1.50MB" when accurate, and as "1.5MB" from String.valueOf
            // otherwise.
            if (isAccurateValue) {
                fileSizeString = dfValue1.format(fileSize * 100L / 1024L / 1024L / 100.0f) + "MB";
            } else {
                fileSizeString = String.valueOf(fileSize * 100L / 1024L / 1024L / 100.0f) + "MB";
            }
        } else if (fileSize < 100 * 1024L * 1024L) {
            if (isAccurateValue) {
                fileSizeString = dfValue2.format(fileSize * 10L / 1024L / 1024L / 10.0f) + "MB";
            } else {
                fileSizeString = String.valueOf(fileSize * 10L / 1024L / 1024L / 10.0f) + "MB";
            }
        } else if (fileSize < 1024L * 1024L * 1024L) {
            fileSizeString = String.valueOf(fileSize / 1024L / 1024L) + "MB";
        } else {
            // There is no band above GB, so every larger size is shown in GB, truncated to
            // hundredths.
            fileSizeString = String.valueOf(fileSize * 100L / 1024L / 1024L / 1024L / 100.0f) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 去除省市
     * @param str
     * @return
     */
    public static String replaceProvinceAndCity(String str) {
        // Null becomes empty text. The text is cut at the first province character and then at the
        // first city character in what remains, so a province-plus-city address keeps only the
        // province name and a city-only address keeps the city name.
        if (str == null) {
            str = "";
        }
        if (str.contains("省")) {
            str = str.substring(0, str.indexOf("省"));
        }
        if (str.contains("市")) {
            str = str.substring(0, str.indexOf("市"));
        }
        return str;
    }


    /**
     * 匹配评论的文字
     * @param score
     * @return
     */
    public static String getRatingTechnicianStr(String score) {
        // An empty score counts as 0 and so gives the three-star label; a decimal score such as
        // "85.5" throws from Integer.parseInt.
        if (isEmpty(score)){
            return getRatingTechnicianStr(0);
        }
        return getRatingTechnicianStr(Integer.parseInt(score));
    }

    /**
     * Bands: up to 59 is three stars, 60 to 79 is four, and 80 and above is five. For example, 75
     * gives the four-star label.
     */
    public static String getRatingStoreStr(int stars) {
        return stars <= 59 ? "三星门店" : stars <= 79 ? "四星门店" : "五星门店";
    }

    public static String getRatingTechnicianStr(int stars) {
        return stars <= 59 ? "三星管家" : stars <= 79 ? "四星管家" : "五星管家";
    }

    public static int getRatingCount(String score) {
        // Unlike the label method, an empty score returns 1 here instead of the three-star count
        // of 3.
        if (isEmpty(score)) {
            return 1;
        }
        return getRatingCount(Integer.parseInt(score));
    }

    public static int getRatingCount(int score) {
        return score <= 59 ? 3 : score <= 79 ? 4 : 5;
    }

    /**
     * 获取对象的某一属性值并转换成str返回，若不存在或为空则返回"- -"。
     *
     * @param obj       对象
     * @param fieldName 属性名
     * @return String
     */
    public static String getContentWithObj(Object obj, String fieldName) {
        String res = "";
        try {
            // getFields only sees public fields, inherited ones included, so a private field never
            // matches and the result is "- -". A null obj throws here and lands in the catch,
            // which also returns "- -".
            Class cls = obj.getClass();
            Field[] fields = cls.getFields();
            for (Field field : fields) {
                if (field.getName().equals(fieldName)) {
                    Object val = field.get(obj);
                    if (val == null) {
                        val = "";
                    }
                    // A null value, and a value whose text is blank or "null", both end up as "-
                    // -".
                    res = val.toString();

                    if (StringUtils.isEmpty(res)) {
                        return "- -";
                    }

                    return res;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (StringUtils.isEmpty(res)) {
                return "- -";
            }

            return res;
        }
        if (StringUtils.isEmpty(res)) {
            return "- -";
        }

        return res;
    }


    /**
     * 计算距离并添加换算单位
     * @param distance
     * @return
     */
    public static String getDistanceStr(String distance) {
        if (isEmpty(distance)){
            return "";
        }
        // The input is read as metres. Above 1000 it switches to km with two decimals: 1500 gives
        // "1.50km", while exactly 1000 stays "1000m". 12.6 rounds to "13m", and negative values
        // give "0m".
        double distance0 = Double.parseDouble(distance);
        if (distance0 > 1000) {
            DecimalFormat df = new DecimalFormat("#.00");
            distance = df.format(distance0 / 1000) + "km";
        } else if (distance0 >= 0) {
            DecimalFormat df = new DecimalFormat("#");
            distance = df.format(distance0) + "m";
        } else {
            distance = "0m";
        }
        return distance;
    }

    /**
     * 格式化金额，小数点处理。例如：12.0==》12；12.10 ==》12.1
     * @param price
     * @return
     */
    public static String formatPrice(String price) {
        if (isEmpty(price)){
            return "0";
        }
        // Non-numeric text throws NumberFormatException, since nothing here catches it.
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(Double.parseDouble(price));
    }

    /**
     * 返回两位小数的字符串
     * @param price
     * @return
     */
    public static String formatExactPrice(String price) {
        if (isEmpty(price)){
            return "0.00";
        }

        // The result always has two decimals; for example, "3" gives "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(price));
    }

    /**
     * 格式化字符串
     * @param str
     * @return
     */
    public static String formatStr(String str) {
        if (isEmpty(str)){
            //当为空时，显示空白"-"
            return "- -";
        }

        //不含小数点时原样返回
        if (!str.contains(".")){
            // Text without a dot is returned untouched, even if it is not a number.
            return str;
        }

        try {
            if (!isEmpty(str)) {
                DecimalFormat df = new DecimalFormat("0.##");
                str = df.format(Double.parseDouble(str));
            }
        } catch (Exception e) {
            // If parsing fails, the original string is returned unchanged.
            e.printStackTrace();
        }

        return str;
    }


    public static String formatStr(String str,String format,String defaultStr) {
        if (isEmpty(str)){
            return defaultStr;
        }
        try {
            DecimalFormat df = new DecimalFormat(format);
            // On a parse failure, defaultStr is returned as passed in, so the caller's default
            // also serves as the error value.
            defaultStr = df.format(Double.parseDouble(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultStr;
    }

    /**
     * 格式化字符串数字，当为空时为"0"
     * @param str
     * @return
     */
    public static String formatNumber(String str) {
        if (isEmpty(str)){
            return "0";
        }
        return str;
    }

    /**
     * 判断字符串数字是否为0
     * @param str
     * @return
     */
    public static boolean isNumberEmpty(String str) {
        // Null and blank text map to "0" and so count as zero; "0.00" is zero too, while
        // non-numeric text throws.
        return Double.parseDouble(formatNumber(str)) == 0;
    }

    /**
     * 获取文件在列表中的位置索引
     *
     * @param fileUrls
     * @param fileUrl
     * @return
     */
    public static int getFilePosition(List<String> fileUrls, String fileUrl) {
        int index = 0;
        // Returns 0 when the list is null or empty and also when the url is absent, which callers
        // cannot tell apart from a match at the first position.
        if (fileUrls != null && fileUrls.size() > 0) {
            for (int i = 0; i < fileUrls.size(); i++) {
                if (fileUrls.get(i).equals(fileUrl)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 获取参数
     *
     * @param param
     * @return
     */
    public static String getSourceParam(String param) {

        // Exact match against four fixed ids: the first gives "2", the second "3" and the fourth
        // "4". The third id, null, and anything else give "1".
        String[] marketIds = {"104558838", "104559874", "104559408", "163955661"};
        String source = "1";
        if (marketIds[0].equals(param)) {
            source = "2";
        } else if (marketIds[1].equals(param)) {
            source = "3";
        } else if (!marketIds[2].equals(param) && marketIds[3].equals(param)) {
            source = "4";
        }
        return source;
    }
}
