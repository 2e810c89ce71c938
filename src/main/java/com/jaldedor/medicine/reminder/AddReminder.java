/*
 * Collects a dose schedule for one prescription and, on save, writes one row per dose into the
 * events table through mdB, then asks EventReminderManager to set an alarm for each row. onCreate
 * fills four spinners. Their listeners copy the chosen values into fields (how_Times, how_Days,
 * body, AfterHowDay), and saveEvent parses those fields later. The three time buttons open time
 * pickers that share the one calendar mCalendar, and saveEvent reads the morning, afternoon and
 * night times back from the buttons' text, not from the calendar. The alarm dialog stores an index
 * into arrAlarmTime, and that many minutes are taken off each dose time before its alarm is set.
 * After a save that writes rows, the activity starts a fresh copy of itself with the same
 * PrescriptionId and finishes, so the form returns empty.
 */
package com.jaldedor.medicine.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Most state sits in fields because listeners created in onCreate write it and saveEvent reads it
 * later. Several fields are static, so their values are shared by every instance of this activity,
 * including the new instance each save starts.
 */
public class AddReminder extends Activity {
    /** Dialog List: Morning Time, Afternoon Time, and Night Time */
    static final int MORNINGTIME_DIALOG_ID = 0;
    /**
     * These ids are the keys that the button listeners pass to showDialog and that onCreateDialog
     * switches on, so the three values must stay distinct.
     */
    static final int AFTERNOONTIME_DIALOG_ID = 1;
    static final int NIGHTTIME_DIALOG_ID = 2;
    
    /** prescriptionId must be given for a valid reminder save. */
    private String prescriptionId;
    Calendar mycal1;

	/** Check update time or not */
    private boolean mTimeupdate = true;
    
	/**
	 * Each spinner's listener, set in onCreate, copies the chosen item's value string into a
	 * field: TimesSpinner into how_Times, DaySpinner into how_Days, QuantitySpinner into body, and
	 * AfterHowDaySpinner into AfterHowDaySpn and AfterHowDay.
	 */
	Spinner TimesSpinner;
	Spinner DaySpinner;
	Spinner QuantitySpinner;
	Spinner AfterHowDaySpinner;
	/**
	 * Numeric form of prescriptionId, parsed in onCreate; every insert still writes the string
	 * form through String.valueOf(prescriptionId).
	 */
	public long PescripId;
	/**
	 * Dose-pattern value code: "3", "2" or "1" doses a day, or "10" and "12", which saveEvent
	 * treats as the single afternoon and single night patterns.
	 */
	public String how_Times;
	public String AfterHowDaySpn;
    /**
     * Parsed how_Times. HowTimes is 24 divided by it in whole hours, so 3 gives 8, 2 gives 12 and
     * 1 gives 24, while the codes 10 and 12 both give 2.
     */
    private int HowManyTimes;
	private int HowTimes;
    /**
     * Hour of the current dose in saveEvent's dose loop: the morning hour plus j times HowTimes.
     * It is not wrapped at 24, so 10 + 2 * 8 gives 26.
     */
    public int _hh;
    public int hh2;
    public int hh1;
    /**
     * Day count, "1" to "30", that saveEvent repeats the schedule for; it is also stored as the
     * fifth column of each row.
     */
    public String how_Days;
    /**
     * Quantity value, "1" to "10", written as the third column of every inserted row.
     */
    public String body;
    /**
     * Days from today, 0 to 10, before the first dose. Each row's day offset is AfterHowDay plus
     * the loop's day index.
     */
    public int AfterHowDay;
    private EditText TimesEd;
    private EditText DaysEd;
    /**
     * Shows the first dose date, today plus AfterHowDay days, in yyyy/MM/dd form; saveEvent does
     * not read it back.
     */
    private EditText AfterDayEd;
    public String AfterDay;
    public String RowID;
	/**
	 * Id of the latest morning, afternoon-only or night-only dose. The same value is both the
	 * inserted row's first column and the id passed to setReminder; mAfternoonRowId and
	 * mNightRowId play that role for the afternoon and night rows of the 1, 2 and 3 dose patterns.
	 */
	public Long mRowId;
	public Long mNightRowId;
	public Long mAfternoonRowId;
	
	/**
	 * Static, so shared by every instance. saveEvent overwrites hh, mm and ss with each split
	 * time, and they end up holding the afternoon parts.
	 */
	public static String m;
	public static String hh;
	public static String mm;
	public static String ss;
	public static String y;
	public static String d;
	public static int myd;
	/**
	 * Morning hour, parsed from the morning button in saveEvent; it is the first hour of the dose
	 * sequence.
	 */
	public static int myhh;
    /**
     * Current clock time as "hhmmss" on the 12-hour clock, taken once per day iteration and parsed
     * into the base of that day's row ids.
     */
    public String reId;
    public String ssww;
	
    /**
     * Each saveEvent loop pass replaces this with a new yyyy/MM/dd formatter; the AfterHowDay
     * listener uses a local formatter of its own.
     */
    SimpleDateFormat dateFormat;
    private static final String DATE_FORMAT = "yyyy/MM/dd";
	
	Button ExitBtn;
	// Display alarm time with each time item
	private Button mPickAlarmButton;
	/** Index into arrAlarmTime: 0 is on due time, 1 is 5 minutes before due time, ... */
	private int AlarmTime = 0;

	/* An array of different alarm setup times in minutes.
	 * As the of now, the values are constant.
	 */
	private int[] arrAlarmTime = new int[] {0, 5, 15, 30, 60};
    
    /**
     * One calendar serves all three time pickers. Each picker writes its hour and minute here and
     * then formats the whole calendar into its own button, so a picker built later starts from the
     * last time chosen on any of them.
     */
    private Calendar mCalendar;
    
    /**
     * 24-hour button format. saveEvent appends ":00" to the button text to match the HH:mm:ss part
     * of DATE_TIME_FORMAT, so the text must keep this shape.
     */
    private static final String TIME_FORMAT = "HH:mm";
    private Button mCancelButton;
    private EditText mNoteText;
    private EditText mTitleText;
    private Button mMorningTimeButton;
    private Button mAfternoonTimeButton;
    private Button mNightTimeButton;
    private Button mPickDateButton;
    private Button mSetTimeUpdateButton;
    
    /**
     * Opened in onResume and closed in onPause. The inserts in saveEvent go through mdB instead, a
     * separate handle opened in onCreate and closed in onDestroy.
     */
    private eventDB mDbHelper;
	public SQLiteDatabase mdB;
	
	//Afternoon Time (24-Hour Format)
	public String Afternoon_String;

