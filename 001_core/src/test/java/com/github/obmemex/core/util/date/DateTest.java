/*
 * Tests DateRange periods. A range is typed 'M', 'W', 'Y', 'D' or 'R'. dq is the current period,
 * tq is the same period one year earlier, and sq is the period just before. Tests also cover the
 * DateTimeUtil views and DateBetween's day and whole-month counts.
 */
package com.github.obmemex.core.util.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.jupiter.api.Test;

class DateTest {

    private static String span(DateTimeUtil range) {
        return range.getStartDate() + "/" + range.getEndDate();
    }

    @Test
    void naturalMonthComparesWithYearAgoAndPreviousMonth() {
        // 31 March is the last day of its month, so dq covers all of March.
        DateRange range = new DateRange('M', LocalDate.of(2024, 3, 31), false);
        assertEquals("2024-03-01/2024-03-31", span(range.dq()));
        assertEquals("2023-03-01/2023-03-31", span(range.tq()));
        // 2024 is a leap year, so the previous month ends on the 29th.
        assertEquals("2024-02-01/2024-02-29", span(range.sq()));
        assertEquals("2024-03-01 00:00:00", range.dq().startDateTime());
        assertEquals("2024-03-31 23:59:59", range.dq().endDateTime());
    }

    @Test
    void naturalWeekAndYearAlign() {
        DateRange week = new DateRange('W', LocalDate.of(2024, 5, 15), true);
        // 15 May 2024 is a Wednesday, so the week runs Monday 13 to Sunday 19.
        assertEquals("2024-05-13/2024-05-19", span(week.dq()));
        assertEquals("2024-05-06/2024-05-12", span(week.sq()));
        // tq shifts the dates back a year without moving them to a Monday: 2023-05-13 is a
        // Saturday.
        assertEquals("2023-05-13/2023-05-19", span(week.tq()));

        // A string range spanning exactly one calendar year is typed 'Y'. For a year, tq and sq
        // are both the previous year.
        DateRange year = new DateRange("2023-01-01 00:00:00", "2023-12-31 23:59:59");
        assertEquals('Y', year.getType());
        assertEquals("2022-01-01/2022-12-31", span(year.tq()));
        assertEquals("2022-01-01/2022-12-31", span(year.sq()));
    }

    @Test
    void otherRangesShiftByDays() {
        // This 'D' range is 10 days long, 20–29 February. sq is the 10 days just before it, 10–19
        // February.
        DateRange range = new DateRange('D', "2024-02-20", "2024-02-29");
        assertEquals("2024-02-10/2024-02-19", span(range.sq()));
        // 2023 has no 29 February, so tq ends on the 28th.
        assertEquals("2023-02-20/2023-02-28", span(range.tq()));
        DateTimeUtil day = new DateTimeUtil(LocalDateTime.of(2024, 2, 20, 8, 0), LocalDateTime.of(2024, 2, 20, 9, 0));
        assertEquals('D', day.dateType());
        // For a one-day range, hb gives the day before.
        assertEquals("2024-02-19/2024-02-19", span(day.hb()));
        assertEquals('R', new DateRange(LocalDateTime.of(2024, 2, 20, 0, 0), LocalDateTime.of(2024, 3, 2, 0, 0)).getType());
        // hbOfRecently(14) gives the 14 days ending the day before the start: 5–19 February.
        assertEquals("2024-02-05/2024-02-19", span(new DateTimeUtil(LocalDate.of(2024, 2, 20), LocalDate.of(2024, 2, 29),
                LocalTime.MIN, LocalTime.MAX).hbOfRecently(14)));
    }

    @Test
    void rangeNotEndingOnTheGivenDayIsLeftEmpty() {
        // 15 March is not the end of a month, so dq is null.
        assertNull(new DateRange('M', LocalDate.of(2024, 3, 15), false).dq());
        // 19 May 2024 is a Sunday. dq spans two weeks, 6–19 May, with the given start and end
        // times.
        DateRange offset = new DateRange('W', "1", "1", "0", "0", "08:00:00", "18:00:00", LocalDate.of(2024, 5, 19), false);
        assertEquals("2024-05-06 08:00:00", offset.dq().startDateTime());
        assertEquals("2024-05-19 18:00:00", offset.dq().endDateTime());
    }

    @Test
    void dateBetweenCountsDaysAndWholeMonths() {
        DateBetween between = new DateBetween(LocalDate.of(2024, 1, 31), LocalDate.of(2024, 3, 30));
        // 31 Jan to 29 Feb is 29 days, plus 30 more to 30 Mar, gives 59.
        assertEquals(59, between.betweenDay());
        // 30 March falls before 31 March, so only one whole month has passed.
        assertEquals(1, between.betweenMonth());
    }
}
