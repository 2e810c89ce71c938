/*
 * Keeps medicine reminders, prescriptions and a ringtone setting in one local SQLite database
 * through a single wrapper object. open() builds a DatabaseHelper, which creates all three tables
 * the first time the file is made, and keeps its writable handle in mDB. Every insert, query,
 * update and delete then goes through that shared handle until close() releases it. Reminder rows
 * and prescription rows each carry a prescriptionId text column. Insert methods return the result
 * of SQLiteDatabase.insert, which is -1 on failure, while update and delete methods report whether
 * at least one row changed.
 */
package com.jaldedor.medicine.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps one SQLite file holding the "events", "prescription" and "rington" tables. Call open() before any
 * other method, because mDB stays null until then.
 */
public class eventDB {
	/**
	 * KEY_ROWID and KEY_MYID name the same "_id" column; createEvent writes the caller's id
	 * through KEY_MYID, while lookups, updates and deletes match on KEY_ROWID.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_NOTE = "notes";
	public static final String KEY_HOWTIMES = "how_times";
	public static final String KEY_HOWDAYS = "how_days";
	public static final String KEY_DATE_TIME = "reminder_date_time";
	public static final String KEY_MYID = "_id";
	public static final String KEY_ALARMOPTION = "alarmoption";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_NEXTCHECKUPDAY = "next_checkup";
	public static final String KEY_DAY = "day";
	public static final String KEY_TIME = "time";
	public static final String KEY_RING = "alarm";
	public static final String KEY_PRESCRIPTION_ID = "prescriptionId";
	public static final String KEY_PRESCRIPTION_DATE = "prescriptionDate";
	public static final String KEY_NEXT_CHECK_DATE = "nextCheckDate";
	public static final String KEY_NAME_PATIENT = "namePatient";
	public static final String KEY_NAME_DISEASE = "nameDisease";
	public static final String KEY_NAME_DOCTOR = "nameDoctor";

	private static final String DATABASE_TABLE = "events";
	private static final String PRESCRIPTION_TABLE = "prescription";
	public static final String RINGTON_TABLE = "rington";
	private final Context mCtx;

	/**
	 * In events, _id is a plain integer column, so its value comes only from the myID passed to
	 * createEvent, and a null myID leaves it null.
	 */
	private static final String DATABASE_CREATE = "create table events (_id integer, "
			+ "title text not null, " + "notes text not null, "
			+ "how_times integer, " + "how_days integer, "
			+ "reminder_date_time text, " + "alarmoption text, "
			+ "day text, " + "time text, " + "prescriptionId text);";

	/**
	 * Here _id is assigned by autoincrement, and prescriptionId is a separate text value that
	 * editPrescription matches on; all six data columns are not null, so inserting a null name or
	 * date makes insert return -1.
	 */
	private static final String PRESCRIPTION_CREATE = "create table prescription (_id integer primary key autoincrement, "
			+ "namePatient text not null, "
			+ "nameDisease text not null, "
			+ "nameDoctor text not null, "
			+ "prescriptionDate text not null, "
			+ "nextCheckDate text not null, "
			+ "prescriptionId text not null"
			+ ");";

	/** Row 1 holds the ringtone name that SettingsAlarm writes into alarm. */
	private static final String RINGTON_CREATE = "create table rington (id integer primary key autoincrement, "
			+ "alarm text);";

	/**
	 * onCreate runs only when no file of this name exists yet, so edits to the three create
	 * statements do not reach a file created earlier.
	 */
	static final String DATABASE_NAME = "eventData11";
	static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDB;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * The helper runs this inside a transaction when the file is first made, so a failing
		 * statement leaves none of the three tables behind.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			db.execSQL(PRESCRIPTION_CREATE);
			db.execSQL(RINGTON_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public eventDB(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Returns this so callers can chain new eventDB(ctx).open(); getWritableDatabase throws if the
	 * file cannot be opened or created.
	 */
	public eventDB open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDB = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes mDB; calling this before open() throws NullPointerException
	 * because mDbHelper is still null.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Always appends: on an empty rington table the first call gets id 1, and later calls add rows
	 * with higher ids instead of changing row 1.
	 */
	public long createRing(String alarm) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RING, alarm);

		return mDB.insert(RINGTON_TABLE, null, initialValues);

	}

