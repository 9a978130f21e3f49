package com.synetix.sgps.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * English day names in upper case: of a date, or of a day number counted as Calendar.DAY_OF_WEEK
 * does ("1" = SUNDAY, "2" = MONDAY ... "7" = SATURDAY).
 */
public class DayInWeek {

    public String getDay(Date date) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date).toUpperCase(Locale.ENGLISH);
    }

    public String days(String dayNumber) {
        switch (dayNumber) {
            case "1":
                return "SUNDAY";
            case "2":
                return "MONDAY";
            case "3":
                return "TUESDAY";
            case "4":
                return "WEDNESDAY";
            case "5":
                return "THURSDAY";
            case "6":
                return "FRIDAY";
            case "7":
                return "SATURDAY";
            default:
                return "";
        }
    }
}
