/*
 * Runs eventDB's methods against its real schema and checks the results with App.query. The tests
 * cover: editPrescription refusing a null prescription id; deletes by row id that touch only their
 * own table; fetchAllTime keeping days between two bounds; and fetchEvent returning a cursor
 * already on the updated row.
 */
package com.jaldedor.medicine.reminder;

import static com.jaldedor.medicine.reminder.App.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules that eventDB's callers rest on, against the real schema. */
@RunWith(RobolectricTestRunner.class)
public class eventDBTest {
	private eventDB db;

	@Before
	public void open() {
		db = new eventDB(RuntimeEnvironment.getApplication()).open();
	}

	private void event(int id, String day, String prescriptionId) {
		// Only the row id, the day and the prescription id vary between the events these tests
		// insert.
		db.createEvent(id, "Zinc", "1", 24, 1, "2026/12/17 7:00:00", "0", day, "7:00:00", prescriptionId);
	}

	@Test
	public void editPrescriptionNeedsAPrescriptionId() {
		db.createPrescription("Ann", "Flu", "Dr Roy", "2026/12/01", "2026/12/10", "0101");
		// Row 1 is the prescription just inserted. With a null prescription id the edit returns
		// false, and the query below shows only the second edit, Dr Das, was stored.
		assertFalse(db.editPrescription(1, "Bob", "Cold", "Dr Sen", "a", "b", null));
		assertTrue(db.editPrescription(1, "Ann", "Flu", "Dr Das", "a", "b", "0101"));
		assertEquals(Arrays.asList("Ann|Dr Das"), query("select namePatient, nameDoctor from prescription"));
	}

	@Test
	public void deletingOnlyTouchesItsOwnTable() {
		event(5, "0", "0101");
		event(5, "1", "0101");
		event(6, "0", "0101");
		// Removes every row with _id 5 and leaves the row with 6.
		assertTrue(db.deleteReminder(5));
		assertEquals(Arrays.asList("6"), query("select _id from events"));

		long row = db.createPrescription("Ann", "Flu", "Dr Roy", "2026/12/01", "2026/12/10", "0101");
		// Takes the prescription's row id returned by createPrescription. The event that shares
		// "0101" is left in place.
		assertTrue(db.deleteReminderPrescription(row));
		assertEquals(0, query("select * from prescription").size());
		assertEquals(1, query("select * from events where prescriptionId = '0101'").size());
	}

	@Test
	public void fetchAllTimeKeepsDaysBetweenItsBounds() {
		for (int day = 0; day < 4; day++) {
			event(day, String.valueOf(day), "0101");
		}
		// Days 0 to 3 with bounds "1" and "2" return 2 rows, days 1 and 2, so both bounds are
		// inclusive.
		Cursor c = db.fetchAllTime("1", "2");
		assertEquals(2, c.getCount());
		c.close();
	}

	@Test
	public void fetchEventReadsTheUpdatedRow() {
		event(7, "0", "0101");
		assertTrue(db.updateEvent(7, "Iron", "3", 24, 1, "2026/12/18 7:00:00", "0", "1", "7:00:00", "0101"));
		Cursor c = db.fetchEvent(7);
		// Read without moveToFirst. Columns 1 and 2 hold the title and note written by
		// updateEvent.
		assertEquals("Iron|3", c.getString(1) + "|" + c.getString(2));
		c.close();
	}
}
