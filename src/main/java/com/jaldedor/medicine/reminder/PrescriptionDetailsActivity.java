/*
 * Shows one prescription, looked up by the "id" intent extra, and offers two next steps: editing
 * it or listing its medicines. onCreate opens the database file, reads every row whose
 * prescriptionId matches, closes the file and fills the text views from the values read. The two
 * buttons then pass those values on to EditPrescriptionActivity and MedicineDetailsListActivity.
 * All values are read once in onCreate, so changes made elsewhere do not show until the activity
 * is created again.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

public class PrescriptionDetailsActivity extends Activity{
	/**
	 * The query in onCreate uses a local cursor of the same name, so this field is never set
	 * there.
	 */
	public Cursor c;
	Button EditPrescriptionBtn,MedicineDetailBtn;
	
	/**
	 * Static, so every instance of this activity shares it; onCreate opens it and closes it before
	 * it finishes.
	 */
	public static SQLiteDatabase db;

	ListView lv;
	private eventDB mDbHelper;
	ListAdapter adapter;
	public String prescription_Id;
	TextView DoctorTv,PatientTv,CheckingDateTv,NextCheckingDateTv,DiseaseTv,MedicineTv;
	
	/**
	 * Values of the matched prescription row; they stay null when no row matches.
	 */
	String Doctor,Patient,CheckingDate,NextCheckingDate,Disease,Id;

	String medicine;
	String Medicine_Name;
	String Quantity;
	public String Idd;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prescription_details);
		DoctorTv= findViewById(R.id.TextViewDrName);
		PatientTv= findViewById(R.id.TextViewPatientName);
		CheckingDateTv= findViewById(R.id.TextViewChecingDate);
		NextCheckingDateTv= findViewById(R.id.TextViewNextChecingDate);
		DiseaseTv= findViewById(R.id.TextViewDisease);
		EditPrescriptionBtn = findViewById(R.id.Prescription_Edit);
		MedicineDetailBtn = findViewById(R.id.Prescription_Medcine);
	
		// Opens eventDB's file, the one that PrescriptionAddActivity writes.
		db = openOrCreateDatabase(eventDB.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setVersion(eventDB.DATABASE_VERSION);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		Bundle extras = getIntent().getExtras();
	    // A missing "id" leaves prescription_Id null, and String.valueOf below then turns it into
	    // the text "null" for the query.
	    prescription_Id = extras.getString("id");
	    
	    Log.d("JJJJJJJJJJJJJJJJJJJJJ", "KKKKKKKKKKKKKKKkkkkkk" + prescription_Id) ; 
		
		// The id is bound as a parameter rather than joined into the SQL text.
		Cursor c = db.rawQuery("Select * from prescription where prescriptionId = ?",
				new String[] { String.valueOf(prescription_Id) });
		
		if (c != null ) {
		    if  (c.moveToFirst()) {
		        // With several matching rows, each pass overwrites the fields, so the last row
		        // read is the one shown and passed on.
		        do {
		             Id = c.getString(c.getColumnIndex("_id"));
		             Doctor = c.getString(c.getColumnIndex("nameDoctor"));
		             Patient = c.getString(c.getColumnIndex("namePatient"));
		             Disease = c.getString(c.getColumnIndex("nameDisease"));
		            CheckingDate = c.getString(c.getColumnIndex("prescriptionDate"));
		             NextCheckingDate = c.getString(c.getColumnIndex("nextCheckDate"));
		             
			    
		             
		             Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHH  Id" + Id) ; 
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHH  Doctor" + Doctor) ; 
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHH  Patient" + Patient) ; 
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHH  Disease" + Disease) ; 
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHH  CheckingDate" + CheckingDate) ; 
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHH  NextCheckingDate" + NextCheckingDate) ; 
			    
		        }while (c.moveToNext()); }
		        // The cursor is closed before the database, and all values have already been
		        // copied into fields.
		        c.close();
		        }
		db.close();
		    
		// With no match, these values are still null here.
		DoctorTv.setText(Doctor);
		PatientTv.setText(Patient);
		DiseaseTv.setText(Disease);
		CheckingDateTv.setText(CheckingDate);
		NextCheckingDateTv.setText(NextCheckingDate);
		
		EditPrescriptionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intd = new Intent(PrescriptionDetailsActivity.this,EditPrescriptionActivity.class);
	    			// Id carries the row's _id column and prescription_Id the looked-up id; the
	    			// other extras hold the shown values, all under keys ending in an underscore.
	    			intd.putExtra("Id_", Id);
	    			intd.putExtra("prescription_id_", prescription_Id);
	    			intd.putExtra("Doctor_", Doctor);
	    			intd.putExtra("Patient_", Patient);
	    			intd.putExtra("Disease_", Disease);
	    			intd.putExtra("CheckingDate_", CheckingDate);
	    			intd.putExtra("NextCheckingDate_", NextCheckingDate);
	    			
	    			startActivity(intd);
			}
		});
		
		
		
		MedicineDetailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intd = new Intent(PrescriptionDetailsActivity.this,MedicineDetailsListActivity.class);
    			// Only the prescription id goes to the medicine list, under the same key the
    			// editor receives.
    			intd.putExtra("prescription_id_", prescription_Id);
    		
    			startActivity(intd);
			}
		}); 
   }
}
