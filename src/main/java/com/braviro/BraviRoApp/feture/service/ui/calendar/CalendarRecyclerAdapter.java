/*
 * Feeds a RecyclerView whose rows are whole weeks, Monday to Sunday, each bound into a layout of
 * seven day cells. setCurrentTime must run first: it builds mData around a given instant, with 100
 * future weeks placed ahead of the current week and past weeks after it, back to a fixed start day
 * set on a separate Calendar. setmHasDateMap and setCourseNums then refresh the per-day data flags
 * and the lesson counts drawn under each date. A tap on a cell selects that weekday in every week
 * through setSelectInfo and then reports the tapped DayInfo to the OnItemSelectListener.
 */
package com.braviro.BraviRoApp.feture.service.ui.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.feture.service.ui.ServiceCalenderData;
import com.braviro.BraviRoApp.utils.date.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Weeks in display order: index 0 is the farthest future week, the current week sits at index
     * 100, and older weeks follow; null until setCurrentTime runs.
     */
    private List<WeekInfo> mData;
    /**
     * Dates that have data, keyed by the yyyy-MM-dd text of DayInfo.getDateStr; only the keys are
     * read, the values are ignored.
     */
    private Map<String, String> mHasDateMap = new HashMap<>();
    /**
     * Per-date lesson counts, replaced by reference in setCourseNums and scanned in full for every
     * bound cell.
     */
    private List<ServiceCalenderData> mCourseNums = new ArrayList<>();
    /**
     * Day the user last picked; the click handler compares it by identity, so tapping the same
     * object again is ignored.
     */
    public DayInfo mCurrentSelectDayInfo = null;
    /**
     * The day whose time equals the instant passed to setCurrentTime.
     */
    private DayInfo mCurrentDayInfo = null;
    private OnItemSelectListener mOnItemSelectListener;
    public static final String DAY_MON = "Mon";
    public static final String DAY_TUE = "Tue";
    public static final String DAY_WED = "Wed";
    public static final String DAY_THU = "Thu";
    public static final String DAY_FRI = "Fri";
    public static final String DAY_SAT = "Sat";
    public static final String DAY_SUN = "Sun";
    /**
     * Weekday labels, Monday first; the field is static yet reassigned by every constructor call.
     */
    public static String[] DAY_OF_WEEK;
    /**
     * Formats the day of month without padding, so the 5th becomes 5, in Asia/Shanghai time.
     */
    private SimpleDateFormat mDataFormat;
    /**
     * Used by setCurrentTime to find the weekday of its instant in Asia/Shanghai time.
     */
    private Calendar mCalendar;

    public CalendarRecyclerAdapter(Context context, OnItemSelectListener onItemSelectListener) {
        mContext = context;
        DAY_OF_WEEK = new String[]{DAY_MON, DAY_TUE, DAY_WED, DAY_THU, DAY_FRI,
                DAY_SAT, DAY_SUN};
        mDataFormat = new SimpleDateFormat("d");
        mDataFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * Copies the entries rather than keeping the caller's map, then re-marks every day in mData as
     * valid or not; it walks mData, so setCurrentTime must have run first.
     */
    public void setmHasDateMap(Map<String, String> map){
        mHasDateMap.clear();
        mHasDateMap.putAll(map);
        for(WeekInfo weekInfo : mData){
            for(DayInfo dayInfo : weekInfo.getmDayInfos()){
                if(mHasDateMap.containsKey(dayInfo.getDateStr())){
                    dayInfo.setDataValid(true);
                }else{
                    dayInfo.setDataValid(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear on the next bind.
     */
    public void setCourseNums(List<ServiceCalenderData> courseNums) {
        mCourseNums = courseNums;
        notifyDataSetChanged();
    }

    /**
     * Selection goes by weekday text, not by date: picking a Tuesday marks the Tuesday of every
     * week selected and clears every other day, so the highlight sits in the same column of each
     * week row.
     */
    public void setSelectInfo(DayInfo dayInfo){
        for(WeekInfo weekInfo : mData){
            for(DayInfo childDayInfo : weekInfo.getmDayInfos()){
                String weekDayStr = DateUtils.getWeekOfDate(new Date(dayInfo.getTime()));
                String weekChildStr = DateUtils.getWeekOfDate(new Date(childDayInfo.getTime()));

                if(weekDayStr.equals(weekChildStr)){
                    childDayInfo.setSelect(true);
                }else{
                    childDayInfo.setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WeekViewHolder2 weekViewHolder2 = new WeekViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.item_week_layout, parent, false));
        return weekViewHolder2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WeekViewHolder2 weekViewHolder2 = (WeekViewHolder2) holder;
        WeekInfo weekInfo = mData.get(position);
        List<DayInfo> items = weekInfo.getmDayInfos();
        // Runs over the seven cells, so every week list must hold at least seven days;
        // setCurrentTime builds exactly seven per week.
        for (int index = 0; index < weekViewHolder2.itemWeekNumViews.size(); index++) {
            DayInfo item = items.get(index);
            View itemFrameLayout = weekViewHolder2.itemFrameLayouts.get(index);
            TextView itemWeekNumView = weekViewHolder2.itemWeekNumViews.get(index);
            TextView itemDayNumView = weekViewHolder2.itemDayNumViews.get(index);
            TextView itemClassCountView = weekViewHolder2.itemClassCountViews.get(index);

            // A cell shows 今天 only when DateUtils reports its date as today and its weekday text
            // matches today's; otherwise it shows its weekday text.
            String thisDayOfWeek = DateUtils.getWeekOfDate(new Date(System.currentTimeMillis()));
            String curTime = DateUtils.getWeekOfDate(new Date(item.getTime()));
            if ((DateUtils.isCurrentDay(new Date(item.getTime()))
                    && thisDayOfWeek.equals(curTime))) {
                itemWeekNumView.setText("今天");
            } else {
                String weekNum = DateUtils.getWeekOfDate(new Date(item.getTime()));
                itemWeekNumView.setText(weekNum);
            }

            itemDayNumView.setText(weekInfo.getmDayInfos().get(index).getTitle());

            // Stays empty unless a ServiceCalenderData entry has the same yyyy-MM-dd date; with
            // duplicates the last match wins, and a num of 3 gives 3节课.
            String courseNum = "";
            for (ServiceCalenderData data : mCourseNums) {
                final String date = item.getDateStr();
                final String serverDay = data.getDate();
                final String count = data.getNum();
                if (date.equals(serverDay)) {
                    courseNum = count + "节课";
                }
            }
            itemClassCountView.setText(courseNum);
            // INVISIBLE rather than GONE keeps the label's space, and both branches are set
            // because a recycled holder would otherwise keep the previous week's state.
            if (courseNum.isEmpty()) {
                itemClassCountView.setVisibility(View.INVISIBLE);
            } else {
                itemClassCountView.setVisibility(View.VISIBLE);
            }

            // Re-tapping the current selection does nothing; otherwise setSelectInfo marks that
            // weekday in all weeks and redraws before the listener, which must not be null, is
            // told.
            itemFrameLayout.setOnClickListener(v -> {
                if (mCurrentSelectDayInfo == item) {
                    return;
                }
                mCurrentSelectDayInfo = item;
                setSelectInfo(mCurrentSelectDayInfo);
                mOnItemSelectListener.onItemSelect(item);
            });

            // Every cell gets its background and text colours set in each state because recycled
            // holders carry the previous row's styling; selected cells take bg_15a264_5dp with
            // white text, the others bg_f4f4f4_5dp with color_333333 and color_999999 text.
            if (mCurrentDayInfo == item) {
                if (mCurrentDayInfo.isSelect) {
                    itemFrameLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_15a264_5dp));
                    itemWeekNumView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    itemDayNumView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    itemClassCountView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_4dffffff_5dp));
                    itemClassCountView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    itemFrameLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_5dp));
                    itemWeekNumView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    itemDayNumView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    itemClassCountView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ffffff_5dp));
                    itemClassCountView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
            } else {
                if (item.isSelect) {
                    itemFrameLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_15a264_5dp));
                    itemWeekNumView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    itemDayNumView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    itemClassCountView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_4dffffff_5dp));
                    itemClassCountView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    itemFrameLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f4f4_5dp));
                    itemWeekNumView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    itemDayNumView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    itemClassCountView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ffffff_5dp));
                    itemClassCountView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setCurrentTime creates mData.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Rebuilds mData from scratch around dateTime and replaces the date map the way setmHasDateMap
     * does; mCurrentSelectDayInfo is filled only while null, so on later calls it keeps the
     * DayInfo from the earlier list.
     */
    public void setCurrentTime(Map<String, String> dates, long dateTime) {
        mHasDateMap.clear();
        mHasDateMap.putAll(dates);
        mData = new ArrayList<>();

        // One day in milliseconds; days are stepped by this fixed length from dateTime, so every
        // DayInfo keeps dateTime's time of day.
        long CommonDateTime = 86400000;

        mCalendar.setTime(new Date(dateTime));
        // Calendar numbers weekdays from Sunday as 1 through Saturday as 7.
        int weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
        Log.e("dayINfo", "dayofweek " + weekDay);
        int nextDayNum = 0;
        // nextDayNum counts the days after dateTime up to and including Sunday: Wednesday (4)
        // gives 7 - 4 + 1 = 4, Saturday gives 1 and Sunday gives 0, so each week runs Monday to
        // Sunday.
        if (weekDay != Calendar.SUNDAY) {
            nextDayNum = 7 - weekDay + 1;
        }
        List<DayInfo> dayInfos = new ArrayList<>();

        Log.e("dayINfo", "currentTime " + dateTime);
        long time = dateTime;
        // Walks back from dateTime to Monday; on a Wednesday, 7 - 4 = 3 passes make Wednesday,
        // Tuesday and Monday.
        for (int i = 0; i < (7 - nextDayNum); i++) {
            DayInfo dayInfo = new DayInfo();
            dayInfo.setTime(time);
            dayInfo.setTitle(mDataFormat.format(new Date(time)));
            if(mHasDateMap.containsKey(dayInfo.getDateStr())){
                dayInfo.setDataValid(true);
            }
            // Inserting at the front turns the backward walk into Monday-first order.
            dayInfos.add(0, dayInfo);
            // Only the first pass, at dateTime itself, matches.
            if (dayInfo.getTime() == dateTime) {
                if(mCurrentSelectDayInfo == null){
                    mCurrentSelectDayInfo = dayInfo;
                }
                mCurrentDayInfo = dayInfo;
                // mData is still empty at this point, so this call only requests a redraw; the
                // next line is what marks this day selected.
                setSelectInfo(mCurrentDayInfo);
                dayInfo.setSelect(true);
            }
            Log.e("dayINfo", "-----time " + dayInfo.getTime());
            time -= CommonDateTime;
        }

        time = dateTime;
        // Adds the rest of the week after dateTime, Thursday to Sunday in the Wednesday example.
        for (int i = 0; i < nextDayNum; i++) {
            time += CommonDateTime;
            DayInfo dayInfo = new DayInfo();
            dayInfo.setTime(time);
            if(mHasDateMap.containsKey(dayInfo.getDateStr())){
                dayInfo.setDataValid(true);
            }
            dayInfo.setTitle(mDataFormat.format(new Date(time)));
            dayInfos.add(dayInfo);
        }

        // The current week is stored first; the future weeks are then pushed in front of it and
        // the past weeks appended after it.
        WeekInfo weekInfo = new WeekInfo();
        weekInfo.setmDayInfos(dayInfos);
        mData.add(weekInfo);

        for (DayInfo dayInfo : dayInfos) {
            Log.e("------", "time " + dayInfo.getTime() + " date " + dayInfo.title);
        }

        List<DayInfo> weekList = new ArrayList<>();
        // Starts on the Monday after this week's Sunday, which lies nextDayNum days after
        // dateTime.
        time = dateTime + (nextDayNum + 1) * CommonDateTime;
        // The loop makes 701 days but stores a week only when a full one is waiting, at passes 7,
        // 14 up to 700, so 100 future weeks are kept and the last single day is dropped.
        for (int sum = 0; sum <= 100 * 7; sum++) {
            DayInfo item = new DayInfo();
            item.setTime(time);
            if(mHasDateMap.containsKey(item.getDateStr())){
                item.setDataValid(true);
            }
            item.setTitle(mDataFormat.format(new Date(time)));
            if (weekList.size() == 7) {
                WeekInfo weekInfo2 = new WeekInfo();
                weekInfo2.setmDayInfos(weekList);
                // Each new week goes to the front, so the farthest week ends at index 0 and the
                // current week at index 100.
                mData.add(0, weekInfo2);
                weekList = new ArrayList<>();
            }
            weekList.add(item);
            time += CommonDateTime;
        }


        // Starts from the Sunday before this week's Monday; on a Wednesday that is 7 - 4 = 3 days
        // back.
        time = dateTime - (7 - nextDayNum) * CommonDateTime;
        weekList = new ArrayList<>();
        // Only year, month and day are set, so this calendar keeps the current time of day, and
        // the difference below counts whole days from that start day.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Log.e("currentTime", "currentTime " + dateTime);
        // Integer division drops any partial day.
        long sum2 = (dateTime - calendar.getTimeInMillis()) / CommonDateTime;
        Log.e("currentTime", "dayDiff " + sum2);
        long end = sum2;
        // Rounds the day count up to a multiple of seven, so 10 becomes 10 + (7 - 3) = 14; a
        // multiple of seven is left as it is.
        if (sum2 % 7 != 0) {
            end = sum2 + (7 - sum2 % 7);
            Log.e("currentTime", "dayDiff " + end);
        }
        // With end a multiple of seven, full weeks are stored at passes 7, 14 up to end, giving
        // end / 7 past weeks (2 for an end of 14), and the final single day is dropped.
        for (int sum = 0; sum <= end; sum++) {
            DayInfo item = new DayInfo();
            item.setTime(time);

            item.setTitle(mDataFormat.format(new Date(time)));
            if(mHasDateMap.containsKey(item.getDateStr())){
                item.setDataValid(true);
            }
            if (weekList.size() == 7) {
                WeekInfo weekInfo2 = new WeekInfo();
                weekInfo2.setmDayInfos(weekList);
                // Appended, so older weeks sit at higher indexes after the current week.
                mData.add(weekInfo2);
                weekList = new ArrayList<>();
            }
            // Inserting at the front keeps each week Monday first while time walks backward.
            weekList.add(0, item);
            time -= CommonDateTime;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the first day, the Monday, of the week at index, or the current time when mData is
     * null, the index is past its end or the week is empty.
     */
    public long getCurrIndexTime(int index) {
        if (mData != null && mData.size() > index) {
            List<DayInfo> dayInfos = mData.get(index).getmDayInfos();
            if (dayInfos != null && !dayInfos.isEmpty()) {
                return dayInfos.get(0).getTime();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * One row of the list: the days of one week, Monday first, held by reference.
     */
    public static class WeekInfo {

        public List<DayInfo> getmDayInfos() {
            return mDayInfos;
        }

        public void setmDayInfos(List<DayInfo> mDayInfos) {
            this.mDayInfos = mDayInfos;
        }

        private List<DayInfo> mDayInfos;


    }

    /**
     * One calendar cell: an instant, its day-of-month title, and the selected and has-data flags.
     */
    public static class DayInfo {
        /**
         * Static and shared by every DayInfo; no time zone is set on it, so dates come out in the
         * device's default zone.
         */
        private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        private long time;
        private String title;
        private boolean isSelect = false;
        private boolean isDataValid = false;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setDataValid(boolean valid){
            isDataValid = valid;
        }

        /**
         * Gives the yyyy-MM-dd key matched against the date map and against
         * ServiceCalenderData.getDate.
         */
        public String getDateStr(){
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Holds the seven cells of a week row in four parallel lists filled in column order 01 to 07,
     * so index i in each list belongs to day i of the bound week.
     */
    public class WeekViewHolder2 extends RecyclerView.ViewHolder {
        List<View> itemFrameLayouts = new ArrayList<>();
        List<TextView> itemWeekNumViews = new ArrayList<>();
        List<TextView> itemDayNumViews = new ArrayList<>();
        List<TextView> itemClassCountViews = new ArrayList<>();

        public WeekViewHolder2(View view) {
            super(view);

            itemFrameLayouts.add(view.findViewById(R.id.frameItem_01));
            itemFrameLayouts.add(view.findViewById(R.id.frameItem_02));
            itemFrameLayouts.add(view.findViewById(R.id.frameItem_03));
            itemFrameLayouts.add(view.findViewById(R.id.frameItem_04));
            itemFrameLayouts.add(view.findViewById(R.id.frameItem_05));
            itemFrameLayouts.add(view.findViewById(R.id.frameItem_06));
            itemFrameLayouts.add(view.findViewById(R.id.frameItem_07));

            itemWeekNumViews.add(view.findViewById(R.id.week_num_01));
            itemWeekNumViews.add(view.findViewById(R.id.week_num_02));
            itemWeekNumViews.add(view.findViewById(R.id.week_num_03));
            itemWeekNumViews.add(view.findViewById(R.id.week_num_04));
            itemWeekNumViews.add(view.findViewById(R.id.week_num_05));
            itemWeekNumViews.add(view.findViewById(R.id.week_num_06));
            itemWeekNumViews.add(view.findViewById(R.id.week_num_07));

            itemDayNumViews.add(view.findViewById(R.id.day_num_01));
            itemDayNumViews.add(view.findViewById(R.id.day_num_02));
            itemDayNumViews.add(view.findViewById(R.id.day_num_03));
            itemDayNumViews.add(view.findViewById(R.id.day_num_04));
            itemDayNumViews.add(view.findViewById(R.id.day_num_05));
            itemDayNumViews.add(view.findViewById(R.id.day_num_06));
            itemDayNumViews.add(view.findViewById(R.id.day_num_07));

            itemClassCountViews.add(view.findViewById(R.id.class_count_01));
            itemClassCountViews.add(view.findViewById(R.id.class_count_02));
            itemClassCountViews.add(view.findViewById(R.id.class_count_03));
            itemClassCountViews.add(view.findViewById(R.id.class_count_04));
            itemClassCountViews.add(view.findViewById(R.id.class_count_05));
            itemClassCountViews.add(view.findViewById(R.id.class_count_06));
            itemClassCountViews.add(view.findViewById(R.id.class_count_07));
        }


    }

    /**
     * Receives the tapped cell's DayInfo after the selection has been updated.
     */
    public interface OnItemSelectListener {
        void onItemSelect(DayInfo dayInfo);
    }
}
