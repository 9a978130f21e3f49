package com.synetix.sgps.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Small date helpers: a date as dd-MM-yyyy text, the current hour of the day (0-23) and the date
 * one day from now.
 */
public class DateAndTime {

    public String dateToString(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    public int getHrs() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public Date getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
