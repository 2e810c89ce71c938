/*
 * Shows the events rows whose prescriptionId matches the incoming extra. Each row shows its title,
 * note, date-time and day. The database handle and the cursor are kept for the activity's whole
 * life and closed in onDestroy.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the medicine rows saved for one prescription.
 */
public class MedicineDetailsListActivity extends Activity {
	public SQLiteDatabase db;
	private Cursor c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medicine_list_detail);
		String prescription_Id = getIntent().getExtras().getString("prescription_id_");

		db = openOrCreateDatabase(eventDB.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// The id is passed as a bound argument. If the extra is missing, String.valueOf turns null
		// into the text "null", and the query searches for that. Selecting every column includes
		// _id, which SimpleCursorAdapter needs.
		c = db.rawQuery("Select * from events where prescriptionId = ?",
				new String[] { String.valueOf(prescription_Id) });
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.medicine_details, c,
				new String[] { eventDB.KEY_TITLE, eventDB.KEY_NOTE, eventDB.KEY_DATE_TIME, eventDB.KEY_DAY },
				new int[] { R.id.TextViewMedcineName12, R.id.TextViewQuantity12, R.id.TextViewTime12,
						R.id.TextViewDay12 }, 0);
		ListView lv = findViewById(R.id.PrescriptionDeatilListView);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it reads from.
		c.close();
		db.close();
	}
}
