/*
 * Collects a new prescription's patient, disease and doctor names plus two dates, stores them as a
 * row through eventDB and then passes the generated prescription id on to AddReminder. Both date
 * fields are filled from one shared Calendar, and each date picker overwrites it before
 * reformatting only its own field. The Next button runs saveState: if the three names pass the
 * checks, it inserts the row once and asks for confirmation. "Yes" updates that same row and moves
 * on, while "No" deletes it and clears mRowId. eventDB is opened in onResume and closed in
 * onPause, while a second raw handle to the same file stays open from onCreate to onDestroy.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrescriptionAddActivity extends Activity {
	// MyDB
	private eventDB mDbHelper;
	/**
	 * Row id of the inserted prescription, or null while none exists; it survives recreation
	 * through the "_id" key of the saved state.
	 */
	private Long mRowId;

	EditText PatientNameEd, DiseaseNameEd, DoctorNameEd, PrescriptionDateEd,
			NextCheckUpDateEd, PrescriptionIdEd;
	String PatientName, DiseaseName, DoctorName, PrescriptionDate,
			CheckUpDate, prescriptionId;
	Button mDateButton, mCheckUpDateButton;

	/**
	 * Shared by both date pickers, so it always holds the last date picked in either dialog; until
	 * then it holds the moment the activity was created.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	public SQLiteDatabase mdB;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which picker to build.
	 */
	private static final int DATE_PICKER_DIALOG = 0;
	private static final int CHECK_UP_DATE_PICKER_DIALOG = 1;

	
	/**
	 * Display format of both date fields, e.g. 5 March 2025 becomes "2025/03/05".
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd";
	public static final String DATE_TIME_FORMAT  = "yyyy/MM/dd HH:mm:ss";
	Button NextBtn;
	String dateForButton,checkUpDateForButton;
	
	DateFormat prescriptionIdFormat;
	
	String _category;

	/**
	 * Opens eventDB's file by its name and version, the one that PrescriptionDetailsActivity
	 * reads.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prescription);

		mDbHelper = new eventDB(this);
		mdB = openOrCreateDatabase(eventDB.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY,
				null);
		mdB.setVersion(eventDB.DATABASE_VERSION);
		mdB.setLocale(Locale.getDefault());
		mdB.setLockingEnabled(true);
		NextBtn = findViewById(R.id.NextButton01);
		mDateButton = findViewById(R.id.PrescriptionDateButton01);
		mCheckUpDateButton = findViewById(R.id.CheckUpDateButton01);
		PatientNameEd = findViewById(R.id.PatientNameEditText01);
		DiseaseNameEd = findViewById(R.id.DiseaseEditText01);
		DoctorNameEd = findViewById(R.id.DoctorEditText01);
		PrescriptionDateEd = findViewById(R.id.PrescriptionDateEditText01);
		NextCheckUpDateEd = findViewById(R.id.CheckUpDateEditText01);

		
		PrescriptionDateEd.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	Log.v("TAG", "PRESSED EDIT TEXT!!");
		        	
		        	showDialog(DATE_PICKER_DIALOG);
		            // Returning false leaves the event to the field as well, so its normal touch
		            // handling still runs after the picker is requested.
		            return false;
		        }
		    });
		
		NextCheckUpDateEd.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	Log.v("TAG", "PRESSED EDIT TEXT!!");
	        	showDialog(CHECK_UP_DATE_PICKER_DIALOG);
	            return false;
	        }
	    });
		
		// A recreated activity keeps the row id it had inserted, so saveState skips the insert for
		// it.
		mRowId = (savedInstanceState == null || !savedInstanceState.containsKey("_id")) ? null
				: savedInstanceState.getLong("_id");

		
		
		 // The current date and time to the second: 2026/12/17 14:07:45 gives "20261217140745".
		 // This string is stored with the row and passed on as PrescriptionId.
		 prescriptionIdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		   
		 Date date = new Date();
		 System.out.println(prescriptionIdFormat.format(date));
		 // Formatted once per onCreate, so every save from this screen uses the same id; two
		 // screens created within the same second get equal ids.
		 prescriptionId=prescriptionIdFormat.format(date);
		 
		mDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_PICKER_DIALOG);
			}
		});

		mCheckUpDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(CHECK_UP_DATE_PICKER_DIALOG);
			}
		});

		NextBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// setResult runs as soon as saveState returns, before the confirmation dialog is
				// answered.
				saveState();
				setResult(RESULT_OK);
			}
		});

		// Fills both date fields from mCalendar, which still holds the current time here.
		updateDateButtonText();
		updateCheckUpDateButtonText();
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity keeps the dialog built here for each id and reuses it on later showDialog
		// calls; an id not listed falls through to the superclass.
		switch (id) {
		case DATE_PICKER_DIALOG:
			return showDatePicker();
		case CHECK_UP_DATE_PICKER_DIALOG:
			  return showCheckUpDatePicker();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The picker opens at mCalendar's date when it is built; a picked date is written into
	 * mCalendar's year, zero-based month and day, and is shown in the prescription date field
	 * only.
	 */
	private DatePickerDialog showDatePicker() {
		DatePickerDialog datePicker = new DatePickerDialog(PrescriptionAddActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mCalendar.set(Calendar.YEAR, year);
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateDateButtonText();
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar
						.get(Calendar.MONTH), mCalendar
						.get(Calendar.DAY_OF_MONTH));
		return datePicker;

	}

	
	/**
	 * Same as showDatePicker but refreshes only the check-up field; because mCalendar is shared,
	 * the date written here is also what updateDateButtonText would format next.
	 */
	private DatePickerDialog showCheckUpDatePicker() {
		  DatePickerDialog checkUpDatePicker = new DatePickerDialog(PrescriptionAddActivity.this,
						  new DatePickerDialog.OnDateSetListener() {
		  @Override
		  public void onDateSet(DatePicker view, int year, int monthOfYear,
				  int dayOfMonth) { 
					  mCalendar.set(Calendar.YEAR, year);
					  mCalendar.set(Calendar.MONTH, monthOfYear);
					  mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					  updateCheckUpDateButtonText(); 
					  } }, mCalendar.get(Calendar.YEAR),
					  mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
	  
		  return checkUpDatePicker;
	  
	  }

	
	/**
	 * Formats mCalendar's date, e.g. year 2025, month index 2, day 5 gives "2025/03/05", keeps it
	 * in dateForButton and shows it in the prescription date field.
	 */
	private void updateDateButtonText() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		dateForButton=dateFormat.format(mCalendar.getTime());
		PrescriptionDateEd.setText(dateForButton);
	}
	
	
	/**
	 * Writes mCalendar's date into both checkUpDateForButton and the check-up field.
	 */
	private void updateCheckUpDateButtonText() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		checkUpDateForButton=dateFormat.format(mCalendar.getTime());
		NextCheckUpDateEd.setText(checkUpDateForButton);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is stored while no row exists, so onCreate then restores null.
		if (mRowId != null) {
			outState.putLong("_id", mRowId);
		}
	}

	/**
	 * Reads all five fields, then checks the names in the order patient, disease, doctor; only the
	 * first empty one produces a toast, and nothing is written. With all three filled, a row is
	 * inserted if none exists yet, and then the same checks open a Yes/No dialog.
	 */
	private void saveState() {

		String PatientName = PatientNameEd.getText().toString();
		String DiseaseName = DiseaseNameEd.getText().toString();
		String DoctorName = DoctorNameEd.getText().toString();
		String PrescriptionDate = PrescriptionDateEd.getText().toString();
		String CheckUpDate = NextCheckUpDateEd.getText().toString();
		// Only an exactly empty string fails; a name made of spaces passes.
		if (PatientName.equals("")) {

			Toast.makeText(this, "Insert Patient Name",
					Toast.LENGTH_LONG).show();
		}

		else if (DiseaseName.equals("")) {

			Toast.makeText(this, "Insert Disease Name",
					Toast.LENGTH_LONG).show();
		}

		else if (DoctorName.equals("")) {

			Toast.makeText(this, "Insert Doctor Name",
					Toast.LENGTH_LONG).show();
		}

		else {
			
			
			
			
			// The row is inserted before the confirmation dialog. Choosing "No" deletes it
			// again, so a later tap inserts it anew.
			if (mRowId == null) {
				long id = mDbHelper.createPrescription(PatientName,
						DiseaseName, DoctorName, PrescriptionDate,
						CheckUpDate,prescriptionId);
				// An id of zero or below leaves mRowId null, so the next tap tries the insert
				// again.
				if (id > 0) { mRowId = id; }
					} 

		}
		// Repeats the checks above; here they decide whether the confirmation dialog is shown.
		if (PatientName.equals("")) {

			Toast.makeText(this, "Insert Patient Name",
					Toast.LENGTH_LONG).show();
		}

		else if (DiseaseName.equals("")) {

			Toast.makeText(this, "Insert Disease Name",
					Toast.LENGTH_LONG).show();
		}

		else if (DoctorName.equals("")) {

			Toast.makeText(this, "Insert Doctor Name",
					Toast.LENGTH_LONG).show();
		}

		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// With setCancelable(false), the back key does not dismiss the dialog, so it closes
			// only through Yes or No.
			builder.setMessage("Are you sure you want to save the Prescription?")
					.setTitle("Are you sure?").setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

									// Writes the field values read at the time of the tap into the
									// row inserted above, together with the same prescriptionId.
									mDbHelper.updatePrescription(mRowId, PatientName,
											DiseaseName, DoctorName,
											PrescriptionDate, CheckUpDate,prescriptionId);
									Intent i = new Intent(PrescriptionAddActivity.this,
											AddReminder.class);
									// AddReminder receives the id under "PrescriptionId"; finish
									// removes this screen from the back stack.
									i.putExtra("PrescriptionId",prescriptionId);
									   startActivity(i);
									   finish();
								}
							}).setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									// Removes the row inserted by this tap and clears mRowId, so
									// the next confirmed tap inserts the fields' current values.
									mDbHelper.deleteReminderPrescription(mRowId);
									mRowId = null;
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the open in onResume; the helper is open only while the activity is in the
		// foreground, when its buttons can be tapped.
		mDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDbHelper.open();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the raw handle opened in onCreate; mDbHelper is closed separately in onPause.
		mdB.close();
	}
}
