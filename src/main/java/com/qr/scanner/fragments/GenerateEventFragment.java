/*
 * Edits a calendar event and sends it to QREncodeActivity under the type CALENDAR_EVENT.
 * onCreateView fills the text fields and calendars from the arguments. It builds four picker
 * dialogs, one for each of the start date, start time, end date and end time, and each dialog
 * writes into startCal or endCal and refreshes its label. Arguments supply Date objects, but
 * generateCode puts the Calendar objects themselves into the Bundle, along with the all-day flag
 * and the text fields. A spinner lists time zones whose IDs contain "GMT".
 */
package com.qr.scanner.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.qr.scanner.encode.QREncodeActivity;
import com.zennetec.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Calendar event form. startCal and endCal hold the values that are sent. Both start at the
 * current time, or at the dates of the arguments, and change through the four picker dialogs.
 */
public class GenerateEventFragment extends GenerateFragment implements View.OnClickListener{
	public static final String TAG = "GenerateEventFragment";
	TextView tvDayStart;
	TextView tvTimeStart;
	TextView tvDayEnd;
	TextView tvTimeEnd;
	TextView tvPhone;
	CheckBox cbAllDay;
	EditText etTitle;
	EditText etLocation;
	EditText etDescription;
	DatePickerDialog datePickerEndDialog;
	DatePickerDialog datePickerStartDialog;
	TimePickerDialog timePickerStartDialog;
	TimePickerDialog timePickerEndDialog;
	/**
	 * The date label shows year, month and day, and tf shows a 24-hour time. Both use the default
	 * locale and time zone.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
	SimpleDateFormat completeData = new SimpleDateFormat("HH:mm");
	/**
	 * Both start at the moment the fragment is constructed, keeping those seconds and milliseconds
	 * unless the arguments replace the whole time.
	 */
	Calendar startCal = Calendar.getInstance();
	Calendar endCal =  Calendar.getInstance();
	ArrayList<TimeZone> timeZones = new ArrayList<TimeZone>();

	Spinner timeZoneSpinner;

	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// These local calendars only seed the dialogs and the initial labels. Dates from the
		// arguments are copied into startCal and endCal as well.
		Calendar calendarStart = Calendar.getInstance();
		Calendar calendarEnd = Calendar.getInstance();
		View contentView = inflater.inflate(R.layout.generate_event, null, false);

		timeZoneSpinner = (Spinner) contentView.findViewById(R.id.time_zones);
		// Must follow the spinner lookup, because getTimeZones sets the spinner's adapter.
		getTimeZones();

		etTitle = (EditText) contentView.findViewById(R.id.title);
		etLocation = (EditText) contentView.findViewById(R.id.location);
		etDescription = (EditText) contentView.findViewById(R.id.description);
		cbAllDay = (CheckBox) contentView.findViewById(R.id.event_all_day);
		tvPhone = (TextView) contentView.findViewById(R.id.phone);
		tvDayStart = (TextView) contentView.findViewById(R.id.event_start_date);
		tvTimeStart = (TextView) contentView.findViewById(R.id.event_start_time);

		tvDayEnd = (TextView) contentView.findViewById(R.id.event_end_date);
		tvTimeEnd = (TextView) contentView.findViewById(R.id.event_end_time);
		Bundle b =  getArguments();


		if(b != null){
			etTitle.setText(b.getString(ResultHandlerFactory.KEY_SUMMARY));
			// Without the key the box stays unchecked.
			cbAllDay.setChecked(b.getBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY, false));
			etLocation.setText(b.getString(ResultHandlerFactory.KEY_LOCATION));
			etDescription.setText(b.getString(ResultHandlerFactory.KEY_DESCRIPTION));

			// The start and end values are read as Date and copied into the dialog seeds and into
			// the calendars that are sent.
			Date startDate = (Date) b.getSerializable(ResultHandlerFactory.KEY_START);
			calendarStart.setTime(startDate);
			startCal.setTime(startDate);