	//Night Time (24-Hour Format)
	public String Night_String;

	//Morning Time (24-Hour Format)
	public String Morning_String;
	
    /**
     * Pattern that each row's eventDateTime is parsed with: a DATE_FORMAT date, a space, then a
     * button time plus ":00", such as "yyyy/MM/dd 08:30:00".
     */
    public static final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
	
    /**
     * Needs a PrescriptionId extra that holds a whole number. Without extras, getExtras() returns
     * null and the getString call fails, and a null or non-numeric string makes Long.parseLong
     * throw. The button fields must be found before registerButtonListenersAndSetDefaultText runs
     * at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so these steps keep that
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Holo_Light);

        setContentView(R.layout.add_reminder);

        mDbHelper = new eventDB(this);
        prescriptionId = getIntent().getExtras().getString("PrescriptionId");
        Log.d("(@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@)", "********************************"+ prescriptionId);
		// Creating database
		mdB = openOrCreateDatabase(eventDB.DATABASE_NAME,
		SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Version
		mdB.setVersion(eventDB.DATABASE_VERSION);
		// Database Locale
		mdB.setLocale(Locale.getDefault());
		// Activating exclusive lock mode
		mdB.setLockingEnabled(true);

	    //Convert to long
		PescripId = Long.parseLong(prescriptionId);
        
        // Starts at the current time, so all three time buttons first show the present time in
        // HH:mm, and any picker built first opens there.
        mCalendar = Calendar.getInstance();
        
        /* Layout of the time update option, hidden by default */
        LinearLayout timeUpdateLayout = findViewById(R.id.timeUpdateLayout);
        
        mSetTimeUpdateButton = findViewById(R.id.timeUpdateButton);

        mMorningTimeButton = findViewById(R.id.timeForReminder);
        mAfternoonTimeButton= findViewById(R.id.AfternoontimeForReminder);
        mNightTimeButton= findViewById(R.id.NighttimeForReminder);

        mPickAlarmButton = findViewById(R.id.alarmForReminder);

        mTitleText = findViewById(R.id.title);
        AfterDayEd = findViewById(R.id.EditTextAfterHowManyDay);

        mSaveButton = findViewById(R.id.save);
        mCancelButton = findViewById(R.id.cancel);
        ExitBtn = findViewById(R.id.exitBtn);
        
    	TimesSpinner = findViewById(R.id.spinner);
    	DaySpinner = findViewById(R.id.spinnerDays);
    	QuantitySpinner = findViewById(R.id.spinnerQuantity);
    	AfterHowDaySpinner = findViewById(R.id.spinnerAfterHowManyDay);
        
