// Stand-in for haibin CalendarView's Calendar bean (library not served): one day (1-based month) with its scheme marks.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.List;

public class Calendar {
    private int year, month, day, schemeColor;
    private String scheme;
    private boolean currentDay, currentMonth;
    private List<Scheme> schemes;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public boolean isCurrentDay() { return currentDay; }

    public boolean isCurrentMonth() { return currentMonth; }

    void setCurrent(boolean currentDay, boolean currentMonth) {
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public void addScheme(Scheme s) {
        if (schemes == null) schemes = new ArrayList<>();
        schemes.add(s);
    }

    public void addScheme(int schemeColor, String scheme) {
        Scheme s = new Scheme();
        s.schemeColor = schemeColor;
        s.scheme = scheme;
        addScheme(s);
    }

    boolean hasScheme() {
        return (schemes != null && !schemes.isEmpty()) || (scheme != null && !scheme.isEmpty());
    }

    void copySchemes(Calendar from) {
        scheme = from == null ? null : from.scheme;
        schemeColor = from == null ? 0 : from.schemeColor;
        schemes = from == null ? null : from.schemes;
    }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Lunar day text, e.g. 初五; on the first day of a lunar month the month name, e.g. 正月. */
    public String getLunar() {
        // Computed on each call with android.icu's ChineseCalendar, which needs API level 24; in
        // the library the lunar text is filled in when the month's days are laid out.
        ChineseCalendar c = new ChineseCalendar();
        c.setTimeInMillis(getTimeInMillis());
        int d = c.get(ChineseCalendar.DAY_OF_MONTH), m = c.get(ChineseCalendar.MONTH);
        String n = "一二三四五六七八九十";
        if (d == 1) return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + (m == 0 ? "正" : m == 10 ? "冬" : m == 11 ? "腊" : n.substring(m, m + 1)) + "月";
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        return (d < 10 ? "初" : d < 20 ? "十" : "廿") + n.charAt(d % 10 - 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day); }

    public static final class Scheme {
        int schemeColor;
        String scheme;
    }
}
