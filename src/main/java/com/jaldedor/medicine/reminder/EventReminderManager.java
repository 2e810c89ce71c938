package com.jaldedor.medicine.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules the alarm for one saved event row; OnAlarmReceiver gets the row id when it fires.
 */
public class EventReminderManager {
	private Context mContext;
	private AlarmManager mAlarmManager;

	public EventReminderManager(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void setReminder(Long taskId, Calendar when) {
		Intent i = new Intent(mContext, OnAlarmReceiver.class);
		i.putExtra(eventDB.KEY_ROWID, (long) taskId);
		// The request code is the row id, so each row keeps its own alarm.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, taskId.intValue(), i,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
	}
}
