package com.velveren.spire.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date conversions shared by the Spire components.
 */
public class DateUtil {

	private DateUtil() {

	}

	/**
	 * To parse a date such as 2026-12-11.
	 * 
	 * @param date
	 * @return Date
	 * @throws ParseException if the date is not in the yyyy-MM-dd form
	 */
	public static Date toDate(final String date) throws ParseException {
		// A new format per call, as SimpleDateFormat is not thread-safe. Parsing is lenient, so
		// month 13 rolls into the next year.
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}
}
