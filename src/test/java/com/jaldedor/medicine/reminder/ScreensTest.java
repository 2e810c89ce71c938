/*
 * Drives the launcher and the screens it leads to through the App helpers, checking what lands in
 * the database and which toasts appear. It covers the prescription list and tapping into it,
 * validation and confirmation in the add-prescription flow, distinct ids for prescriptions added
 * under shifted clocks, and validation and saving of dose bands in AddReminder. It also covers
 * AddReminder's cancel and exit, and saving a chosen ringtone.
 */
package com.jaldedor.medicine.reminder;

import static com.jaldedor.medicine.reminder.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** The launcher and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Computed in the default zone when the test object is created. It matches the date part of
	 * the stored reminder_date_time values.
	 */
	private final String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

	@Test
	public void listShowsSavedPrescriptionsAndTapOpensTheTappedOne() {
		// The launcher must run first so the tables exist before these direct inserts.
		eventDB db = new eventDB(launch()).open();
		db.createPrescription("Ann", "Flu", "Dr Roy", "2026/12/01", "2026/12/10", "0101");
		db.createPrescription("Bob", "Cold", "Dr Sen", "2026/12/02", "2026/12/11", "0202");
		db.close();

		// A fresh launch, so its cursor includes the two rows just inserted.
		AndroidTabLayoutActivity a = launch();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.text1)).getText().toString());
		shadowOf(list).performItemClick(1);
		PrescriptionDetailsActivity details = next(a, PrescriptionDetailsActivity.class);
		assertEquals("Dr Sen", ((TextView) details.findViewById(R.id.TextViewDrName)).getText().toString());
	}

	@Test
	public void addingPrescriptionNeedsPatientThenStoresOnYesOnlyAndOpensAddReminder() {
		AndroidTabLayoutActivity a = launch();
		click(a, R.id.btn_add);
		PrescriptionAddActivity add = next(a, PrescriptionAddActivity.class);
		// With no patient name, Next shows a toast and stores nothing.
		click(add, R.id.NextButton01);
		assertEquals("Insert Patient Name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, query("select * from prescription").size());

		// "No" leaves the table empty. "Yes" stores a single row with the typed fields and sends
		// its generated prescriptionId to AddReminder as the "PrescriptionId" extra.
		addPrescription(add, "Ann", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, query("select * from prescription").size());
		addPrescription(add, "Ann", DialogInterface.BUTTON_POSITIVE);
		String row = query("select namePatient, nameDisease, nameDoctor, prescriptionId from prescription").get(0);
		AddReminder reminder = next(add, AddReminder.class);
		assertEquals("Ann|Flu|Dr Roy|" + reminder.getIntent().getStringExtra("PrescriptionId"), row);
		// The add form closes itself after starting AddReminder.
		assertTrue(add.isFinishing());
	}

	@Test
	public void prescriptionsAddedAnHourApartGetTheirOwnIds() {
		AndroidTabLayoutActivity a = launch();
		TimeZone zone = TimeZone.getDefault();
		try {
			// Moving the default zone from GMT to GMT+01:00 makes the local clock read an hour
			// later at almost the same instant. Two distinct ids show that the id changes when
			// only the hour differs.
			for (String clock : new String[] { "GMT", "GMT+01:00" }) { // the same minute, an hour later
				TimeZone.setDefault(TimeZone.getTimeZone(clock));
				click(a, R.id.btn_add);
				addPrescription(next(a, PrescriptionAddActivity.class), "Ann", DialogInterface.BUTTON_POSITIVE);
			}
		} finally {
			// The default zone is JVM-wide, so it is restored even when an assertion fails.
			TimeZone.setDefault(zone);
		}
		assertEquals(2, query("select distinct prescriptionId from prescription").size());
	}

	@Test
	public void addReminderNeedsTitleThenSavesEachDoseBand() {
		launch();
		AddReminder a = reminder("745");
		// Save appears only after timeUpdateButton is tapped.
		assertFalse(a.findViewById(R.id.save).isShown()); // Save comes with the times
		click(a, R.id.timeUpdateButton);
		click(a, R.id.save);
		// Saving with an empty title shows the no-title message and writes no rows.
		assertEquals(a.getString(R.string.no_title_message), ShadowToast.getTextOfLatestToast());
		assertEquals(0, query("select * from events").size());

		// Times positions: 0 is 1+1+1, 3 is 0+1+0 and 4 is 0+0+1. Days 0 is one day. That gives 3
		// + 1 + 1 = 5 rows, with the hour stored unpadded, as in "7:00:00".
		saveReminder(a, "Zinc", 0, 0, 0); // 1+1+1 for one day
		saveReminder(reminder("745"), "Iron", 3, 0, 0); // 0+1+0
		saveReminder(reminder("745"), "Calcium", 4, 0, 0); // 0+0+1
		assertEquals(Arrays.asList(
				"Zinc|" + today + " 7:00:00|745", "Zinc|" + today + " 14:30:00|745",
				"Zinc|" + today + " 21:30:00|745", "Iron|" + today + " 14:30:00|745",
				"Calcium|" + today + " 21:30:00|745"),
				query("select title, reminder_date_time, prescriptionId from events order by rowid"));
		assertEquals(a.getString(R.string.event_saved_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachDoseOfTheChoiceIsSavedAtItsOwnTimeWhateverTheMorningHour() {
		launch();
		// SQLite's substr is 1-based, so position 12 skips the 11-character "yyyy/MM/dd " prefix
		// and keeps only the time. The rows show that the chosen morning time is stored as given,
		// whatever the hour, and that the other bands keep 14:30 and 21:30.
		saveReminder(reminder("745"), "Zinc", 2, 0, 0, 11, 30); // 1+0+0
		saveReminder(reminder("745"), "Iron", 1, 0, 0, 6, 15); // 1+0+1
		saveReminder(reminder("745"), "Calcium", 0, 0, 0, 11, 0); // 1+1+1
		assertEquals(Arrays.asList("Zinc|11:30:00", "Iron|6:15:00", "Iron|21:30:00",
				"Calcium|11:00:00", "Calcium|14:30:00", "Calcium|21:30:00"),
				query("select title, substr(reminder_date_time, 12) from events order by rowid"));
	}

	@Test
	public void cancelShowsItsMessageAndCloses() {
		launch();
		AddReminder a = reminder("745");
		// Cancel shows its message and finishes without saving.
		click(a, R.id.cancel);
		assertEquals(a.getString(R.string.event_canceled_message), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void exitOpensTheLauncher() {
		launch();
		AddReminder a = reminder("745");
		click(a, R.id.exitBtn);
		next(a, AndroidTabLayoutActivity.class);
	}

	@Test
	public void chosenRingtoneIsSavedAndLauncherOpens() {
		AndroidTabLayoutActivity a = launch();
		// Position 6 is "paglu". The table ends up with the single row id 1, and the settings
		// screen then opens the launcher.
		SettingsAlarm settings = chooseRingtone(a, 6); // paglu
		assertEquals(Arrays.asList("1|paglu"), query("select id, alarm from rington"));
		next(settings, AndroidTabLayoutActivity.class);
	}
}
