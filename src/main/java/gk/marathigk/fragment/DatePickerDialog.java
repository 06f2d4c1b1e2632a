/*
 * Wraps the platform date-picker dialog so callers get the chosen day back as a Date and as a
 * string in the shared pattern. newInstance stores the activity, the listener and an optional
 * earliest-date string. show then seeds the dialog from today or from a parsed string, sets the
 * lower bound from that earliest date and caps the upper bound at the current moment. Static
 * helpers format and parse dates in the same US-locale pattern, so strings produced here can be
 * read back by getDate(String) and getFormattedDate(String).
 */
package gk.marathigk.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.DatePicker;

import gk.marathigk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatePickerDialog  {


	/**
	 * Four-digit year, abbreviated month name and two-digit day joined by hyphens; every formatter
	 * here pairs it with Locale.US, so month names stay English whatever the device language.
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MMM-dd";
	/**
	 * month is zero-based, as in Calendar.MONTH, because it is passed unchanged to the platform
	 * dialog.
	 */
	private int year, month, day;
	private Boolean maxDate;
	private Boolean minDate;
	private DateSelectListener mListener;
	private Activity activity;

	/**
	 * Raw earliest-date string in DEFAULT_DATE_FORMAT; null or empty means no lower bound.
	 */
	private String minDateTime;

	/**
	 * Recomputed on every show; 0 stands for "no minimum".
	 */
	private long minDateTimeInMils;


	public interface DateSelectListener{

		public void onSelectDateClick(Date date, String formattedDate);
	}

	/**
	 * A new SimpleDateFormat is built per call, so no formatter instance is shared between
	 * callers.
	 */
	public static String formattedDate(Date date) {
		Locale locale = Locale.US;
		SimpleDateFormat targetFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, locale);
		return targetFormat.format(date);
	}

	public static String getFormattedDate(int day, int month, int year){
		return formattedDate(getDate(day,month,year));
	}

	/**
	 * Month is zero-based, and Calendar's default leniency rolls overflow forward: day 32 of month
	 * 0 becomes day 1 of month 1. Hours, minutes and seconds are zeroed, but the millisecond field
	 * keeps the value from getInstance.
	 */
	public static Date getDate(int day, int month, int year){
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, 0, 0, 0);
		return calendar.getTime();
	}
	/**
	 * Returns {year, zero-based month, day}; text that fails to parse yields today's fields
	 * instead.
	 */
	public static int[] getDate(String dateStr) {
		Calendar sDate ;
		try {
			sDate = Calendar.getInstance(TimeZone
					.getDefault());
			Date date = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US).parse(dateStr);
			sDate.setTime(date);
		} catch (ParseException e) {
			sDate = Calendar.getInstance();
		}
		int[] dateInInt = new int[3];
		dateInInt[0] = sDate.get(Calendar.YEAR);
		dateInInt[1] = sDate.get(Calendar.MONTH);
		dateInInt[2] = sDate.get(Calendar.DATE);
		return dateInInt;
	}

	/**
	 * Gives epoch milliseconds for midnight of the parsed day in the default time zone; empty or
	 * unparseable text returns 0.
	 */
	public static long getFormattedDate(String dateTime){
		long timeInMilliseconds = 0;
		if(!TextUtils.isEmpty(dateTime)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
				Date mDate = sdf.parse(dateTime);
				timeInMilliseconds = mDate.getTime();
				return timeInMilliseconds;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return timeInMilliseconds;
	}


	/**
	 * newInstance sets both flag fields to true; show reads only maxDate.
	 */
	public static DatePickerDialog newInstance(Activity activity, String minDateTime, DateSelectListener listener){
		DatePickerDialog datePickerDialog = new DatePickerDialog();
		datePickerDialog.activity = activity;
		datePickerDialog.mListener = listener;
		datePickerDialog.minDate = true;
		datePickerDialog.maxDate = true;
		datePickerDialog.minDateTimeInMils = 0;

		datePickerDialog.minDateTime = minDateTime;

		return datePickerDialog;
	}

	/**
	 * Shows date-picker with current date
	 */
	public void show(){
		show(null);
	}
	/**
	 * Shows date-picker with params
	 */
	public void show(String currentDate){
		// Without an activity no dialog is built and nothing happens.
		if(activity!=null){
			Calendar cal = Calendar.getInstance();
			if(currentDate==null) {
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DATE);
			}else{
				int[] date= getDate(currentDate);
				year = date[0];
				month=date[1];
				day=date[2];
			}

			// The platform dialog reports a zero-based monthOfYear, which matches what
			// getDate(int, int, int) expects, so no adjustment is made.
			android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(
					activity, R.style.DatePicker, new android.app.DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
											  int dayOfMonth) {
							// A selection made with no listener is simply dropped.
							if(mListener!=null) {
								Date date = getDate(dayOfMonth,monthOfYear,year);
								mListener.onSelectDateClick(date,formattedDate(date));
							}
						}
					}, year, month, day);

			datePickerDialog.getDatePicker().setBackgroundResource(R.color.primary_color);
			// A null, empty or unparseable minDateTime gives 0, so setMinDate is skipped.
			minDateTimeInMils = getFormattedDate(minDateTime);
			if(minDateTimeInMils != 0){
				datePickerDialog.getDatePicker().setMinDate(minDateTimeInMils);
			}
			if(maxDate) {
				// cal was captured at the start of show, so days after today cannot be picked.
				datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
			}


			datePickerDialog.show();
		}
	}
}
