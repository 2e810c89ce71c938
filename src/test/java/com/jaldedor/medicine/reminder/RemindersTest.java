/*
 * Checks alarms through Robolectric's AlarmManager shadow. The first test shows that each saved
 * dose row gets its own alarm, set 15 minutes before the row's stored time. The second fires
 * alarms and checks the notification posted under the row id: title "Zinc", text "1", and a
 * channel sound taken from the ringtone stored at firing time.
 */
package com.jaldedor.medicine.reminder;

import static com.jaldedor.medicine.reminder.App.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Saved doses schedule alarms, and a fired alarm posts the medicine's notification. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Scheduled alarms are read and fired through this shadow.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void eachSavedDoseGetsItsOwnAlarmBeforeItsTime() throws Exception {
		launch();
		// Times position 1 is a morning plus a night dose, and days position 1 is two days, giving
		// 2 × 2 = 4 rows. Alarm option 2 is 15 minutes before.
		saveReminder(reminder("745"), "Zinc", 1, 1, 2); // 1+0+1 for two days, before 15 minutes
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(4, query("select * from events").size());
		assertEquals(4, scheduled.size());
		Set<Long> ids = new HashSet<Long>();
		SimpleDateFormat format = new SimpleDateFormat(AddReminder.DATE_TIME_FORMAT);
		for (ScheduledAlarm alarm : scheduled) {
			// The row id is read back from the broadcast intent that EventReminderManager built.
			long id = shadowOf(alarm.operation).getSavedIntent().getLongExtra(eventDB.KEY_ROWID, 0);
			String due = query("select reminder_date_time from events where _id = ?", String.valueOf(id)).get(0);
			// The trigger time is the stored time minus 15 × 60 × 1000 = 900000 ms, so a dose
			// stored at 7:00:00 fires at 6:45:00.
			assertEquals(format.parse(due).getTime() - 15 * 60 * 1000, alarm.triggerAtTime);
			ids.add(id);
		}
		// Four distinct ids show that no two alarms point at the same row.
		assertEquals(4, ids.size());
	}

	@Test
	public void firedAlarmNotifiesWithTheChosenRingtone() {
		AndroidTabLayoutActivity a = launch();
		// Days position 0 is one day, so there are two alarms: morning at index 0 and night at
		// index 1.
		saveReminder(reminder("745"), "Zinc", 1, 0, 0); // 1+0+1: morning and night
		ScheduledAlarm morning = alarms.getScheduledAlarms().get(0);
		ScheduledAlarm night = alarms.getScheduledAlarms().get(1);
		// "hearttouch" is the tone seeded by the launcher's onResume.
		assertNotification(morning, "hearttouch");

		// The tone changes between the two firings. The receiver reads the table again on each
		// firing, so the night alarm uses the new tone's channel.
		chooseRingtone(a, 6); // paglu
		assertNotification(night, "paglu");
	}

	private void assertNotification(ScheduledAlarm alarm, String ring) {
		alarms.fireAlarm(alarm);
		idle();
		long id = shadowOf(alarm.operation).getSavedIntent().getLongExtra(eventDB.KEY_ROWID, 0);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getNotification((int) id);
		assertEquals("Zinc", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("1", note.extras.getString(Notification.EXTRA_TEXT));
		// The channel is found through the notification's own channel id, so this checks the sound
		// that was actually used.
		assertEquals("android.resource://" + app.getPackageName() + "/raw/" + ring,
				nm.getNotificationChannel(note.getChannelId()).getSound().toString());
	}
}