	/**
	 * Returns SQLite's internal rowid, not the _id value: with myID 42 on an empty table the call
	 * returns 1 while _id holds 42.
	 */
	public long createEvent(Integer myID, String title, String body,
			Integer howTimes, Integer howDay, String eventDateTime,
			String alarmOption, String day, String time, String prescriptionId) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_MYID, myID);
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_NOTE, body);
		initialValues.put(KEY_HOWTIMES, howTimes);
		initialValues.put(KEY_HOWDAYS, howDay);
		initialValues.put(KEY_DATE_TIME, eventDateTime);
		initialValues.put(KEY_ALARMOPTION, alarmOption);
		initialValues.put(KEY_DAY, day);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_PRESCRIPTION_ID, prescriptionId);

		return mDB.insert(DATABASE_TABLE, null, initialValues);

	}

	/**
	 * Matches on _id, which events does not make unique, so every reminder sharing that id is
	 * removed; returns true if at least one row went.
	 */
	public boolean deleteReminder(long rowId) {

		return mDB.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;

	}

	/**
	 * Returns every reminder in no set order; the column list leaves out prescriptionId.
	 */
	public Cursor fetchAllEvents() {

		return mDB.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TITLE,
				KEY_NOTE, KEY_HOWTIMES, KEY_HOWDAYS, KEY_DATE_TIME,
				KEY_ALARMOPTION, KEY_DAY, KEY_TIME }, null, null, null, null,
				null);
	}

	/**
	 * Both bounds are inclusive and compared as text, so they work only when day strings sort like
	 * their values: with bounds "05" and "06", day "05" matches but "5" does not, because "5"
	 * sorts after "06"; a null bound becomes the text "null".
	 */
	public Cursor fetchAllTime(String toDay, String tomorrow) {

		return mDB.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TITLE,
				KEY_NOTE, KEY_HOWTIMES, KEY_HOWDAYS, KEY_DATE_TIME,
				KEY_ALARMOPTION, KEY_DAY, KEY_TIME }, KEY_DAY + ">=? and "
				+ KEY_DAY + "<=?", new String[] { String.valueOf(toDay),
				String.valueOf(tomorrow) }, null, null, null, null);
	}

	/**
	 * A distinct query is moved to its first row before returning; when no row matches, the
	 * cursor's count is 0 and callers must check it before reading columns.
	 */
	public Cursor fetchEvent(long rowId) throws SQLException {

		Cursor mCursor =

		mDB.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TITLE,
				KEY_NOTE, KEY_HOWTIMES, KEY_HOWDAYS, KEY_DATE_TIME,
				KEY_ALARMOPTION, KEY_DAY, KEY_TIME }, KEY_ROWID + "=" + rowId,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Rewrites every column except _id on the rows matching rowId; a null title or body conflicts
	 * with the not-null columns of events.
	 */
	public boolean updateEvent(long rowId, String title, String body,
			Integer howTimes, Integer howDay, String reminderDateTime,
			String alarmOption, String day, String time, String prescriptionId) {

		ContentValues args = new ContentValues();
		args.put(KEY_TITLE, title);
		args.put(KEY_NOTE, body);
		args.put(KEY_HOWTIMES, howTimes);
		args.put(KEY_HOWDAYS, howDay);
		args.put(KEY_DATE_TIME, reminderDateTime);
		args.put(KEY_ALARMOPTION, alarmOption);
		args.put(KEY_DAY, day);
		args.put(KEY_TIME, time);
		args.put(KEY_PRESCRIPTION_ID, prescriptionId);

		return mDB.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;

	}

	/**
	 * Returns the new autoincrement _id, or -1 when insert fails, as when any of the six fields is
	 * null.
	 */
	public long createPrescription(String namePatient, String nameDisease,
			String nameDoctor, String prescriptionDate, String nextCheckDate,
			String prescriptionId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME_PATIENT, namePatient);
		initialValues.put(KEY_NAME_DISEASE, nameDisease);
		initialValues.put(KEY_NAME_DOCTOR, nameDoctor);
		initialValues.put(KEY_PRESCRIPTION_DATE, prescriptionDate);
		initialValues.put(KEY_NEXT_CHECK_DATE, nextCheckDate);
		initialValues.put(KEY_PRESCRIPTION_ID, prescriptionId);

		return mDB.insert(PRESCRIPTION_TABLE, null, initialValues);
	}

	/**
	 * Locates the row by its autoincrement _id, whereas editPrescription locates rows by their
	 * prescriptionId text.
	 */
	public boolean updatePrescription(long rowId, String namePatient,
			String nameDisease, String nameDoctor, String prescriptionDate,
			String nextCheckDate, String prescriptionId) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME_PATIENT, namePatient);
		args.put(KEY_NAME_DISEASE, nameDisease);
		args.put(KEY_NAME_DOCTOR, nameDoctor);
		args.put(KEY_PRESCRIPTION_DATE, prescriptionDate);
		args.put(KEY_NEXT_CHECK_DATE, nextCheckDate);
		args.put(KEY_PRESCRIPTION_ID, prescriptionId);

		return mDB.update(PRESCRIPTION_TABLE, args, KEY_ROWID + "=" + rowId,
				null) > 0;
	}

	/**
	 * Rows are matched on prescriptionId through a bound ? argument, so every prescription row
	 * carrying that id receives the same new values.
	 */
	public boolean editPrescription(Integer rowId, String namePatient,
			String nameDisease, String nameDoctor, String prescriptionDate,
			String nextCheckDate, String prescriptionId) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME_PATIENT, namePatient);
		args.put(KEY_NAME_DISEASE, nameDisease);
		args.put(KEY_NAME_DOCTOR, nameDoctor);
		args.put(KEY_PRESCRIPTION_DATE, prescriptionDate);
		args.put(KEY_NEXT_CHECK_DATE, nextCheckDate);
		args.put(KEY_PRESCRIPTION_ID, prescriptionId);

		// a null id matches no row
		if (prescriptionId == null) {
			return false;
		}

		return mDB.update(PRESCRIPTION_TABLE, args, KEY_PRESCRIPTION_ID + "=?",
				new String[] { prescriptionId }) > 0;
	}

	/**
	 * Returns every prescription with its _id first, in no set order.
	 */
	public Cursor fetchAllPrescriptions() {

		return mDB.query(PRESCRIPTION_TABLE, new String[] { KEY_ROWID,
				KEY_NAME_PATIENT, KEY_NAME_DISEASE, KEY_NAME_DOCTOR,
				KEY_PRESCRIPTION_DATE, KEY_NEXT_CHECK_DATE,
				KEY_PRESCRIPTION_ID }, null, null, null, null, null);
	}
	
	/**
	 * Deletes only the prescription row; reminders in events that carry the same prescriptionId
	 * stay in place.
	 */
	public boolean deleteReminderPrescription(long rowId) {

		return mDB.delete(PRESCRIPTION_TABLE, KEY_ROWID + "=" + rowId, null) > 0;

	}
}
