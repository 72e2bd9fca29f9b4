/*
 * Builds coloured text for search results by putting a ForegroundColorSpan, whose colour comes
 * from the resource id color, over keyword matches.
 */
package com.braviro.BraviRoApp.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordTextUtils {

    public static CharSequence matcherSearchText(Context context, int color, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Only the first case-sensitive occurrence is coloured: text "abcab" with keyword "ab"
        // gets a span over 0 to 2. An empty keyword matches at 0 and gives an empty span.
        int i = text.indexOf(keyword);
        if (i != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
            builder.setSpan(foregroundColorSpan, i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 多重关键词匹配
     */
    public static SpannableString matcherSearchTitle(Context context, int color, String text, String
            keyWord) {

        String lowerText = text.toLowerCase();

        keyWord = keyWord.toLowerCase();

        // The lowercased keyword is compiled as a regular expression, so characters such as "." or
        // "*" act as regex syntax rather than literal text.
        Pattern pattern = Pattern.compile(keyWord);

        Matcher matcher = pattern.matcher(lowerText);

        SpannableString spannableString = new SpannableString(text);

        // Every match is coloured. Matching runs on the lowercased text but the spans go on the
        // original, so "Foo bar FOO" with "foo" colours 0 to 3 and 8 to 11.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor
                    (color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
