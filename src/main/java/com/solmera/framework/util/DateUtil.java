/*
 * Gives the current time in whole seconds, and turns a millisecond timestamp into a chat-style
 * label chosen by how many local days it lies before today.
 */
package com.solmera.framework.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

	public static long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	public static String formatMessageTime(long time) {
		/**
		 * 1.如果是今天的消息，则显示时分。2.如果是昨天的消息，则显示昨天和时分。3.如果消息时间是7天之内的，则显示星期X 和 时分。
		 * 4.如果7天之前，则显示日期。
		 */

		Calendar c = Calendar.getInstance(Locale.CHINA);
		Calendar cur = Calendar.getInstance(Locale.CHINA);
		String result = null;

		c.setTimeInMillis(time);

		// Days are counted as whole local days since the epoch, so month and year boundaries are handled.
		int onedayIntegralDay = (int) ((c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS);
		int curIntegralDay = (int) ((cur.getTimeInMillis() + cur.get(Calendar.ZONE_OFFSET) + cur.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS);

		// Both values use the same offset arithmetic, so a difference of 1 means yesterday
		// whatever the clock time. For example, 23:50 yesterday against 00:10 today is still
		// yesterday.
		if (onedayIntegralDay == curIntegralDay) {
			// 如果是今天的消息，则显示时分。
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
			result = format.format(c.getTime());
		} else if (onedayIntegralDay + 1 == curIntegralDay) {
			// 如果是昨天的消息,则显示昨天和时分
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
			result = "昨天 " + format.format(c.getTime());
		} else if (onedayIntegralDay + 7 >= curIntegralDay) {
			// 如果消息时间是7天之内的，则显示星期X 和 时分
			int week = c.get(Calendar.DAY_OF_WEEK);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so week-1 indexes WEEKDAY_NAMES. A message
			// 3 days old shows e.g. "星期一 14:05", while one 8 days old falls through to the date
			// form.
			result = WEEKDAY_NAMES[week-1] + " " + format.format(c.getTime());
		} else {
			// 如果7天之前，则显示日期
			SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
			result = format.format(c.getTime());
		}

		return result;
	}
	
	/**
	 * Ordered Sunday first to match Calendar.DAY_OF_WEEK.
	 */
	public static String[] WEEKDAY_NAMES = { "星期天", "星期一", "星期二", "星期三",
	        "星期四", "星期五", "星期六" };

}
