/*
 * Checks that the DateChecker, InitCap and DayInWeek utilities return the exact strings asserted
 * below, including spacing and letter case.
 */
package com.synetix.sgps.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The exact strings the screens compare with. */
public class UtilRulesTest {

    /**
     * Gives the date offset days from today as yyyy-MM-dd, so the expired, today and tomorrow
     * cases hold on any run date.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void dateCheckerLabelsTheSubmissionDay() {
        DateChecker checker = new DateChecker();
        assertEquals("EXPIRED  : ", checker.check(day(-1)));
        assertEquals("IMPORTANT : NEED TO SUBMIT TODAY ", checker.check(day(0)));
        assertEquals("IMPORTANT : NEED TO SUBMIT TOMORROW ", checker.check(day(1)));
        // A far-off date gets "LAST DATE" with its parts reordered, e.g. 2099-01-01 becomes
        // 01-01-2099.
        assertEquals("LAST DATE : 01-01-2099", checker.check("2099-01-01"));
    }

    @Test
    public void initCapTitleCasesEachWord() {
        assertEquals("Null", new InitCap().convert("null"));
        assertEquals("Anita Sharma", new InitCap().convert("ANITA sharma"));
    }

    @Test
    public void dayInWeekCountsFromSunday() throws Exception {
        DayInWeek week = new DayInWeek();
        // Day numbers run 1 = Sunday to 7 = Saturday, as Calendar.DAY_OF_WEEK counts them.
        assertEquals("SUNDAY", week.days("1"));
        assertEquals("MONDAY", week.days("2"));
        assertEquals("SATURDAY", week.days("7"));
        // 2026-12-14 falls on a Monday.
        Date monday = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-14");
        assertEquals("MONDAY", week.getDay(monday));
    }
}
