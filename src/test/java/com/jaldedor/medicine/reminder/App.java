package com.jaldedor.medicine.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens the way a person would, for the tests. */
final class App {
	static AndroidTabLayoutActivity launch() {
		return Robolectric.buildActivity(AndroidTabLayoutActivity.class).setup().get();
	}

	/** Starts the activity that {@code from} asked for, checking that it is of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	static void pickTime(Activity a, int id, int hour, int minute) {
		click(a, id);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens SettingsAlarm with the launcher's "Alarm Tone" button and saves the tone at that position. */
	static SettingsAlarm chooseRingtone(AndroidTabLayoutActivity a, int position) {
		((ViewGroup) a.findViewById(R.id.btn_add).getParent()).getChildAt(1).performClick();
		SettingsAlarm settings = next(a, SettingsAlarm.class);
		select(settings, R.id.spr_countries, position);
		click(settings, R.id.btn_show);
		return settings;
	}

	/** Fills the prescription form, taps Next and answers the confirmation with the given button. */
	static void addPrescription(PrescriptionAddActivity add, String patient, int answer) {
		type(add, R.id.PatientNameEditText01, patient);
		type(add, R.id.DiseaseEditText01, "Flu");
		type(add, R.id.DoctorEditText01, "Dr Roy");
		click(add, R.id.NextButton01);
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		idle();
	}

	static AddReminder reminder(String prescriptionId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddReminder.class)
				.putExtra("PrescriptionId", prescriptionId);
		return Robolectric.buildActivity(AddReminder.class, i).setup().get();
	}

	/** Saves a medicine with morning 07:00, afternoon 14:30 and night 21:30. */
	static void saveReminder(AddReminder a, String title, int timesPosition, int daysPosition, int alarmOption) {
		saveReminder(a, title, timesPosition, daysPosition, alarmOption, 7, 0);
	}

	/** Saves a medicine with the given morning time, afternoon 14:30 and night 21:30. */
	static void saveReminder(AddReminder a, String title, int timesPosition, int daysPosition, int alarmOption,
			int morningHour, int morningMinute) {
		type(a, R.id.title, title);
		select(a, R.id.spinner, timesPosition);
		select(a, R.id.spinnerDays, daysPosition);
		click(a, R.id.timeUpdateButton);
		pickTime(a, R.id.timeForReminder, morningHour, morningMinute);
		pickTime(a, R.id.AfternoontimeForReminder, 14, 30);
		pickTime(a, R.id.NighttimeForReminder, 21, 30);
		click(a, R.id.alarmForReminder);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(alarmOption);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(a, R.id.save);
	}

	/** Each row of the query as its columns joined by "|". */
	static List<String> query(String sql, String... args) {
		Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase(eventDB.DATABASE_NAME, 0, null)
				.rawQuery(sql, args);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++) {
				row.append('|').append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}
}
