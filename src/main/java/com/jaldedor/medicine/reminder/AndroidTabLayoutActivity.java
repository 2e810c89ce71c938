/*
 * Lists the saved prescriptions from an eventDB cursor, opens the details screen for a tapped row
 * and the add form from a button. The screen keeps two handles on the same database file: the
 * eventDB helper, opened in onResume and closed in onPause, and a raw SQLiteDatabase, which lives
 * from onCreate to onDestroy. Each resume makes sure the ringtone table has a row and swaps in a
 * fresh prescription cursor.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The start screen: lists the saved prescriptions and leads to the other screens.
 */
public class AndroidTabLayoutActivity extends Activity {
	private eventDB mDbHelper;
	public SQLiteDatabase mdB;
	SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prescription_show);
		mDbHelper = new eventDB(this);
		// This raw handle is used only to count ringtone rows, and it stays open until onDestroy.
		mdB = openOrCreateDatabase(eventDB.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);

		// The adapter starts with no cursor, so the list is empty until onResume supplies one. The
		// three columns fill the three row views in order.
		adapter = new SimpleCursorAdapter(this, R.layout.prescription_show_row, null,
				new String[] { eventDB.KEY_NAME_PATIENT, eventDB.KEY_NAME_DISEASE, eventDB.KEY_NAME_DOCTOR },
				new int[] { R.id.text1, R.id.DiseaseNameTextView, R.id.DoctorNameTextView }, 0);
		ListView lv = findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PrescriptionDetailsActivity looks the row up by its prescriptionId text.
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				Intent i = new Intent(AndroidTabLayoutActivity.this, PrescriptionDetailsActivity.class);
				// The extra holds the prescriptionId column, not the _id row id.
				i.putExtra("id", c.getString(c.getColumnIndexOrThrow(eventDB.KEY_PRESCRIPTION_ID)));
				startActivity(i);
			}
		});

		Button addBtn = findViewById(R.id.btn_add);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AndroidTabLayoutActivity.this, PrescriptionAddActivity.class));
			}
		});
	}

	/** The "Alarm Tone" button of prescription_show. */
	public void openSettings(View v) {
		startActivity(new Intent(this, SettingsAlarm.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// eventDB's helper creates the tables that the other screens open the file for.
		mDbHelper.open();
		// The default tone is written only while the table is empty, so later resumes leave a
		// chosen tone in place. OnAlarmReceiver reads the tone from this table.
		if (DatabaseUtils.queryNumEntries(mdB, eventDB.RINGTON_TABLE) == 0) {
			mDbHelper.createRing("hearttouch");
		}
		// The cursor is fetched again on each resume, so rows added on other screens appear on
		// return. changeCursor also closes the previous cursor.
		adapter.changeCursor(mDbHelper.fetchAllPrescriptions());
	}

	@Override
	protected void onPause() {
		super.onPause();
		mDbHelper.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the last cursor before the raw handle closes.
		adapter.changeCursor(null);
		mdB.close();
	}
}
