package pk.gov.valletia.mea.pec_examination.httpworker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 
 * setTimeTrigger schedules the update checker for the next 07:00 or 19:00.
 */
public class AlarmManagerSetTimeTrigger {

	private final int REQUEST_CODE = 10;

	private final int TIME_DAY = 7;
	private final int TIME_NIGHT = 19;
	private Context mContext = null;
	private SharedPreferencesOfflineData mSharedPreferencesOfflineData = null;

	/**
	 * Constructor sets the context and the shared preferences handler
	 **/
	public AlarmManagerSetTimeTrigger(Context context,
			SharedPreferencesOfflineData sharedPreferencesOfflineData) {
		mContext = context;
		mSharedPreferencesOfflineData = sharedPreferencesOfflineData;
	}

	/** setTimeTrigger function starts the alarm manager with the intent */
	public void setTimeTrigger() {
		try {
			Calendar calNow = Calendar.getInstance();
			Calendar calSet = (Calendar) calNow.clone();

			// Hours 7 to 18 aim at 19:00 today. Every other hour, including 19 itself, aims at
			// 07:00. For example, 02:00 gives 07:00 today, 07:00 gives 19:00 today, and 20:15 gives
			// 07:00, which is then moved to tomorrow below.
			if (calNow.get(Calendar.HOUR_OF_DAY) >= TIME_DAY
					&& calNow.get(Calendar.HOUR_OF_DAY) < TIME_NIGHT) {
				calSet.set(Calendar.HOUR_OF_DAY, TIME_NIGHT);
			} else {
				calSet.set(Calendar.HOUR_OF_DAY, TIME_DAY);
			}

			calSet.set(Calendar.MINUTE, 0);
			calSet.set(Calendar.SECOND, 0);
			calSet.set(Calendar.MILLISECOND, 0);
			// A target at or before now moves one day ahead, so the alarm time is always in the
			// future.
			if (calSet.compareTo(calNow) <= 0) {
				// Today Set time passed, count to tomorrow
				calSet.add(Calendar.DATE, 1);
			}

			if (mSharedPreferencesOfflineData.getIsIntentPending())
				removePreviousIntent();
			Intent nextIntent = new Intent(mContext,
					BroadcastReceiverCheckUpdates.class);
			// The same request code and receiver class as removePreviousIntent, so a later cancel
			// matches this alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
					REQUEST_CODE, nextIntent, 0);
			AlarmManager alarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(),
					pendingIntent);
			// The pending flag is written only after the alarm is set. An exception above leaves
			// the flag as it was.
			mSharedPreferencesOfflineData.setIsIntentPending("true");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cancels previous set intent and remove it
	 * 
	 * @return true on successful cancellation else false
	 **/
	public boolean removePreviousIntent() {

		try {
			// cancel previous alarm manager pending intent
			AlarmManager alarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent removeIntent = new Intent(mContext,
					BroadcastReceiverCheckUpdates.class);
			// FLAG_NO_CREATE only looks up an existing matching PendingIntent and never creates
			// one.
			PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(
					mContext, REQUEST_CODE, removeIntent,
					PendingIntent.FLAG_NO_CREATE);
			alarmManager.cancel(pendingUpdateIntent);
			mSharedPreferencesOfflineData.setIsIntentPending("false");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught.
		return false;
	}
}
