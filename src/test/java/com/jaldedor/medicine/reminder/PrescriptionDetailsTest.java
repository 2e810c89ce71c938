/*
 * Sets up two prescriptions and three events, two of them under "0101" and one under "0202". It
 * then opens the launcher, taps the first row and builds the details screen that the tap asks for.
 * One test edits the doctor and checks the details again. The other opens the medicine list and
 * checks that only that prescription's medicines appear, in order.
 */
package com.jaldedor.medicine.reminder;

import static com.jaldedor.medicine.reminder.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The details screen's Edit and Medicine buttons, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionDetailsTest {
	private PrescriptionDetailsActivity details;

	@Before
	public void openDetailsFromLauncher() {
		// launch() comes first because its onResume opens the helper, which creates the tables
		// that these inserts need.
		eventDB db = new eventDB(launch()).open();
		db.createPrescription("Ann", "Flu", "Dr Roy", "2026/12/01", "2026/12/10", "0101");
		db.createPrescription("Bob", "Cold", "Dr Sen", "2026/12/02", "2026/12/11", "0202");
		db.createEvent(1, "Zinc", "2", 24, 1, "2026/12/17 7:00:00", "0", "0", "7:00:00", "0101");
		db.createEvent(2, "Iron", "1", 24, 1, "2026/12/17 14:30:00", "0", "0", "7:00:00", "0101");
		db.createEvent(3, "Calcium", "1", 24, 1, "2026/12/17 21:30:00", "0", "0", "7:00:00", "0202");
		db.close();
		// A second launch is needed because the first one fetched its cursor before these rows
		// existed.
		AndroidTabLayoutActivity a = launch();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		// Item 0 is Ann's prescription, "0101"; the later patient-name check confirms this.
		shadowOf(list).performItemClick(0);
		details = next(a, PrescriptionDetailsActivity.class);
	}

	@Test
	public void editChangesTheDoctorShownInDetails() {
		click(details, R.id.Prescription_Edit);
		EditPrescriptionActivity edit = next(details, EditPrescriptionActivity.class);
		type(edit, R.id.DoctorEditText01, "Dr Das");
		click(edit, R.id.NextButton01);
		assertTrue(edit.isFinishing());
		// A fresh details activity built from the same intent reads the row again. The changed
		// doctor shows the edit was stored, and the unchanged patient name shows the other fields
		// were kept.
		details = Robolectric.buildActivity(PrescriptionDetailsActivity.class, details.getIntent()).setup().get();
		assertEquals("Dr Das", text(details.getWindow().getDecorView(), R.id.TextViewDrName));
		assertEquals("Ann", text(details.getWindow().getDecorView(), R.id.TextViewPatientName));
	}

	@Test
	public void medicineListsOnlyThatPrescriptionsMedicines() {
		click(details, R.id.Prescription_Medcine);
		MedicineDetailsListActivity medicines = next(details, MedicineDetailsListActivity.class);
		ListView list = (ListView) medicines.findViewById(R.id.PrescriptionDeatilListView);
		shadowOf(list).populateItems();
		// Two rows: Zinc and Iron share "0101", while Calcium under "0202" is left out.
		assertEquals(2, list.getCount());
		assertEquals("Zinc", text(list.getChildAt(0), R.id.TextViewMedcineName12));
		assertEquals("2", text(list.getChildAt(0), R.id.TextViewQuantity12));
		// Row 1 is Iron, so the rows come back in insertion order here, even though the query has
		// no ORDER BY.
		assertEquals("2026/12/17 14:30:00", text(list.getChildAt(1), R.id.TextViewTime12));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
