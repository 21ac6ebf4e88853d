/*
 * Builds a time period as a DateTimeUtil and derives further DateTimeUtil objects from it by
 * granularity. The type character ('W', 'M', 'Y', or any other value for days) drives both steps.
 * Constructors either pass explicit bounds to DateTimeUtil or let init work them out from a
 * reference date, offsets and day indexes. tq() and sq() then switch on the same type to choose
 * among DateTimeUtil's natural-period checks and its tb and hb methods. The static firstOf and
 * lastOf helpers do the calendar arithmetic and also work on their own.
 */
package com.github.obmemex.core.util.date;

import com.github.obmemex.core.util.DateUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class DateRange {

    /**
     * The base period returned by dq(). The init path can leave it null, while all other
     * constructors set it.
     */
    private DateTimeUtil dateTimeUtil;

    /**
     * Indexed Monday to Sunday, so a 1-based day number n maps to dayOfWeeks[n - 1], the same
     * numbering as DayOfWeek.getValue().
     */
    private static final DayOfWeek[] dayOfWeeks = {DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
            DayOfWeek.SATURDAY,
            DayOfWeek.SUNDAY};

    /**
     * startTime and endTime must be ISO local times such as 08:00 or 23:59:59, or LocalTime.parse
     * throws. The offset strings are parsed later in init and must be integers.
     */
    public DateRange(char type, String minusStartDate, String startDate, String plusEndDate, String endDate, String startTime, String endTime, LocalDate localDate, boolean flag) {
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.minusStartString = minusStartDate;
        this.plusEndString = plusEndDate;
        this.startTime = LocalTime.parse(startTime);
        this.endTime = LocalTime.parse(endTime);
        init( flag,localDate);
    }
    /**
     * Uses no offsets, default day indexes and the whole day from 00:00:00 to 23:59:59. A 'W'
     * range therefore runs from DateUtil.monday applied to localDate to the Sunday of localDate's
     * week.
     */
    public DateRange(char type, LocalDate localDate, boolean flag) {
        this.type = type;
        this.startDate = "0";
        this.endDate = "0";
        this.minusStartString = "0";
        this.plusEndString = "0";
        this.startTime = LocalTime.parse("00:00:00");
        this.endTime = LocalTime.parse("23:59:59");
        init( flag,localDate);
    }
    /**
     * Passes the two parsed dates to DateTimeUtil with the times 00:00:00 and 23:59:59, keeping
     * the given type.
     */
    public DateRange(char type, String minDate, String maxDate) {
        LocalDate minDateD = DateUtil.getLocalDate(minDate);
        LocalDate maxDateD = DateUtil.getLocalDate(maxDate);
        initRange(type, minDateD, maxDateD);
    }

    /**
     * No type is given, so it is taken from dateType(), and tq() and sq() follow whatever that
     * returns for these bounds.
     */
    public DateRange(String mindate, String maxdate) {
        LocalDateTime min = DateUtil.getLocalDateTime(mindate);
        LocalDateTime max = DateUtil.getLocalDateTime(maxdate);
        dateTimeUtil = new DateTimeUtil(min, max);
        this.type = dateTimeUtil.dateType();
    }

    /**
     * Constructors that bypass init and initRange leave the offset, day-index and time fields
     * unset. tq(), sq() and dq() read only type and dateTimeUtil.
     */
    public DateRange(LocalDateTime minDate, LocalDateTime maxDate) {
        dateTimeUtil = new DateTimeUtil(minDate, maxDate);
        this.type = dateTimeUtil.dateType();
    }
    /**
     * Keeps the caller's type instead of asking dateType().
     */
    public DateRange(char type, LocalDateTime minDate, LocalDateTime maxDate) {
        this.type = type;
        dateTimeUtil = new DateTimeUtil(minDate, maxDate);
    }

    public DateRange(char type, LocalDate minDate, LocalDate maxDate, LocalTime minTime, LocalTime maxTime) {
        this.type = type;
        dateTimeUtil = new DateTimeUtil(minDate, maxDate,minTime,maxTime);
    }
    
    private String minusStartString;//开始时间向前偏移量
    private String plusEndString;//结束时间向后偏移量
    private char type;//W M Y，其他按天
    private String startDate;//开始时间（默认为0）
    private String endDate;//结束时间（1-7/1-28/1-31）
    private LocalTime startTime;
    private LocalTime endTime;

    /**
     * Fills the fields with the same defaults as the (type, localDate, flag) constructor before
     * building the period.
     */
    private void initRange(char type, LocalDate minDate, LocalDate maxDate) {
        this.type = type;
        this.startDate = "0";
        this.endDate = "0";
        this.minusStartString = "0";
        this.plusEndString = "0";
        this.startTime = LocalTime.parse("00:00:00");
        this.endTime = LocalTime.parse("23:59:59");
        dateTimeUtil = new DateTimeUtil(minDate, maxDate,startTime,endTime);
    }

    private void initRange(char type, String minusStartDate, String startDate, String plusEndDate, String endDate, String startTime, String endTime, LocalDate minDate, LocalDate maxDate) {
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.minusStartString = minusStartDate;
        this.plusEndString = plusEndDate;
        this.startTime = LocalTime.parse(startTime);
        this.endTime = LocalTime.parse(endTime);
        dateTimeUtil = new DateTimeUtil(minDate, maxDate,this.startTime,this.endTime);
    }

    /**
     * For 'W' init shifts by weeks and picks days within the week, for 'M' it shifts by months and
     * picks days of the month, and for any other type it shifts by days. Example: type 'W', zero
     * offsets, endDate "0" and a Wednesday give an end on that week's Sunday at endTime, four days
     * later.
     */
    private void init(boolean flag, LocalDate localDate) {

        LocalDateTime minDate ;
        LocalDateTime maxDate;
        // 'Y' has no case here, so a yearly type built through init takes the day branch.
        switch (type) {
            case 'W': {
                int minusNum = Integer.parseInt(minusStartString);
                int plusNum = Integer.parseInt(plusEndString);
                minDate = firstOfWeek(localDate, minusNum,startDate,startTime);
                maxDate = lastOfWeek(localDate,plusNum,endDate,endTime);
            }
            break;
            case 'M': {
                int minusNum = Integer.parseInt(minusStartString);
                int plusNum = Integer.parseInt(plusEndString);
                minDate = firstOfMonth(localDate, minusNum,startDate,startTime);
                maxDate = lastOfMonth(localDate,plusNum,endDate,endTime);
            }
            break;
            default: {
                int minusNum = Integer.parseInt(minusStartString);
                int plusNum = Integer.parseInt(plusEndString);
                // Example: minus "2" and plus "0" span from two days before localDate at startTime
                // to localDate at endTime. That range ends on localDate, so it is kept whatever
                // flag is.
                minDate = firstOfDay(localDate, minusNum,startTime);
                maxDate = lastOfDay(localDate,plusNum,endTime);
            }
        }
        LocalDate retain = maxDate.toLocalDate();
        // With flag true the check below always passes. With false the period is kept only when
        // the end date is localDate itself; otherwise dq() returns null and tq() or sq() throw
        // NullPointerException.
        if(flag){
            localDate = retain;
        }
        if(retain.compareTo(localDate)==0){
            dateTimeUtil = new DateTimeUtil(minDate, maxDate);
        }
    }

    public static LocalDateTime lastOfDay(LocalDate localDate, int plusNum,LocalTime endTime) {
        return localDate.plusDays(plusNum).atTime(endTime);
    }
    public static LocalDate lastOfDay(LocalDate localDate, int plusNum) {
        return localDate.plusDays(plusNum);
    }

    public static LocalDateTime lastOfDay(LocalDateTime localDateTime, int plusNum) {
        return localDateTime.plusDays(plusNum);
    }

    public static LocalDateTime firstOfDay(LocalDate localDate, int minusNum,LocalTime startTime) {
        return localDate.minusDays(minusNum).atTime(startTime);
    }
    public static LocalDate firstOfDay(LocalDate localDate, int minusNum) {
        return localDate.minusDays(minusNum);
    }

    /**
     * Shifts by plusNum months, then takes DateUtil.lastDayMonth for "0" or the given day of that
     * month. A day the month lacks, such as 31 in a 30-day month, makes LocalDate.of throw
     * DateTimeException.
     */
    public static LocalDateTime lastOfMonth(LocalDate localDate, int plusNum,String lastDay,LocalTime endTime) {
        LocalDateTime lastOfMonth = localDate.plusMonths(plusNum).atTime(endTime);
        if ("0".equals(lastDay)) {
            lastOfMonth = DateUtil.lastDayMonth(lastOfMonth);
        } else {
            lastOfMonth = LocalDate.of(lastOfMonth.getYear(), lastOfMonth.getMonthValue(), Integer.parseInt(lastDay)).atTime(endTime);
        }
        return lastOfMonth;
    }

    /**
     * For a fixed day this overload keeps the time of day of localDateTime.
     */
    public static LocalDateTime lastOfMonth(LocalDateTime localDateTime, int plusNum,String lastDay) {
        LocalDateTime lastOfMonth = localDateTime.plusMonths(plusNum);
        if ("0".equals(lastDay)) {
            lastOfMonth = DateUtil.lastDayMonth(lastOfMonth);
        } else {
            lastOfMonth = LocalDate.of(lastOfMonth.getYear(), lastOfMonth.getMonthValue(), Integer.parseInt(lastDay)).atTime(localDateTime.toLocalTime());
        }
        return lastOfMonth;
    }
    public static LocalDate lastOfMonth(LocalDate localDate, int plusNum,String lastDay) {
        LocalDate lastOfMonth = localDate.plusMonths(plusNum);
        if ("0".equals(lastDay)) {
            lastOfMonth = DateUtil.lastDayMonth(lastOfMonth);
        } else {
            lastOfMonth = LocalDate.of(lastOfMonth.getYear(), lastOfMonth.getMonthValue(), Integer.parseInt(lastDay));
        }
        return lastOfMonth;
    }

    /**
     * Example: minusNum 1 and firstDay "15" give the 15th of the previous month at startTime,
     * while "0" defers to DateUtil.firstMonth.
     */
    public static LocalDateTime firstOfMonth(LocalDate localDate, int minusNum,String firstDay,LocalTime startTime) {
        LocalDateTime firstOfMonth = localDate.minusMonths(minusNum).atTime(startTime);
        if ("0".equals(firstDay)) {
            firstOfMonth = DateUtil.firstMonth(firstOfMonth);
        } else {
            firstOfMonth = LocalDateTime.of(LocalDate.of(firstOfMonth.getYear(), firstOfMonth.getMonthValue(), Integer.parseInt(firstDay)),startTime);
        }
        return firstOfMonth;
    }
    public static LocalDate firstOfMonth(LocalDate localDate, int minusNum,String firstDay) {
        LocalDate firstOfMonth = localDate.minusMonths(minusNum);
        if ("0".equals(firstDay)) {
            firstOfMonth = DateUtil.firstMonth(firstOfMonth);
        } else {
            firstOfMonth = LocalDate.of(firstOfMonth.getYear(), firstOfMonth.getMonthValue(), Integer.parseInt(firstDay));
        }
        return firstOfMonth;
    }

    /**
     * lastDay must be 0 to 7, with 1 mapping to Monday and 7 to Sunday. A DayOfWeek adjuster stays
     * inside the Monday-to-Sunday week, so a Wednesday with "5" gives the Friday two days later.
     */
    public static LocalDateTime lastOfWeek(LocalDate localDate, int plusNum,String lastDay,LocalTime endTime) {
        int l = Integer.parseInt(lastDay);
        // 0 表示默认的周末（周日）
        if (l == 0) {
            l = dayOfWeeks.length;
        }
        return localDate.plusWeeks(plusNum).with(dayOfWeeks[l - 1]).atTime(endTime);
    }

    /**
     * This overload and the next accept lastDay only from 1 to 7, since "0" is not turned into
     * Sunday here.
     */
    public static LocalDateTime lastOfWeek(LocalDateTime localDateTime, int plusNum,String lastDay) {
        int l = Integer.parseInt(lastDay);
        return localDateTime.plusWeeks(plusNum).with(dayOfWeeks[l-1]);
    }
    public static LocalDate lastOfWeek(LocalDate localDate, int plusNum,String lastDay) {
        int l = Integer.parseInt(lastDay);
        return localDate.plusWeeks(plusNum).with(dayOfWeeks[l-1]);
    }
    /**
     * firstDay is parsed before the "0" check, so it must be an integer string. "0" defers to
     * DateUtil.monday, and 1 to 7 pick that day within the shifted week.
     */
    public static LocalDateTime firstOfWeek(LocalDate localDate, int minusNum,String firstDay,LocalTime startTime) {
        int l = Integer.parseInt(firstDay);
        LocalDateTime firstOfWeek = localDate.minusWeeks(minusNum).atTime(startTime);
        if ("0".equals(firstDay)) {
            firstOfWeek = DateUtil.monday(firstOfWeek);
        } else {
            firstOfWeek = firstOfWeek.with(dayOfWeeks[l-1]);
        }
        return firstOfWeek;
    }

    public static LocalDate firstOfWeek(LocalDate localDate, int minusNum,String firstDay) {
        int l = Integer.parseInt(firstDay);
        LocalDate firstOfWeek = localDate.minusWeeks(minusNum);
        if ("0".equals(firstDay)) {
            firstOfWeek = DateUtil.monday(firstOfWeek);
        } else {
            firstOfWeek = firstOfWeek.with(dayOfWeeks[l-1]);
        }
        return firstOfWeek;
    }

    /**
     * For 'W', 'M' and 'Y' the matching DateTimeUtil natural check decides between the
     * period-specific method and tb(), and any other type uses tb(). The field dateTimeUtil is not
     * reassigned.
     */
    public DateTimeUtil tq() {
        DateTimeUtil tqDateTimeUtil;
        switch (type){
            case 'W':{
                if(dateTimeUtil.naturalWeek()){
                    tqDateTimeUtil = dateTimeUtil.tbOfWeek();
                }else {
                    tqDateTimeUtil = dateTimeUtil.tb();
                }
            }
            break;
            case 'M':{
                if(dateTimeUtil.naturalMonths()){
                    tqDateTimeUtil = dateTimeUtil.tbOfMonth();
                }else {
                    tqDateTimeUtil = dateTimeUtil.tb();
                }
            }
            break;
            case 'Y':{
                if(dateTimeUtil.naturalYear()){
                    tqDateTimeUtil = dateTimeUtil.tbOfYear();
                }else {
                    tqDateTimeUtil = dateTimeUtil.tb();
                }
            }
            break;
            default:{
                tqDateTimeUtil = dateTimeUtil.tb();
            }
        }

        return tqDateTimeUtil;
    }

    /**
     * Same dispatch as tq() but with the hb methods for 'W', 'M' and other types. For 'Y' it calls
     * the same tbOfYear() or tb() as tq().
     */
    public DateTimeUtil sq() {

        DateTimeUtil sqDateTimeUtil;
        switch (type){
            case 'W':{
                if(dateTimeUtil.naturalWeek()){
                    sqDateTimeUtil = dateTimeUtil.hbOfWeek();
                }else {
                    sqDateTimeUtil = dateTimeUtil.hb();
                }
            }
            break;
            case 'M':{
                if(dateTimeUtil.naturalMonths()){
                    sqDateTimeUtil = dateTimeUtil.hbOfMonth();
                }else {
                    sqDateTimeUtil = dateTimeUtil.hb();
                }
            }
            break;
            case 'Y':{
                if(dateTimeUtil.naturalYear()){
                    sqDateTimeUtil = dateTimeUtil.tbOfYear();
                }else {
                    sqDateTimeUtil = dateTimeUtil.tb();
                }
            }
            break;
            default:{
                sqDateTimeUtil = dateTimeUtil.hb();
            }
        }
        return sqDateTimeUtil;
    }
    /**
     * Returns the field itself, not a copy, and null when init did not keep the period.
     */
    public DateTimeUtil dq() {
        return dateTimeUtil;
    }
    /**
     * Prints the four natural checks, then tq() and sq() of a range built with the type dateType()
     * picks for two parsed timestamps.
     */
    public static void main(String[] args){
        LocalDateTime start = DateUtil.getLocalDateTime("2025-01-01 00:00:00");
        LocalDateTime end = DateUtil.getLocalDateTime("2025-12-31 00:00:00");
        DateTimeUtil dateTimeUtil = new DateTimeUtil(start, end);
        System.out.println(dateTimeUtil.naturalWeek());
        System.out.println(dateTimeUtil.naturalMonths());
        System.out.println(dateTimeUtil.naturalYear());
        System.out.println(dateTimeUtil.naturalDay());
        char type = dateTimeUtil.dateType();
        DateRange dateRange = new DateRange(type, start, end);
        System.out.println(dateRange.tq());
        System.out.println(dateRange.sq());
    }

    public char getType() {
        return type;
    }

    /**
     * Changes only which branch tq() and sq() take. dateTimeUtil is not rebuilt, so bounds
     * computed under the old type remain.
     */
    public void setType(char type) {
        this.type = type;
    }
}