        // Back To First Menu
	    ExitBtn.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			//Go to 1st Activity
			Intent intent = new Intent(AddReminder.this, AndroidTabLayoutActivity.class);
			// Opens the tab layout activity and finishes this one, so Back does not come back to
			// this form.
			startActivity(intent);
			finish();
		}

		});
	    
    	// Labels list morning+afternoon+night doses. The values are what saveEvent parses: the
    	// dose count for the first three, and 10 and 12 as codes that choose its afternoon-only
    	// and night-only branches.
    	MyData[] items = new MyData[] {
    			new MyData("1+1+1" , "3"), new MyData("1+0+1" , "2")
    			, new MyData("1+0+0" , "1"), new MyData("0+1+0" , "10")
    			, new MyData("0+0+1" , "12")
    			};
    			
    	// ArrayAdapter shows each item's toString, which MyData overrides to return the label, not
    	// the value.
    	ArrayAdapter<MyData> adapter = new ArrayAdapter<MyData>(
    	        this, android.R.layout.simple_spinner_item, items);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	TimesSpinner.setAdapter(adapter);

    	// Spinner also reports its initial selection after layout, so how_Times normally holds "3"
    	// even if the user never opens this spinner. onNothingSelected leaves the previous value
    	// in place.
    	TimesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

    	        @Override
    	        public void onItemSelected(AdapterView<?> parent, View view, 
    	            int position, long id) {
    	            // position indexes the same array the adapter was built from, so the array and
    	            // the adapter must stay in step.
    	            MyData d = items[position];
    	            how_Times = d.getValue();
    	        }

    	        @Override
    	        public void onNothingSelected(AdapterView<?> parent) {

    	         }
    	    });
    
    	// Values 1 to 30 give the number of days saveEvent loops over for each pattern.
    	MyData[] itemsDay = new MyData[] {
    			new MyData("1" , "1"), new MyData("2" , "2"), new MyData("3" , "3")
    			, new MyData("4" , "4"), new MyData("5" , "5"), new MyData("6" , "6")
    			, new MyData("7" , "7"), new MyData("8" , "8"), new MyData("9" , "9")
    			, new MyData("10" , "10"), new MyData("11" , "11"), new MyData("12" , "12")
    			, new MyData("13" , "13"), new MyData("14" , "14"), new MyData("15" , "15")
    			, new MyData("16" , "16"), new MyData("17" , "17"), new MyData("18" , "18")
    			, new MyData("19" , "19"), new MyData("20" , "20"), new MyData("21" , "21")
    			, new MyData("22" , "22"), new MyData("23" , "23"), new MyData("24" , "24")
    			, new MyData("25" , "25"), new MyData("26" , "26"), new MyData("27" , "27")
    			, new MyData("28" , "28"), new MyData("29" , "29"), new MyData("30" , "30")
    			};
    			
    	ArrayAdapter<MyData> adapter2 = new ArrayAdapter<MyData>(
    	        this, android.R.layout.simple_spinner_item, itemsDay);
    	adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	DaySpinner.setAdapter(adapter2);
    	
    	DaySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

    	        @Override
    	        public void onItemSelected(AdapterView<?> parent, View view, 
    	            int position, long id) {
    	            MyData d = itemsDay[position];
    	            how_Days = d.getValue();
    	        }

    	        @Override
    	        public void onNothingSelected(AdapterView<?> parent) {

    	         }
    	    });
    	
    	// Values 1 to 10 are the quantity stored with each dose row, held in body.
    	MyData[] itemsQuantity = new MyData[] {
    			new MyData("1" , "1"), new MyData("2" , "2"), new MyData("3" , "3")
    			, new MyData("4" , "4"), new MyData("5" , "5"), new MyData("6" , "6")
    			, new MyData("7" , "7"), new MyData("8" , "8"), new MyData("9" , "9")
    			, new MyData("10" , "10")
    			};
    			
    	ArrayAdapter<MyData> adapter3 = new ArrayAdapter<MyData>(
    	        this, android.R.layout.simple_spinner_item, itemsQuantity);
    	adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	QuantitySpinner.setAdapter(adapter3);

    	QuantitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

    	        @Override
    	        public void onItemSelected(AdapterView<?> parent, View view, 
    	            int position, long id) {
    	            MyData d = itemsQuantity[position];
    	            body = d.getValue();
    	        }

    	        @Override
    	        public void onNothingSelected(AdapterView<?> parent) {

    	         }
    	    });
    	
    	// Values 0 to 10 are day offsets from today for the first dose; "ToDay" maps to 0.
    	MyData[] itemAfterDay = new MyData[] {
    			new MyData("ToDay" , "0"), new MyData("After One Day" , "1"), new MyData("After Two Days" , "2")
    			, new MyData("After Three Days" , "3"), new MyData("After Four Days" , "4"), new MyData("After Five Days" , "5")
    			, new MyData("After Six Days" , "6"), new MyData("After Seven Days" , "7"), new MyData("After Eight Days" , "8")
    			, new MyData("After Nine Days" , "9"), new MyData("After Ten Days" , "10")
    			};
    			
    	ArrayAdapter<MyData> adapter5 = new ArrayAdapter<MyData>(
    	        this, android.R.layout.simple_spinner_item, itemAfterDay);
    	adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	AfterHowDaySpinner.setAdapter(adapter5);

    	// Besides storing the offset, this listener works out and shows the first dose date on
    	// every selection, including the initial one.
    	AfterHowDaySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

    	        @Override
    	        public void onItemSelected(AdapterView<?> parent, View view, 
    	            int position, long id) {
    	            MyData d = itemAfterDay[position];
    	            AfterHowDaySpn = d.getValue();
    	            Log.d("BBBBBBBBBBBBBBBBBBBBB","YYYYYYYYYYYYYYYY AfterHowDaySpn HHHHHHHHHHHHHHHHHHHH"
    					+ AfterHowDaySpn);
    	            // Every value in itemAfterDay is a digit string, so this yields an int from 0
    	            // to 10.
    	            AfterHowDay = Integer.parseInt(AfterHowDaySpn);
    	            DateFormat dateFormat= new SimpleDateFormat(DATE_FORMAT);
    	            // Local calendar, set to now and moved by AfterHowDay days. Calendar.add on
    	            // DAY_OF_YEAR carries into the next month or year, so adding 3 to a month's
    	            // last day gives day 3 of the next month.
    	            Calendar mycal1 = Calendar.getInstance();
    	            final Date now1 = new Date();
    	            mycal1.setTime(now1);
    	            mycal1.add(Calendar.DAY_OF_YEAR, AfterHowDay);
    	            String firstDoseDate = dateFormat.format(mycal1.getTime());
    	            // Display only: saveEvent works out each dose date again from AfterHowDay and
    	            // never reads this text.
    	            AfterDayEd.setText(firstDoseDate);
    	            Log.d("BBBBBBBBBBBBBBBBBBBBB","YYYYYYYYYYYYYYYY HSSSSSSSSsSSS HHHHHHHHHHHHHHHHHHHH"
    	    				+ firstDoseDate);
    	        }

    	        @Override
    	        public void onNothingSelected(AdapterView<?> parent) {

    	         }
    	    });
    	
    	// By default hide the update time layout
    	timeUpdateLayout.setVisibility(View.GONE);
        registerButtonListenersAndSetDefaultText();
    }
    
    /**
     * Pairs with onResume: the helper is closed each time the activity leaves the foreground and
     * reopened on return, while mdB stays open across both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mDbHelper.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the helper is open
        // while the form is visible.
        mDbHelper.open();
    }

    /**
     * Must run after the findViewById calls in onCreate, because every listener and text update
     * here dereferences the button fields. It ends by writing mCalendar's current time into all
     * three time buttons.
     */
    private void registerButtonListenersAndSetDefaultText() {
    	
    	// Button to make Time layout visible
    	mSetTimeUpdateButton.setOnClickListener(new View.OnClickListener() {
    		// These views are looked up when the listener object is built, which happens during
    		// this method and so after setContentView.
    		LinearLayout timeUpdateLayout = findViewById(R.id.timeUpdateLayout);
    		LinearLayout EventOptionsLayout = findViewById(R.id.EventOptionsLayout);

            public void onClick(View v) {
            	// Shows the time layout and hides the options layout. mTimeupdate is the flag
            	// saveEvent checks before it writes any rows.
            	mTimeupdate = true;
            	timeUpdateLayout.setVisibility(View.VISIBLE);
            	EventOptionsLayout.setVisibility(View.GONE);
            }
        });

        mMorningTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first showDialog for an id goes through onCreateDialog. Later calls reuse
                // the dialog the activity kept, so the picker reopens at its last setting, not at
                // mCalendar's current time.
                showDialog(MORNINGTIME_DIALOG_ID);
            }
        });
        
        mAfternoonTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(AFTERNOONTIME_DIALOG_ID);
            }
        });
        
        mNightTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(NIGHTTIME_DIALOG_ID);
            }
        });


		mPickAlarmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlarmDialog();
			}
		});
				
        // When saveEvent returns true it has already started a new instance and called finish, so
        // this result and toast belong to a finishing activity.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean result = saveEvent();
                if (result) {
                    setResult(RESULT_OK);
                    Toast.makeText(AddReminder.this,
                        getString(R.string.event_saved_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Nothing is written here; rows and alarms from earlier saves stay in place.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                /* Event is not saved here, but just exit */
                Toast.makeText(AddReminder.this,
                    getString(R.string.event_canceled_message), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        
        // All three buttons get the same starting text because they format the one mCalendar.
        updateMorningTimeButtonText();
        updateAfternoonTimeButtonText();
        updateNightTimeButtonText();
    }
        
    /**
     * Maps the three dialog ids to their time pickers; any other id falls through to the Activity
     * default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch (id) {
        case MORNINGTIME_DIALOG_ID:
            dialog = showMorningTimePicker();
            break;
        case AFTERNOONTIME_DIALOG_ID:
            dialog = showAfternoonTimePicker();
            break;
        case NIGHTTIME_DIALOG_ID:
            dialog = showNightTimePicker();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }

   

    /**
     * Show morning time picker.
     * 
     * @return Morning TimePickerDialog instance.
     */
    private TimePickerDialog showMorningTimePicker() {
        // The dialog opens at mCalendar's hour and minute as they are when it is built. The final
        // true selects 24-hour mode, which matches TIME_FORMAT.
        TimePickerDialog morningTimePicker =
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Writes into the shared calendar, so the afternoon and night pickers, if
                    // built after this, start at this time too.
                    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendar.set(Calendar.MINUTE, minute);
                    updateMorningTimeButtonText();
                }
            }, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true);

        return morningTimePicker;
    }
    
    /**
     * Show afternoon time picker.
     * 
     * @return Afternoon TimePickerDialog instance.
     */
    private TimePickerDialog showAfternoonTimePicker() {
        // Same construction as the morning picker; only the listener differs, updating the
        // afternoon button.
        TimePickerDialog afternoonTimePicker =
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendar.set(Calendar.MINUTE, minute);
                    // Only the afternoon button is redrawn; the morning and night buttons keep the
                    // text they had.
                    updateAfternoonTimeButtonText();
                }
            }, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true);

        return afternoonTimePicker;
    }
    
    /**
     * Show night time picker.
     * 
     * @return Night TimePickerDialog instance.
     */
    private TimePickerDialog showNightTimePicker() {
        TimePickerDialog nightTimePicker =
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendar.set(Calendar.MINUTE, minute);
                    // Only the night button is redrawn, from the shared calendar that this picker
                    // has just written.
                    updateNightTimeButtonText();
                }
            }, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true);

        return nightTimePicker;
    }

    /**
     * The button text is the stored morning time. saveEvent reads it back and appends ":00", so
     * the HH:mm shape must stay.
     */
    private void updateMorningTimeButtonText() {
        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
        String morningTimeForButton = timeFormat.format(mCalendar.getTime());
        mMorningTimeButton.setText(morningTimeForButton);
    }
    
    private void updateAfternoonTimeButtonText() {
        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
        String afternoonTimeForButton = timeFormat.format(mCalendar.getTime());
        mAfternoonTimeButton.setText(afternoonTimeForButton);
    }

    private void updateNightTimeButtonText() {
        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
        String nighTimeForButton = timeFormat.format(mCalendar.getTime());
        mNightTimeButton.setText(nighTimeForButton);
    }
	
	/**
	 * Text for set alarm Button.
	 */
	private void updateAlarmButtonText() {
		// Index 0 gets its own label. Other indexes print the minutes from arrAlarmTime, so index
		// 4 shows "Before 60 Mins".
		if (AlarmTime == 0) {
			mPickAlarmButton.setText("On Due Time");
		} else {
			mPickAlarmButton.setText("Before " + arrAlarmTime[AlarmTime] + " Mins");
		}
	}	

	/**
	 * Set Alarm Time
	 */
	private void AlarmDialog() {
	    // Labels line up by index with arrAlarmTime, and the index chosen here is the one
	    // getAlarmTime looks up; changing one list means changing the other.
	    final String[] AlarmOptions = {"On due time"
	    		, "Before 5 minutes"
	    		, "Before 15 minutes"
	    		, "Before 30 minutes"
	    		, "Before 1 hour"
	    		};
	    AlertDialog alert = new AlertDialog.Builder(this)		
			.setTitle ("Alarm Time"
			).setSingleChoiceItems(
			AlarmOptions, AlarmTime, new DialogInterface.OnClickListener() {
				@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Log.d("Alarm", "Button " + whichButton);
				// Stored on every tap, before OK. Leaving the dialog without OK keeps the new
				// choice but leaves the button text unchanged.
				setAlarmTime(whichButton); 
            }
        }  
		).setPositiveButton(
			"OK"
			, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Log.d("Alarm", "Button OK " + whichButton);	
					updateAlarmButtonText();
				}
			}  
		).create();
		alert.show();  	
	}

	private Button mSaveButton;

    /**
     * Save the new events inserting it into the database.
     * @return true if the Event could be saved, false otherwise.
     */
    private boolean saveEvent() {
    	// An empty title is the only input checked. It shows a toast and returns false without
    	// writing anything.
    	String title = mTitleText.getText().toString();
        if (title.length() > 0) {
            // Button text is HH:mm. Adding ":00" gives the HH:mm:ss that DATE_TIME_FORMAT expects
            // and that split(":") later cuts into exactly three parts.
            Afternoon_String = mAfternoonTimeButton.getText().toString() + ":00";
            Night_String = mNightTimeButton.getText().toString() + ":00";
            String time = mMorningTimeButton.getText().toString() + ":00";
		    // how_Days and how_Times come from the spinner listeners. If either were still null,
		    // parseInt would throw NumberFormatException.
		    int HowDays = Integer.parseInt(how_Days);
		    HowManyTimes = Integer.parseInt(how_Times);
		    // Hours between doses, by integer division: 3 gives 8, 2 gives 12 and 1 gives 24. The
		    // codes 10 and 12 give 2, which is only stored.
		    HowTimes = 24/HowManyTimes;
		    // Splitting "08:30:00" gives {"08","30","00"}. The loop below repeats the same
		    // assignments once per part, so it only takes indexes 0 to 2, and myhh becomes 8.
		    String[] morningParts = time.split(":");
            for (int i=0; i<morningParts.length; i++)
            {
        	   hh = morningParts[0];
        	   mm = morningParts[1];
        	   ss = morningParts[2];
        	   myhh = Integer.parseInt(hh);
    
            }
            
            //Night
            String[] nightParts = Night_String.split(":");
            
            // After this loop and the afternoon one, hh, mm and ss hold the afternoon parts and
            // _hh holds the afternoon hour. The dose loop sets _hh again before it is used.
            for (int i=0; i<nightParts.length; i++)
            {
        	   hh = nightParts[0];
        	   mm = nightParts[1];
        	   ss = nightParts[2];
        	   _hh = Integer.parseInt(hh);
        	   
            }
            
            Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMm", "******************************"
					+ myhh);
	        
            //Afternoon
            String[] afternoonParts = Afternoon_String.split(":");
            
            for (int i=0; i<afternoonParts.length; i++)
            {
        	   hh = afternoonParts[0];
        	   mm = afternoonParts[1];
        	   ss = afternoonParts[2];
        	   _hh = Integer.parseInt(hh);
               
            }
            
            Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMm", "******************************"
					+ myhh);
            
            // mTimeupdate starts true and this class only ever sets it to true, so the branches
            // below run on every save that has a title.
            if (mTimeupdate){
	            // Code 10 is the single afternoon dose: one row and one alarm per day, all at the
	            // afternoon button's time.
	            if (HowManyTimes == 10){
	            	// With HowDays 3 and AfterHowDay 1, this writes rows at day offsets 1, 2 and
	            	// 3.
	            	for (int i=0; i<HowDays; i++) {
	            		Date dNow = new Date( );
	                    SimpleDateFormat ft = new SimpleDateFormat ("hhmmss");
						// "hhmmss" uses the 12-hour clock, so at 21:30:15 this is "093015". Day
						// passes that run within the same second share the base, and the day
						// multiplier below keeps their ids apart.
						reId = ft.format(dNow);
	                    Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY"
	    					+ reId);
                        String ourTime = Afternoon_String;
                        Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPpp"
	                        		+ ourTime);
	                    int dayOffset = AfterHowDay +i;	 
	                    Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "PPPPPP        FFFFFFFFF            PPPPPPPpp"
	                    		+ dayOffset);
	                    Log.d("TAG", "Time alarm");
                        String alarmOption = String.valueOf(AlarmTime);
                        dateFormat= new SimpleDateFormat(DATE_FORMAT);
                		Calendar mycal1 = Calendar.getInstance();
                		final Date now1 = new Date();
                		mycal1.setTime(now1);
                		// The dose date is today plus dayOffset days, with today's date read
                		// afresh on each pass.
                		mycal1.add(Calendar.DAY_OF_YEAR, dayOffset);
                		String doseDate = dateFormat.format(mycal1.getTime());
                		Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDATE"
                        		+ doseDate);
                        // Joins the dose date and the afternoon time, such as the date followed by
                        // " 14:00:00", into the string DATE_TIME_FORMAT parses.
                        String eventDateTime = doseDate + " " + ourTime;
                        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                        // Changes only the shared picker calendar. The alarm uses mycal1, whose
                        // seconds come from the parsed ":00".
                        mCalendar.set(Calendar.SECOND, 0);
                        Log.d("TAG Time", "Old time for Alarm, Second: " + mCalendar.get(Calendar.SECOND));
                        Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "GGGGGGGRRRRRRRRRRRRRRRRRRRRRRRRe"
                        		+ mCalendar);
	
                		// If parsing fails, mycal1 keeps the current time of day moved by dayOffset
                		// days, and the reminder is set for that.
                		try {
                			// On success mycal1 is replaced by a calendar at exactly the dose date
                			// and time, with seconds 0.
                			final Date date = dateTimeFormat.parse(eventDateTime);
                			mycal1 = Calendar.getInstance();
                			mycal1.setTime(date);
                			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn "
                					+ mycal1);
                			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn "
                					+ eventDateTime);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY title HHHHHHHHHHHHHHHHHHHH       "
		                    		+ title);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY body HHHHHHHHHHHHHHHHHHHH     "
		                    		+ body);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowTimes HHHHHHHHHHHHHHHHHHHH   "
		                    		+ HowTimes);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowDays HHHHHHHHHHHHHHHHHHHH     "
		                    		+ HowDays);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY eventDateTime HHHHHHHHHHHHHHHHHHHH   "
		                    		+ eventDateTime);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY alarmOption HHHHHHHHHHHHHHHHHHHH   "
		                    		+ alarmOption);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY dayOffset HHHHHHHHHHHHHHHHHHHH   "
		                    		+ dayOffset);
                        
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY time HHHHHHHHHHHHHHHHHHHH   "
		                    		+ time);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY prescriptionId HHHHHHHHHHHHHHHHHHHH   "
		                    		+ prescriptionId);
                        
                		} catch (ParseException e) {
                			e.printStackTrace();
                		}
	         
                		// "093015" parses to 93015, which is widened to long for the
                		// multiplication below.
                		long regiId = Integer.parseInt(reId);
	         
                		// The day multiplier i + 211 separates the days under one base: 93015 * 6
                		// * 211 = 117756990 for day 0 and 93015 * 6 * 212 = 118315080 for day 1.
                		mRowId = regiId * 6l * (i + 211);
                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY mRowId HHHHHHHHHHHHHHHHHHHH"
                        		+ mRowId);
	                    // Ten bound values in table column order: id, title, quantity, hours
	                    // between doses, day count, dose date-time, alarm option index, day
	                    // offset, morning time and prescription id. All five inserts in this
	                    // method use this order, so a change to the table's columns means changing
	                    // each of them.
	                    mdB.execSQL("INSERT INTO events Values (?,?,?,?,?,?,?,?,?,?);", new String[] {
	                    		String.valueOf(mRowId),
	            	           	title,
	                			String.valueOf(body),
	                			String.valueOf(HowTimes),
	                			String.valueOf(HowDays),
	                			eventDateTime,
	                			alarmOption,
	                			String.valueOf(dayOffset),
	                			time,
	                			String.valueOf(prescriptionId)});
	                    
	                    Log.d("TAG", "Alarm in AR for: " + mRowId);
	        				
					    // Calendar is lenient by default, so a negative minute borrows from the
					    // hour: 14:00 with the 15-minute option becomes 13:45.
					    mycal1.set(Calendar.MINUTE, mycal1.get(Calendar.MINUTE) - getAlarmTime());
					    Log.d("TAG Time", "New time for Alarm2: " + mycal1.get(Calendar.MINUTE));
					    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
					    		+ mycal1.get(Calendar.MINUTE));
					    Log.d("TAG Time", "New time for Alarm, Second: " + mycal1.get(Calendar.SECOND));
					    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
					    		+ mycal1);
					    // Gets the same id as the row's first column, with the time already moved
					    // back by the alarm option.
					    new EventReminderManager(this).setReminder(mRowId, mycal1);
	            	}
	            		
	            	// Starts this activity again with the same PrescriptionId and finishes the
	            	// current one, so the form comes back empty. Returning here skips the other
	            	// pattern branches.
	            	Intent intent = new Intent(this, AddReminder.class);
	                intent.putExtra("PrescriptionId", prescriptionId);
	                startActivity(intent);
	                finish();
	                return true;
	            }
            	
	            // Code 12 is the single night dose. It follows the same steps as code 10, but uses
	            // Night_String and the day multiplier i + 112.
	            if (HowManyTimes == 12){
		        	for (int i=0; i<HowDays; i++) {
		        		Date dNow = new Date( );
	                    SimpleDateFormat ft = new SimpleDateFormat ("hhmmss");
						reId = ft.format(dNow);
	                    Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY"
	    					+ reId);
	                    // Every row in this branch carries the night button's time, whatever the
	                    // morning time is.
	                    String ourTime = Night_String;
	                    Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPpp"
		                    		+ ourTime);
	                    int dayOffset = AfterHowDay +i;	 
	                    Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "PPPPPP        FFFFFFFFF            PPPPPPPpp"
	                    		+ dayOffset);
	                    Log.d("TAG", "Time alarm");
	                    String alarmOption = String.valueOf(AlarmTime);
	                    dateFormat= new SimpleDateFormat(DATE_FORMAT);
                		Calendar mycal1 = Calendar.getInstance();
                		final Date now1 = new Date();
                		mycal1.setTime(now1);
                		mycal1.add(Calendar.DAY_OF_YEAR, dayOffset);
                		String doseDate = dateFormat.format(mycal1.getTime());
	                    Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDATE"
	                    		+ doseDate);
	                    String eventDateTime = doseDate + " " + ourTime;
	                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                        mCalendar.set(Calendar.SECOND, 0);
                        Log.d("TAG Time", "Old time for Alarm, Second: " + mCalendar.get(Calendar.SECOND));
                        Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "GGGGGGGRRRRRRRRRRRRRRRRRRRRRRRRe"
                        		+ mCalendar);
	
                		try {
                			final Date date = dateTimeFormat.parse(eventDateTime);
                			mycal1 = Calendar.getInstance();
                			mycal1.setTime(date);
                			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                					+ mycal1);
                			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                					+ eventDateTime);
                		} catch (ParseException e) {
                			e.printStackTrace();
                		}
        
	                    	long regiId = Integer.parseInt(reId);
        	    		        
	                        // With base 93015, day 0 gives 93015 * 6 * 112 = 62506080 and day 1
	                        // gives 63064170.
	                        mRowId = regiId * 6l * (i + 112);
	                        Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY mRowId HHHHHHHHHHHHHHHHHHHH  "
	                        		+ mRowId);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY title HHHHHHHHHHHHHHHHHHHH       "
			                    		+ title);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY body HHHHHHHHHHHHHHHHHHHH     "
			                    		+ body);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowTimes HHHHHHHHHHHHHHHHHHHH   "
			                    		+ HowTimes);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowDays HHHHHHHHHHHHHHHHHHHH     "
			                    		+ HowDays);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY eventDateTime HHHHHHHHHHHHHHHHHHHH   "
			                    		+ eventDateTime);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY alarmOption HHHHHHHHHHHHHHHHHHHH   "
			                    		+ alarmOption);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY dayOffset HHHHHHHHHHHHHHHHHHHH   "
			                    		+ dayOffset);
                        
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY time HHHHHHHHHHHHHHHHHHHH   "
			                    		+ time);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY prescriptionId HHHHHHHHHHHHHHHHHHHH   "
			                    		+ prescriptionId);
	                        mdB.execSQL("INSERT INTO events Values (?,?,?,?,?,?,?,?,?,?);", new String[] {
                                    String.valueOf(mRowId),
                                    title,
                                    String.valueOf(body),
                                    String.valueOf(HowTimes),
                                    String.valueOf(HowDays),
                                    eventDateTime,
                                    alarmOption,
                                    String.valueOf(dayOffset),
                                    time,
                                    String.valueOf(prescriptionId)});
	            
	                        Log.d("TAG", "Alarm in AR for: " + mRowId);
	        			
						    mycal1.set(Calendar.MINUTE, mycal1.get(Calendar.MINUTE) - getAlarmTime());
						    Log.d("TAG Time", "New time for Alarm2: " + mycal1.get(Calendar.MINUTE));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1.get(Calendar.MINUTE));
						    Log.d("TAG Time", "New time for Alarm, Second: " + mycal1.get(Calendar.SECOND));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1);
						    new EventReminderManager(this).setReminder(mRowId, mycal1);
		        	}
		        	Intent intent = new Intent(this, AddReminder.class);
		            intent.putExtra("PrescriptionId", prescriptionId);
		            startActivity(intent);
		            finish();
		            return true;
	            }
                // Reached for codes 3, 2 and 1. Each day makes HowManyTimes passes over j, and
                // each pass can write at most one row per band branch below.
                for (int i=0; i<HowDays; i++) {
                	Date dNow = new Date( );
                    SimpleDateFormat ft = new SimpleDateFormat ("hhmmss");
					reId = ft.format(dNow);
                    Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY"
    					+ reId);
                    // For one, two or three doses a day, dose j falls at myhh + j * HowTimes
                    // hours, and the hour band decides which row is written. With a 07:00
                    // morning time and three doses, HowTimes is 8 and the hours are 7, 15 and 23:
                    // the first lands in the morning band, the second in the afternoon band and
                    // the third in the night band. The second dose follows the choice instead: the
                    // afternoon one of 1+1+1 and the night one of 1+0+1, whatever its hour.
                    for (int j=0; j<HowManyTimes; j++) {
                        // With a 10:00 morning time and three doses, this gives 10, 18 and 26; 26
                        // falls into the night band.
                        _hh = (HowTimes * j) + myhh ;                     
                        // The first dose before 13:00 is the morning one. This row builds its
                        // time from _hh, so it keeps the picked morning hour, and the minutes are
                        // the morning button's, not the afternoon parts left in mm and ss.
                        if (j == 0 && _hh < 13) {
		                    // _hh is not zero-padded, so 7 becomes "7:30:00". SimpleDateFormat
		                    // still reads a one-digit hour for HH when parsing.
		                    String ourTime = _hh + ":" + morningParts[1] + ":" + morningParts[2];
	                        Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPpp"
		                    		+ ourTime);
		                    int dayOffset = AfterHowDay +i;	 
		                    Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "PPPPPP        FFFFFFFFF            PPPPPPPpp"
		                    		+ dayOffset);
		                    Log.d("TAG", "Time alarm");
                            String alarmOption = String.valueOf(AlarmTime);
                            dateFormat= new SimpleDateFormat(DATE_FORMAT);
                    		Calendar mycal1 = Calendar.getInstance();
                    		final Date now1 = new Date();
                    		mycal1.setTime(now1);
                    		mycal1.add(Calendar.DAY_OF_YEAR, dayOffset);
                    		String doseDate = dateFormat.format(mycal1.getTime());
		                    Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDATE"
		                    		+ doseDate);
		                    String eventDateTime = doseDate + " " + ourTime;
		                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                            mCalendar.set(Calendar.SECOND, 0);
                            Log.d("TAG Time", "Old time for Alarm, Second: " + mCalendar.get(Calendar.SECOND));
                            Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "GGGGGGGRRRRRRRRRRRRRRRRRRRRRRRRe"
                            		+ mCalendar);
		
                    		try {
                    			final Date date = dateTimeFormat.parse(eventDateTime);
                    			mycal1 = Calendar.getInstance();
                    			mycal1.setTime(date);
                    			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                    					+ mycal1);
                    			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                    					+ eventDateTime);
                    		} catch (ParseException e) {
                    			e.printStackTrace();
                    		}
	                    
		                    long regiId = Integer.parseInt(reId);
		        	    		        
		                    // Morning ids are base * 6 * (i + 1) + j. With base 93015 and j = 0,
		                    // day 0 gives 558090 and day 1 gives 1116180.
		                    mRowId = regiId * 6l * (i + 1) + j;
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY mRowId HHHHHHHHHHHHHHHHHHHH"
		                    		+ mRowId);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY title HHHHHHHHHHHHHHHHHHHH       "
				                    		+ title);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY body HHHHHHHHHHHHHHHHHHHH     "
				                    		+ body);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowTimes HHHHHHHHHHHHHHHHHHHH   "
				                    		+ HowTimes);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowDays HHHHHHHHHHHHHHHHHHHH     "
				                    		+ HowDays);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY eventDateTime HHHHHHHHHHHHHHHHHHHH   "
				                    		+ eventDateTime);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY alarmOption HHHHHHHHHHHHHHHHHHHH   "
				                    		+ alarmOption);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY dayOffset HHHHHHHHHHHHHHHHHHHH   "
				                    		+ dayOffset);
		                    
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY time HHHHHHHHHHHHHHHHHHHH   "
				                    		+ time);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY prescriptionId HHHHHHHHHHHHHHHHHHHH   "
				                    		+ prescriptionId);
		                    mdB.execSQL("INSERT INTO events Values (?,?,?,?,?,?,?,?,?,?);", new String[] {
		                    		String.valueOf(mRowId),
		            	           	title,
		                			String.valueOf(body),
		                			String.valueOf(HowTimes),
		                			String.valueOf(HowDays),
		                			eventDateTime,
		                			alarmOption,
		                			String.valueOf(dayOffset),
		                			time,
		                			String.valueOf(prescriptionId)});
		            
		                    Log.d("TAG", "Alarm in AR for: " + mRowId);
		        				
						    mycal1.set(Calendar.MINUTE, mycal1.get(Calendar.MINUTE) - getAlarmTime());
						    Log.d("TAG Time", "New time for Alarm2: " + mycal1.get(Calendar.MINUTE));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1.get(Calendar.MINUTE));
						    Log.d("TAG Time", "New time for Alarm, Second: " + mycal1.get(Calendar.SECOND));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1);
						    new EventReminderManager(this).setReminder(mRowId, mycal1);
		                }
                        // && binds tighter than ||, so this reads (j != 1 and 12 < _hh < 19) or (j
                        // == 1 and three doses). A first dose at 13 to 18 lands here, not in the
                        // morning branch, so a 14:00 morning time with one dose writes a single
                        // row at the afternoon button's time.
                        if (j != 1 && (12)<_hh&&_hh<(19) || j == 1 && HowManyTimes == 3) {
		                	hh1 = 14;
		                    // The afternoon row takes its whole time from the afternoon button,
		                    // not from _hh.
		                    String ourTime = Afternoon_String;
	                        Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPpp"
		                    		+ ourTime);
		                    int dayOffset = AfterHowDay +i;	 
		                    Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "PPPPPP        FFFFFFFFF            PPPPPPPpp"
		                    		+ dayOffset);
		                    Log.d("TAG", "Time alarm");
                            String alarmOption = String.valueOf(AlarmTime);
                            dateFormat= new SimpleDateFormat(DATE_FORMAT);
                    		Calendar mycal1 = Calendar.getInstance();
                    		final Date now1 = new Date();
                    		mycal1.setTime(now1);
                    		mycal1.add(Calendar.DAY_OF_YEAR, dayOffset);
                    		String doseDate = dateFormat.format(mycal1.getTime());
		                    Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDATE"
		                    		+ doseDate);
		                    String eventDateTime = doseDate + " " + ourTime;
		                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                            mCalendar.set(Calendar.SECOND, 0);
                            Log.d("TAG Time", "Old time for Alarm, Second: " + mCalendar.get(Calendar.SECOND));
                            Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "GGGGGGGRRRRRRRRRRRRRRRRRRRRRRRRe"
                            		+ mCalendar);
		
                    		try {
                    			final Date date = dateTimeFormat.parse(eventDateTime);
                    			mycal1 = Calendar.getInstance();
                    			mycal1.setTime(date);
                    			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                    					+ mycal1);
                    			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                    					+ eventDateTime);
                    		} catch (ParseException e) {
                    			e.printStackTrace();
                    		}
	                    
		                    long regiId = Integer.parseInt(reId);
		        	    		        
		                    // Afternoon ids are base * 3 * (i + 101) + j. With base 93015, day 0
		                    // and j = 1, that is 28183546.
		                    mAfternoonRowId = regiId * 3l * (i + 101) + j; 
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY mAfternoonRowId HHHHHHHHHHHHHHHHHHHH       "
		                    		+ mAfternoonRowId);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY title HHHHHHHHHHHHHHHHHHHH       "
				                    		+ title);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY body HHHHHHHHHHHHHHHHHHHH     "
				                    		+ body);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowTimes HHHHHHHHHHHHHHHHHHHH   "
				                    		+ HowTimes);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowDays HHHHHHHHHHHHHHHHHHHH     "
				                    		+ HowDays);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY eventDateTime HHHHHHHHHHHHHHHHHHHH   "
				                    		+ eventDateTime);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY alarmOption HHHHHHHHHHHHHHHHHHHH   "
				                    		+ alarmOption);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY dayOffset HHHHHHHHHHHHHHHHHHHH   "
				                    		+ dayOffset);
		                    
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY time HHHHHHHHHHHHHHHHHHHH   "
				                    		+ time);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY prescriptionId HHHHHHHHHHHHHHHHHHHH   "
				                    		+ prescriptionId);
		                    mdB.execSQL("INSERT INTO events Values (?,?,?,?,?,?,?,?,?,?);", new String[] {
		                    		String.valueOf(mAfternoonRowId),
		            	           	title,
		                			String.valueOf(body),
		                			String.valueOf(HowTimes),
		                			String.valueOf(HowDays),
		                			eventDateTime,
		                			alarmOption,
		                			String.valueOf(dayOffset),
		                			time,
		                			String.valueOf(prescriptionId)});
		            
		                    Log.d("TAG", "Alarm in AR for: " + mRowId);
		        				
						    mycal1.set(Calendar.MINUTE, mycal1.get(Calendar.MINUTE) - getAlarmTime());
						    Log.d("TAG Time", "New time for Alarm2: " + mycal1.get(Calendar.MINUTE));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1.get(Calendar.MINUTE));
						    Log.d("TAG Time", "New time for Alarm, Second: " + mycal1.get(Calendar.SECOND));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1);
						    new EventReminderManager(this).setReminder(mAfternoonRowId, mycal1);
		                }
		                // Reads (j != 1 and _hh >= 19) or (j == 1 and two doses). The third of
		                // three doses lands here once its hour reaches 19, as with 03:00 + 2 * 8.
		                // A single dose with a 20:00 morning time also writes its only row here.
		                if (j != 1 && 19<=_hh || j == 1 && HowManyTimes == 2) {
		                	
		                	hh1 = 20;
		                    // The night row takes its whole time from the night button, not from
		                    // _hh.
		                    String ourTime = Night_String;
	                        Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPpp"
		                    		+ ourTime);
		                    int dayOffset = AfterHowDay +i;	 
		                    Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "PPPPPP        FFFFFFFFF            PPPPPPPpp"
		                    		+ dayOffset);
		                    Log.d("TAG", "Time alarm");
                            String alarmOption = String.valueOf(AlarmTime);
                            dateFormat= new SimpleDateFormat(DATE_FORMAT);
                    		Calendar mycal1 = Calendar.getInstance();
                    		final Date now1 = new Date();
                    		mycal1.setTime(now1);
                    		mycal1.add(Calendar.DAY_OF_YEAR, dayOffset);
                    		String doseDate = dateFormat.format(mycal1.getTime());
		                    Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDATE"
		                    		+ doseDate);
		                    String eventDateTime = doseDate + " " + ourTime;
		                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                            mCalendar.set(Calendar.SECOND, 0);
                            Log.d("TAG Time", "Old time for Alarm, Second: " + mCalendar.get(Calendar.SECOND));
                            Log.d("UUUUUUUUUUUUUUUUUUUUUUUUU", "GGGGGGGRRRRRRRRRRRRRRRRRRRRRRRRe"
                            		+ mCalendar);
		
                    		try {
                    			final Date date = dateTimeFormat.parse(eventDateTime);
                    			mycal1 = Calendar.getInstance();
                    			mycal1.setTime(date);
                    			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                    					+ mycal1);
                    			Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNFFFFFFFFFFFFFFFFFFFF", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNn"
                    					+ eventDateTime);
                    		} catch (ParseException e) {
                    			e.printStackTrace();
                    		}
	                    
		                    long regiId = Integer.parseInt(reId);
		        	    		        
		                    // Night ids are base * 2 * (i + 1001) + j. With base 93015, day 0 and
		                    // j = 2, that is 186216032.
		                    mNightRowId = regiId * 2l * (i + 1001) + j; 
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY mNightRowId HHHHHHHHHHHHHHHHHHHH"
		                    		+ mNightRowId);
		                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY title HHHHHHHHHHHHHHHHHHHH       "
				                    		+ title);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY body HHHHHHHHHHHHHHHHHHHH     "
				                    		+ body);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowTimes HHHHHHHHHHHHHHHHHHHH   "
				                    		+ HowTimes);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY HowDays HHHHHHHHHHHHHHHHHHHH     "
				                    		+ HowDays);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY eventDateTime HHHHHHHHHHHHHHHHHHHH   "
				                    		+ eventDateTime);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY alarmOption HHHHHHHHHHHHHHHHHHHH   "
				                    		+ alarmOption);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY dayOffset HHHHHHHHHHHHHHHHHHHH   "
				                    		+ dayOffset);
		                    
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY time HHHHHHHHHHHHHHHHHHHH   "
				                    		+ time);
			                    Log.d("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "YYYYYYYYYYYYYYYY prescriptionId HHHHHHHHHHHHHHHHHHHH   "
				                    		+ prescriptionId);
		                    mdB.execSQL("INSERT INTO events Values (?,?,?,?,?,?,?,?,?,?);", new String[] {
		                    		String.valueOf(mNightRowId),
		            	           	title,
		                			String.valueOf(body),
		                			String.valueOf(HowTimes),
		                			String.valueOf(HowDays),
		                			eventDateTime,
		                			alarmOption,
		                			String.valueOf(dayOffset),
		                			time,
		                			String.valueOf(prescriptionId)});
		            
		                    Log.d("TAG", "Alarm in AR for: " + mRowId);
		        				
						    // Same minute shift as the other branches, applied to the night dose
						    // before its alarm is set.
						    mycal1.set(Calendar.MINUTE, mycal1.get(Calendar.MINUTE) - getAlarmTime());
						    Log.d("TAG Time", "New time for Alarm2: " + mycal1.get(Calendar.MINUTE));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1.get(Calendar.MINUTE));
						    Log.d("TAG Time", "New time for Alarm, Second: " + mycal1.get(Calendar.SECOND));
						    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN"
						    		+ mycal1);
						    new EventReminderManager(this).setReminder(mNightRowId, mycal1);
		                 }
                    }
                }
                // The same restart as the single-dose branches, reached once all days and doses
                // are written.
                Intent intent = new Intent(this, AddReminder.class);
                intent.putExtra("PrescriptionId", prescriptionId);
                startActivity(intent);
                finish();
                return true;            
            }	
            return true;
            
        } else {
            Toast.makeText(this, getString(R.string.no_title_message), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

	/**
	 * 
	 * @param option: Index of the chosen alarm option in arrAlarmTime.
	 */
	public void setAlarmTime(int option) {
		// The value must be 0 to 4, because getAlarmTime uses it as an index into arrAlarmTime;
		// AlarmDialog only passes indexes of its five options.
		AlarmTime = option;
	}
	
	/** Minutes before due time for the chosen alarm option. */
	public int getAlarmTime() {
		// Index 2 returns 15, and saveEvent subtracts that from each dose's minute before setting
		// the alarm.
		return arrAlarmTime[AlarmTime];
	}


    /**
     * mdB is closed only here, so it stays open from onCreate through every pause and resume.
     */
    @Override
    public void onDestroy() {
       super.onDestroy();
       mdB.close();
    }
   
    @Override
    public void onStop() {
        super.onStop();
    }

	/**
	 * Pairs a spinner label with the value the listeners store, and toString returns the label
	 * because ArrayAdapter displays toString. Being an inner class, each instance holds a
	 * reference to this activity.
	 */
	class MyData {
		String spinnerText;
		String value;

		public MyData(String spinnerText, String value) {
			this.spinnerText = spinnerText;
			this.value = value;
		}
		public String getSpinnerText() {
			return spinnerText;
		}

		public String getValue() {
			return value;
		}

		public String toString() {
			return spinnerText;
		}
		
	}

}
