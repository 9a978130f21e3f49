package com.synetix.sgps.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Labels an assignment's submission date (yyyy-MM-dd) against today: "EXPIRED  : " when it has
 * passed, "IMPORTANT : NEED TO SUBMIT TODAY " or "IMPORTANT : NEED TO SUBMIT TOMORROW ", and
 * otherwise "LAST DATE : " with the date as dd-MM-yyyy. The callers compare the first three
 * exactly, spaces included. Text that is not a date is returned as it is.
 */
public class DateChecker {

    public String check(String submitDate) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date submit;
        try {
            submit = dayFormat.parse(submitDate);
        } catch (ParseException e) {
            return submitDate;
        }

        // Compared as yyyy-MM-dd text, so the time of day plays no part.
        String submitDay = dayFormat.format(submit);
        String today = dayFormat.format(new Date());
        String tomorrow = dayFormat.format(new DateAndTime().getTomorrowDate());

        if (submitDay.compareTo(today) < 0) {
            return "EXPIRED  : ";
        } else if (submitDay.equals(today)) {
            return "IMPORTANT : NEED TO SUBMIT TODAY ";
        } else if (submitDay.equals(tomorrow)) {
            return "IMPORTANT : NEED TO SUBMIT TOMORROW ";
        }
        return "LAST DATE : " + new DateAndTime().dateToString(submit);
    }
}