			Date endDate = (Date) b.getSerializable(ResultHandlerFactory.KEY_END);
			calendarEnd.setTime(endDate);
			endCal.setTime(endDate);
		}


		// Each dialog is built once per view and starts at the initial values. The listeners
		// change only the calendars, never the local seeds.
		datePickerStartDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Changes only year, month and day, with the month zero-based as in Calendar, so
				// the chosen time of day is kept.
				startCal.set(year, monthOfYear, dayOfMonth);
				tvDayStart.setText(df.format(startCal.getTime()));
			}
		} , calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DATE));
		timePickerStartDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Changes only hour and minute; seconds and milliseconds stay as they were.
				startCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				startCal.set(Calendar.MINUTE, minute);
				tvTimeStart.setText(tf.format(startCal.getTime()));
			}
		}, calendarStart.get(Calendar.HOUR_OF_DAY), calendarStart.get(Calendar.MINUTE), false);

		datePickerEndDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				endCal.set(year, monthOfYear, dayOfMonth);
				tvDayEnd.setText(df.format(endCal.getTime()));
			}
		} , calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DATE));
		timePickerEndDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				endCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				endCal.set(Calendar.MINUTE, minute);
				tvTimeEnd.setText(tf.format(endCal.getTime()));
			}
		}, calendarEnd.get(Calendar.HOUR_OF_DAY), calendarEnd.get(Calendar.MINUTE), false);


		// The initial labels come from the local calendars, which hold the same time as startCal
		// and endCal.
		tvDayStart.setText(df.format(calendarStart.getTime()));
		tvTimeStart.setText(tf.format(calendarStart.getTime()));

		tvDayEnd.setText(df.format(calendarEnd.getTime()));
		tvTimeEnd.setText(tf.format(calendarEnd.getTime()));

		// The date and time labels act as buttons that open the matching dialog through onClick.
		tvDayStart.setOnClickListener(this);
		tvTimeStart.setOnClickListener(this);

		tvDayEnd.setOnClickListener(this);
		tvTimeEnd.setOnClickListener(this);

		return contentView;
	}

	/**
	 * Fills two lists in step, so spinner position i matches timeZones.get(i). Only IDs containing
	 * "GMT" are kept. An offset of -19800000 ms gives rawHours 5 and rawMinutes 330 % 60 = 30,
	 * which displays as "(UTC - 05:30) region".
	 */
	public void getTimeZones(){
		String ids[] = TimeZone.getAvailableIDs();
		ArrayList<String> timeZoneStrings = new ArrayList<String>();

		for (int i=0; i < ids.length; i++) {
			TimeZone d = TimeZone.getTimeZone(ids[i]);
			if(ids[i].matches(".*GMT.*")){
				String region = ids[i].replaceAll(".*/", "").replaceAll("_", " ");
				int rawHours = Math.abs(d.getRawOffset()) / 3600000;
				// Dividing before taking the absolute value keeps the minutes right for negative
				// offsets.
				int rawMinutes = Math.abs(d.getRawOffset()/60000) % 60;
				String timeZonePretty = String.format("(UTC %s %02d:%02d) %s", d.getRawOffset() >= 0 ? "+" : "-", rawHours, rawMinutes, region);

				timeZoneStrings.add(timeZonePretty);
				timeZones.add(d);
			}
		}
		ArrayAdapter <String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, timeZoneStrings);
		timeZoneSpinner.setAdapter(adapter);
	}


	@Override
	public Map<String, String> getText() {
		return null;
	}

	@Override
	public void generateCode(Map<String, String> map) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);


		intent.setAction("com.google.zxing.client.android.ENCODE");


		Bundle data = new Bundle();
		data.putSerializable(ResultHandlerFactory.KEY_START, startCal);
		data.putSerializable(ResultHandlerFactory.KEY_END, endCal);
		data.putBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY, cbAllDay.isChecked());
		data.putString(ResultHandlerFactory.KEY_TITLE, etTitle.getText().toString());
		data.putString(ResultHandlerFactory.KEY_DESCRIPTION, etDescription.getText().toString());
		data.putString(ResultHandlerFactory.KEY_LOCATION, etLocation.getText().toString());

		intent.putExtra("ENCODE_DATA", data);
		intent.putExtra("ENCODE_TYPE", getType());
		startActivity(intent);
	}

	@Override
	public String getFragTag() {
		return GenerateEventFragment.TAG;
	}

	@Override
	public String getType() {
		return "CALENDAR_EVENT";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_cal);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.event_start_date:
				datePickerStartDialog.show();
				break;
			case R.id.event_start_time:
				timePickerStartDialog.show();
				break;
			case R.id.event_end_date:
				datePickerEndDialog.show();
				break;
			case R.id.event_end_time:
				timePickerEndDialog.show();
				break;
		}
	}
}
