/*
 * Fills the prescription form from the extras that the details screen sends. When Next is tapped,
 * it writes every field back through editPrescription, keyed by the row id, and then closes. The
 * prescription id is never shown on screen and is passed back unchanged.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * Shows a saved prescription in the prescription form and saves the edited fields.
 */
public class EditPrescriptionActivity extends Activity {
	EditText PatientNameEd, DiseaseNameEd, DoctorNameEd, PrescriptionDateEd,
			NextCheckUpDateEd;
	String Id, prescription_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prescription);
		PatientNameEd = findViewById(R.id.PatientNameEditText01);
		DiseaseNameEd = findViewById(R.id.DiseaseEditText01);
		DoctorNameEd = findViewById(R.id.DoctorEditText01);
		PrescriptionDateEd = findViewById(R.id.PrescriptionDateEditText01);
		NextCheckUpDateEd = findViewById(R.id.CheckUpDateEditText01);

		// The keys that PrescriptionDetailsActivity puts, with the trailing underscore.
		Bundle extras = getIntent().getExtras();
		// The row id comes in as text and is parsed only at save time. If it is missing or not a
		// number, Integer.valueOf throws at that point.
		Id = extras.getString("Id_");
		// This value must be present. eventDBTest shows that editPrescription returns false and
		// changes nothing when the prescription id is null.
		prescription_Id = extras.getString("prescription_id_");
		PatientNameEd.setText(extras.getString("Patient_"));
		DiseaseNameEd.setText(extras.getString("Disease_"));
		DoctorNameEd.setText(extras.getString("Doctor_"));
		PrescriptionDateEd.setText(extras.getString("CheckingDate_"));
		NextCheckUpDateEd.setText(extras.getString("NextCheckingDate_"));

		Button NextBtn = findViewById(R.id.NextButton01);
		NextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A helper is opened just for this save and closed right after it, because the
				// screen holds no other database handle.
				eventDB mDbHelper = new eventDB(EditPrescriptionActivity.this).open();
				mDbHelper.editPrescription(Integer.valueOf(Id),
						PatientNameEd.getText().toString(),
						DiseaseNameEd.getText().toString(),
						DoctorNameEd.getText().toString(),
						PrescriptionDateEd.getText().toString(),
						NextCheckUpDateEd.getText().toString(), prescription_Id);
				mDbHelper.close();
				finish();
			}
		});
	}
}
