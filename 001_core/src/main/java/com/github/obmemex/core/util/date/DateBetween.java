/*
 * Holds two calendar dates and computes the days or months between them through DateUtil. The
 * LocalDateTime constructor drops the time of day. Each between call stores its result in a field,
 * and toString recomputes both rather than reading the stored values.
 */
package com.github.obmemex.core.util.date;

import com.github.obmemex.core.util.DateUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class DateBetween {
    private LocalDate startDate;
    private LocalDate endDate;
    private long day;
    private long month;
    public DateBetween(LocalDate startDate,LocalDate endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public DateBetween(LocalDateTime startDateTime, LocalDateTime endDateTime) {
        startDate = startDateTime.toLocalDate();
        endDate = endDateTime.toLocalDate();
    }

    /**
     * day stays 0 until this has been called.
     */
    public long betweenDay() {
        day = DateUtil.betweenDay(startDate, endDate);
        return day;
    }

    public long betweenMonth() {
        month = DateUtil.betweenMonth(startDate, endDate);
        return month;
    }

    @Override
    public String toString() {
        return "DateBetween{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                ", day=" + betweenDay() +
                ", month=" + betweenMonth() +
                '}';
    }
}
