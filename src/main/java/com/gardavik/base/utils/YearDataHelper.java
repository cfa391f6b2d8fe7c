/*
 * Builds three parallel lists for a date picker from two "yyyy-MM-dd" strings. Index i of the
 * month list and of the day list belong to year i, and each inner month has its own day list.
 */
package com.gardavik.base.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择器的数据: 起止日期 (yyyy-MM-dd) 之间的年、每年的月、每月的日
 */

public class YearDataHelper {

    /**
     * The getters return these lists directly, so changes made by a caller alter the helper's
     * data.
     */
    private final List<Integer> mYearList = new ArrayList<>();
    private final List<List<Integer>> mMonthList = new ArrayList<>();
    private final List<List<List<Integer>>> mDayList = new ArrayList<>();

    public YearDataHelper(String start, String end) {
        int[] s = parse(start);
        int[] e = parse(end);
        // The first year starts at the start month and day, and the last year stops at the end
        // month and day. For start month 11 day 30 of year Y and end month 1 day 2 of Y+1, the
        // days are [[30],[1..31]] and [[1,2]]. If the start year is after the end year, the lists
        // stay empty.
        for (int y = s[0]; y <= e[0]; y++) {
            mYearList.add(y);
            List<Integer> months = new ArrayList<>();
            List<List<Integer>> days = new ArrayList<>();
            int lastMonth = y == e[0] ? e[1] : 12;
            for (int m = y == s[0] ? s[1] : 1; m <= lastMonth; m++) {
                months.add(m);
                List<Integer> monthDays = new ArrayList<>();
                int lastDay = y == e[0] && m == e[1] ? e[2] : getMonthDays(y, m);
                for (int d = y == s[0] && m == s[1] ? s[2] : 1; d <= lastDay; d++) {
                    monthDays.add(d);
                }
                days.add(monthDays);
            }
            mMonthList.add(months);
            mDayList.add(days);
        }
    }

    private static int[] parse(String date) {
        String[] s = date.split("-");
        // Needs three dash-separated integers; anything else throws.
        return new int[]{Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])};
    }

    private static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets leftover time fields, and month - 1 converts to Calendar's zero-based
        // months. getActualMaximum gives 29 for February in leap years.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public List<Integer> getYearList() {
        return mYearList;
    }

    public List<List<Integer>> getMonthList() {
        return mMonthList;
    }

    public List<List<List<Integer>>> getDayList() {
        return mDayList;
    }
}
