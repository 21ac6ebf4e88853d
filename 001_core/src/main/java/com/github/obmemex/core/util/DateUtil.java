/*
 * Formats, parses and moves java.time dates and converts to and from java.util.Date, with fixed
 * patterns for date-time and date strings. Conversions through Date use the system default zone,
 * so their results depend on the host's zone. getTimeDes turns milliseconds into a day, hour,
 * minute and second text.
 */
package com.github.obmemex.core.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

public class DateUtil {
    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every caller.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static String dateFormat() {
        return dateFormat(LocalDateTime.now());
    }

    public static String dateFormat(LocalDateTime localDateTime) {
        return localDateTime.format(DATE_TIME);
    }

    /**
     * Throws DateTimeParseException when the text doesn't match yyyy-MM-dd HH:mm:ss exactly, for
     * example when the seconds are missing.
     */
    public static LocalDateTime getLocalDateTime(String dateTime) {
        return LocalDateTime.parse(dateTime, DATE_TIME);
    }

    public static LocalDate getLocalDate(String date) {
        return LocalDate.parse(date, DATE);
    }

    public static long betweenDay(LocalDate start, LocalDate end) {
        return ChronoUnit.DAYS.between(start, end);
    }

    /**
     * Whole months only: 2024-01-31 to 2024-02-29 gives 0.
     */
    public static long betweenMonth(LocalDate start, LocalDate end) {
        return ChronoUnit.MONTHS.between(start, end);
    }

    public static LocalDate firstMonth(LocalDate localDate) {
        return localDate.withDayOfMonth(1);
    }

    public static LocalDateTime firstMonth(LocalDateTime localDateTime) {
        return localDateTime.withDayOfMonth(1);
    }

    /**
     * Follows month length and leap years, so a February date moves to the 28th or 29th.
     */
    public static LocalDate lastDayMonth(LocalDate localDate) {
        return localDate.with(TemporalAdjusters.lastDayOfMonth());
    }

    public static LocalDateTime lastDayMonth(LocalDateTime localDateTime) {
        return localDateTime.with(TemporalAdjusters.lastDayOfMonth());
    }

    /**
     * Monday of the ISO week, which starts on Monday.
     */
    public static LocalDate monday(LocalDate localDate) {
        return localDate.with(DayOfWeek.MONDAY);
    }

    public static LocalDateTime monday(LocalDateTime localDateTime) {
        // Keeps the time of day; a Sunday goes back six days to the Monday before it.
        return localDateTime.with(DayOfWeek.MONDAY);
    }

    /**
     * A Monday moves forward six days to the Sunday after it.
     */
    public static LocalDate sunday(LocalDate localDate) {
        return localDate.with(DayOfWeek.SUNDAY);
    }

    public static LocalDate firstYear(LocalDate localDate) {
        return localDate.withDayOfYear(1);
    }

    public static LocalDate lastYear(LocalDate localDate) {
        return localDate.with(TemporalAdjusters.lastDayOfYear());
    }

    /**
     * The ISO week number.
     */
    public static int weekOfYear(LocalDate localDate) {
        // Early January days can fall in week 52 or 53 of the previous week-based year, and late
        // December days in week 1.
        return localDate.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /**
     * A date in the given week of this year plus years.
     */
    public static Date yearOfWeek(int week, int years) {
        // Keeps today's weekday and sets the week within the week-based year of the shifted date;
        // a week past that year's last week throws.
        LocalDate localDate = LocalDate.now().plusYears(years).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week);
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDateTime dateToLocalDateTime(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    /**
     * A readable duration, for example 1天2小时3分4秒.
     */
    public static String getTimeDes(long millis) {
        // Drops the millisecond part: 93784000 ms is 93784 s, giving 1天2小时3分4秒.
        long seconds = millis / 1000;
        StringBuilder des = new StringBuilder();
        if (seconds >= 86400) {
            des.append(seconds / 86400).append("天");
        }
        // A unit shows once the total reaches it, even when its own part is zero: 3605000 ms gives
        // 1小时0分5秒, and under a minute only seconds show, so 0 gives 0秒.
        if (seconds >= 3600) {
            des.append(seconds % 86400 / 3600).append("小时");
        }
        if (seconds >= 60) {
            des.append(seconds % 3600 / 60).append("分");
        }
        return des.append(seconds % 60).append("秒").toString();
    }
}
