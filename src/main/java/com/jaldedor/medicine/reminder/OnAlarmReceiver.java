/*
 * Runs when an event's alarm fires. It reads the event's title and note by row id, then reads the
 * tone name from the ringtone row with id 1. It builds a high-importance channel named after the
 * tone, with that raw resource as its sound, and posts the notification under the row id.
 */
package com.jaldedor.medicine.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Posts the notification for an event row when its alarm fires, sounding the ringtone chosen in
 * SettingsAlarm.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives row id 0.
		long rowId = intent.getLongExtra(eventDB.KEY_ROWID, 0);
		eventDB mDbHelper = new eventDB(context).open();
		// The cursor is read without moveToFirst, so fetchEvent returns it already placed on the
		// row. eventDBTest reads it the same way.
		Cursor c = mDbHelper.fetchEvent(rowId);
		String title = c.getString(c.getColumnIndexOrThrow(eventDB.KEY_TITLE));
		String notes = c.getString(c.getColumnIndexOrThrow(eventDB.KEY_NOTE));
		// The helper is closed before the second handle on the same file is opened.
		c.close();
		mDbHelper.close();

		SQLiteDatabase mdB = context.openOrCreateDatabase(eventDB.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		Cursor r = mdB.query(eventDB.RINGTON_TABLE, new String[] { eventDB.KEY_RING }, "id = ?",
				new String[] { "1" }, null, null, null);
		// The ringtone table is seeded by the launcher's onResume. If it has no row with id 1,
		// getString throws here.
		r.moveToFirst();
		String ring = r.getString(0);
		r.close();
		mdB.close();

		// A channel's sound is fixed once created, so each ringtone has a channel of its own.
		Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + ring);
		// Both the channel id and the channel name are the tone name. Choosing "paglu" later
		// creates a new channel "paglu" and leaves "hearttouch" as it was.
		NotificationChannel channel = new NotificationChannel(ring, ring, NotificationManager.IMPORTANCE_HIGH);
		channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(channel);

		Notification note = new Notification.Builder(context, ring)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(notes)
				.setAutoCancel(true)
				.build();
		// The notification id is the row id narrowed to int. Each event therefore has its own
		// notification, and a second firing of the same row replaces it.
		nm.notify((int) rowId, note);
	}
}
