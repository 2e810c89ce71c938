/*
 * Lets the user pick an alarm ringtone name from a fixed list in a spinner, then writes that name
 * into row id 1 of the rington table and opens AndroidTabLayoutActivity. The database handle is
 * opened in onCreate, used by the button's click listener and closed in onDestroy.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class SettingsAlarm extends Activity {

	/**
	 * The spinner's adapter is built from this array, so a selected position indexes straight into
	 * it.
	 */
	String[] ringtones = { "christina_perri", "gangnamsty", "hearttouch",
			"jodi_bondhu_ho", "mariah_carey", "mob_ua_anggun", "paglu",
			"rabindra_sangeet", "samsung_assovio", "videocon" };

	public SQLiteDatabase mdB;
	String iid = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spineer);
		mdB = openOrCreateDatabase(eventDB.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		OnClickListener listener = new OnClickListener() {

			public void onClick(View v) {
				Spinner ringtoneSpinner = findViewById(R.id.spr_countries);
				// For example, position 2 gives "hearttouch".
				int i = ringtoneSpinner.getSelectedItemPosition();

				String ring = ringtones[i];
				String one = "1";

				// Store the chosen ringtone in the single settings row
				mdB.execSQL("UPDATE rington SET alarm='"
						+ ring + "'" + " WHERE id =" + one);
				final Intent intnd = new Intent(SettingsAlarm.this,
						AndroidTabLayoutActivity.class);
				startActivity(intnd);
			}
		};

		Button btnShow = findViewById(R.id.btn_show);
		btnShow.setOnClickListener(listener);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, ringtones);
		Spinner ringtoneSpinner = findViewById(R.id.spr_countries);
		ringtoneSpinner.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the openOrCreateDatabase call in onCreate.
		mdB.close();
	}

}
