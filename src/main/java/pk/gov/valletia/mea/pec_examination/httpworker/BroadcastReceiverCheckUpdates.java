/*
 * Runs an update check when a broadcast arrives, such as the alarm that AlarmManagerSetTimeTrigger
 * sets for this receiver. onReceive goes on only with an active network and when
 * setLastChecked(true, ...) claims the run: no sync is flagged, the last check is old enough, and
 * the IsSyncing flag is committed. A background thread then shows a progress notification, asks
 * HttpRequestGetPlayStoreVersion for the store version, and turns the notification into an update
 * prompt or cancels it. Both the normal and the exception paths call setLastChecked(false, ...),
 * which clears the flag, stamps the check time and schedules the next alarm.
 */
package pk.gov.valletia.mea.pec_examination.httpworker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import pk.gov.valletia.mea.pec_examination.R;

public class BroadcastReceiverCheckUpdates extends BroadcastReceiver {
	private Context mContext = null;
	private AlarmManagerSetTimeTrigger alarmManagerSetTimeTrigger = null;
	private SharedPreferencesOfflineData mSharedPreferencesOfflineData = null;

	/**
	 * Stays -1 until startThreadOnNetConnected sets 6324. Every notify and cancel uses that one
	 * ID, so each stage replaces the same notification instead of adding one.
	 */
	private int notificationID = -1;
	private NotificationCompat.Builder notificationBuilder = null;
	private NotificationManager notificationManager = null;
	private HttpRequestGetPlayStoreVersion httpRequestGetPlayStoreVersion = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The network test runs first, so without a connection the IsSyncing flag is never set and
		// nothing is rescheduled from here.
		if (isNetConnected(context) && setLastChecked(true, context)) {
			mContext = context;
			if (mSharedPreferencesOfflineData == null)
				mSharedPreferencesOfflineData = new SharedPreferencesOfflineData(
						mContext);

			// Built here, before the thread starts, because setLastChecked(false, ...) on that
			// thread calls its setTimeTrigger.
			alarmManagerSetTimeTrigger = new AlarmManagerSetTimeTrigger(
					mContext, mSharedPreferencesOfflineData);
			httpRequestGetPlayStoreVersion = new HttpRequestGetPlayStoreVersion(
					mContext);
			startThreadOnNetConnected();
		}
	}

	private void startThreadOnNetConnected() {
		notificationID = 6324;
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(mContext);
		notificationBuilder.setContentTitle("Sending Offline Data")
        .setContentText("Sending in progress")
        .setSmallIcon(R.drawable.app_icon);
		
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setOngoing(true);

		// The network request runs off the receiver's thread. onReceive returns right after
		// start(), but goAsync keeps the broadcast open, so the process is kept, until the thread
		// finishes it.
		final PendingResult pendingResult = goAsync();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					notificationManager.notify(notificationID,
							notificationBuilder.build());

					notificationBuilder.setContentTitle("Checking for Updates");
					// the text of "Update Available" will be set below
					notificationBuilder.setContentText("Please Wait...");
					notificationBuilder.setProgress(0, 0, true);
					notificationManager.notify(notificationID,
							notificationBuilder.build());

					if (httpRequestGetPlayStoreVersion.checkPlayStoreVersion()) {
						String playStoreVersion = httpRequestGetPlayStoreVersion
								.getPlayStoreVersion().trim();
						if (playStoreVersion.length() > 0)
							mSharedPreferencesOfflineData
									.setPlayStoreVersion(playStoreVersion);

						if (httpRequestGetPlayStoreVersion.isUpdateAvailable()) {
							notificationBuilder
									.setContentTitle("Update Available");
							notificationBuilder.setContentText(
									"An update is available on PlayStore\n"
											+ "Update now").setProgress(0, 0,
									false);
							Intent resultIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ mContext.getPackageName()));
							// An activity started from a receiver's context needs NEW_TASK, and
							// CLEAR_TASK is only honoured together with NEW_TASK.
							resultIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							PendingIntent resultPendingIntent = PendingIntent
									.getActivity(mContext, 0, resultIntent,
											PendingIntent.FLAG_UPDATE_CURRENT);
							notificationBuilder
									.setContentIntent(resultPendingIntent);
						}

						notificationBuilder.setOngoing(false);
						notificationManager.notify(notificationID,
								notificationBuilder.build());
					} else {
						// cancel notification or change message e.g. Not able
						// to sync and try again
						notificationManager.cancel(notificationID);

					}
					setLastChecked(false, mContext);
				} catch (Exception e) {
					// cancel notification or change message e.g. Not able to
					// sync and try again
					notificationManager.cancel(notificationID);
					setLastChecked(false, mContext);
				} finally {
					pendingResult.finish();
				}
			}
		});
		thread.start();
	}

	/**
	 * With true it returns true only when IsSyncing is false, isUpdateNeeded finds 24 hours or
	 * more since the stored check time, and committing IsSyncing as "true" succeeds. For example,
	 * a check stamped 20 hours ago gives 20 / 12 = 1 twelve-hour unit, which is not more than 1,
	 * so the result is false. With false it returns true after clearing, stamping and
	 * rescheduling.
	 */
	private synchronized boolean setLastChecked(boolean bIsStart, Context context) {
		if (mSharedPreferencesOfflineData == null)
			mSharedPreferencesOfflineData = new SharedPreferencesOfflineData(
					context);
		boolean bIsRunning = false;
		if (!bIsStart) {
			bIsRunning = true;
			// Clearing the flag lets a later broadcast claim a run; while it stays "true",
			// setLastChecked(true, ...) turns every check away.
			mSharedPreferencesOfflineData.setIsSyncing("false");
			mSharedPreferencesOfflineData.setLastUpdate();
			alarmManagerSetTimeTrigger.setTimeTrigger();
		} else {
			if (!mSharedPreferencesOfflineData.getIsSyncing())
				bIsRunning = true;
			if (bIsRunning) {
				bIsRunning = false;
				if (mSharedPreferencesOfflineData.isUpdateNeeded())
					bIsRunning = mSharedPreferencesOfflineData
							.setIsSyncing("true");
			}
		}
		return bIsRunning;
	}

	/**
	 * checks internet connectivity
	 * @return  true if any active network connection is found else false
	 */
	private boolean isNetConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Gives null when no network is active, and a network that is still connecting counts
			// as offline.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
