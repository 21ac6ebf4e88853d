/*
 * Holds a date range together with a start and end time of day, and derives shifted copies of that
 * range. Each constructor reduces its inputs to two LocalDate and two LocalTime fields. Each shift
 * method builds a new instance from moved dates and passes the times through unchanged; no method
 * here reassigns the fields after construction. The getters and formatting methods join each date
 * with its time, and dateType classifies the range using boundaries that DateUtil computes from
 * startDate.
 */
package com.github.obmemex.core.util.date;

import com.github.obmemex.core.util.DateUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class DateTimeUtil {

	private LocalDate startDate;
	private LocalDate endDate;
	private LocalTime startTime;
	private LocalTime endTime;
	
	public DateTimeUtil(LocalDate startDate,LocalDate endDate,LocalTime startTime,LocalTime endTime) {
		this.startTime=startTime;
		this.endTime=endTime;
		this.startDate=startDate;
		this.endDate=endDate;
	}
	/**
	 * 
	 * @param startDateTime start of the range
	 * @param endDateTime   end of the range
	 */
	public DateTimeUtil(LocalDateTime startDateTime,LocalDateTime endDateTime) {
		// The date and time parts are split from each argument, so a null argument throws
		// NullPointerException here.
		this.startTime=startDateTime.toLocalTime();
		this.endTime=endDateTime.toLocalTime();
		this.startDate=startDateTime.toLocalDate();
		this.endDate=endDateTime.toLocalDate();
	}
	public DateTimeUtil(Timestamp startDate,Timestamp endDate,LocalTime startTime,LocalTime endTime) {
		this.startTime=startTime;
		this.endTime=endTime;
		// Only the calendar date of each timestamp's local date-time is kept; its time of day is
		// replaced by the separate startTime and endTime.
		this.startDate=startDate.toLocalDateTime().toLocalDate();
		this.endDate=endDate.toLocalDateTime().toLocalDate();
	}
	
	public DateTimeUtil(Date startDate,Date endDate,LocalTime startTime,LocalTime endTime) {
		this.startTime=startTime;
		this.endTime=endTime;
		this.startDate=startDate.toLocalDate();
		this.endDate=endDate.toLocalDate();
	}

	public DateTimeUtil hb() {
		// If betweenDay yields d, the result is a range of the same span placed directly before
		// this one.
		long day=DateUtil.betweenDay(startDate, endDate);
		LocalDate hbEndDate,hbStartDate;
		// A zero span is handled apart, because the other branch would give a range ending the day
		// before startDate while this one still ends on endDate.
		if(day==0) {
			//双方都是一天
			hbEndDate=endDate.minusDays(1);
			hbStartDate=startDate.minusDays(1);
		}else {
			// Start 2024-02-20 with d of 9 gives a new end of 2024-02-19 and a new start of
			// 2024-02-10.
			hbEndDate=startDate.minusDays(1);
			hbStartDate=hbEndDate.minusDays(day);
		}

		return new DateTimeUtil(hbStartDate, hbEndDate, startTime, endTime);
	}
	
	public DateTimeUtil tb() {
		// minusYears clamps invalid dates, so 2024-02-29 becomes 2023-02-28.
		LocalDate tbStartDate=startDate.minusYears(1);
		LocalDate tbEndDate=endDate.minusYears(1);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}
	
	public DateTimeUtil hbOfDay() {
		LocalDate hbStartDate=startDate.minusDays(1);
		LocalDate hbEndDate=endDate.minusDays(1);
		return new DateTimeUtil(hbStartDate, hbEndDate, startTime, endTime);
	}

	public DateTimeUtil tbOfDay() {
		LocalDate tbStartDate=startDate.minusYears(1);
		LocalDate tbEndDate=endDate.minusYears(1);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}


	public DateTimeUtil hbOfWeek() {
		LocalDate hbStartDate=startDate.minusWeeks(1);
		// endDate is ignored; the new range ends at DateUtil.sunday of the shifted start, whatever
		// the original length was.
		LocalDate hbEndDate=DateUtil.sunday(hbStartDate);
		return new DateTimeUtil(hbStartDate, hbEndDate, startTime, endTime);
	}
	public DateTimeUtil tbOfWeek() {
		LocalDate tbStartDate=startDate.minusYears(1);
		LocalDate tbEndDate=endDate.minusYears(1);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}
	
	public DateTimeUtil tbOfWeekYear() {
		// The result depends only on startDate's week number, which yearOfWeek converts with -1,
		// and on the monday and sunday DateUtil finds around that date.
		int week=DateUtil.weekOfYear(startDate);
		LocalDate tbWeek=DateUtil.dateToLocalDateTime(DateUtil.yearOfWeek(week, -1)).toLocalDate();
		LocalDate tbStartDate=DateUtil.monday(tbWeek);
		LocalDate tbEndDate=DateUtil.sunday(tbWeek);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}
	

	public DateTimeUtil hbOfMonth() {
		// minusMonths clamps to the shorter month, so a start of 2024-03-31 becomes 2024-02-29;
		// the end then comes from lastDayMonth of that date.
		LocalDate hbStartDate=startDate.minusMonths(1);
		LocalDate hbEndDate=DateUtil.lastDayMonth(hbStartDate);
		return new DateTimeUtil(hbStartDate, hbEndDate, startTime, endTime);
	}

	public DateTimeUtil tbOfMonth() {
		LocalDate tbStartDate=startDate.minusYears(1);
		LocalDate tbEndDate=DateUtil.lastDayMonth(tbStartDate);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}
	
	

	public DateTimeUtil tbOfYear() {
		LocalDate tbStartDate=startDate.minusYears(1);
		LocalDate tbEndDate=DateUtil.lastYear(tbStartDate);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}
	


	/**
	 * day need not match this range's length. With start 2024-02-20 and day 14, the result runs
	 * from 2024-02-05 to 2024-02-19, which is day plus one dates inclusive.
	 */
	public DateTimeUtil hbOfRecently(int day) {
		LocalDate hbEndDate=startDate.minusDays(1);
		LocalDate hbStartDate=hbEndDate.minusDays(day);
		return new DateTimeUtil(hbStartDate, hbEndDate, startTime, endTime);
    }
	
	public DateTimeUtil tbOfRecently() {
		LocalDate tbStartDate=startDate.minusYears(1);
		LocalDate tbEndDate=endDate.minusYears(1);
		return new DateTimeUtil(tbStartDate, tbEndDate, startTime, endTime);
	}



	/**
	 * Prints sample results for a fixed range. It uses the current time for both times of day and
	 * for the final DateUtil.sunday call.
	 */
	public static void main(String[] args) {
		LocalDate start=LocalDate.of(2024, 2, 20);
		LocalDate end=LocalDate.of(2024, 2, 29);
		DateTimeUtil dateTimeUtil=new DateTimeUtil(start,end ,LocalTime.now(),LocalTime.now());
		System.out.println(dateTimeUtil.hbOfRecently(14));
		System.out.println(dateTimeUtil.tbOfRecently());
		System.out.println(start+" "+end);
		System.out.println(dateTimeUtil.hb());
		LocalDate	hend=start.minusDays(1);
		LocalDate	hstart=hend.minusDays(15);
		System.out.println(hstart+" "+hend);

		System.out.println(DateUtil.sunday(LocalDate.now()).minusDays(7));

	}

	public LocalDate getStartDate() {
		return startDate;
	}

	public LocalDate getEndDate() {
		return endDate;
	}
	public LocalDateTime getStartDateTime() {
		return startDate.atTime(startTime);
	}
	public LocalDateTime getEndDateTime() {
		return endDate.atTime(endTime);
	}
	
	public String startDateTime() {
		return DateUtil.dateFormat(startDate.atTime(startTime));
	}
	
	public String endDateTime() {
		return DateUtil.dateFormat(endDate.atTime(endTime));
	}
	/**
	 * days is added only to the date, and a negative value moves it back; the time of day stays
	 * startTime.
	 */
	public String startDateTime(int days) {
		return DateUtil.dateFormat(startDate.plusDays(days).atTime(startTime));
	}
	
	public String endDateTime(int days) {
		return DateUtil.dateFormat(endDate.plusDays(days).atTime(endTime));
	}
	
	
	@Override
	public String toString() {
		// Only the two dates are printed; the times of day are left out.
		return "DateTimeUtil{" +
				"startDateTime=" + startDate +
				", endDateTime=" + endDate +
				'}';
	}

	public boolean naturalMonths(){
		LocalDate first = DateUtil.firstMonth(startDate);
		LocalDate last = DateUtil.lastDayMonth(startDate);
		// compareTo returning 0 means both dates are equal, so the range must start exactly on
		// DateUtil's first date and end exactly on its last.
		return startDate.compareTo(first)==0&&endDate.compareTo(last)==0;
	}
	public boolean naturalWeek(){
		LocalDate first = DateUtil.monday(startDate);
		LocalDate last = DateUtil.sunday(startDate);
		return startDate.compareTo(first)==0&&endDate.compareTo(last)==0;
	}

	public boolean naturalYear(){
		LocalDate first = DateUtil.firstYear(startDate);
		LocalDate last = DateUtil.lastYear(startDate);
		return startDate.compareTo(first)==0&&endDate.compareTo(last)==0;
	}

	public boolean naturalDay(){
		return startDate.compareTo(endDate)==0;
	}

	public char dateType(){
		// The checks run from the widest period down, so a range that fits a year is reported as
		// 'Y' even if other tests would also pass.
		if(naturalYear()){
			return 'Y';
		}
		if(naturalMonths()){
			return 'M';
		}
		if(naturalWeek()){
			return 'W';
		}
		if(naturalDay()){
			return 'D';
		}
		// 'R' is returned for any range that matched none of the four tests.
		return 'R';
	}

}
