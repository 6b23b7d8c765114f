package pk.gov.valletia.mea.pec_examination.httpworker;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * SharedPreferencesOfflineData handles SharedPreference to get update checked
 *         date and set last checked time plus stores whether the alarm manager
 *         intent is pending
 */
public class SharedPreferencesOfflineData {

	/**
	 * Used both to write and to parse PREF_UPDATE_CHECKED. Changing it makes stored values
	 * unreadable, and isUpdateNeeded then stays true.
	 */
	private final String FM_SYNC_DATE_TIME = "dd-MM-yyyy HH:mm:ss";

	/**
	 * All values in this file are stored as strings, with "true"/"false" for flags.
	 */
	private final String PREF_FILE_SYNC = "FileSync";
	private final String PREF_PENDING_INTENT = "isIntentPending";
	private final String PREF_IS_SYNCING = "IsSyncing";
	private final String PREF_DATA_OUTDATED = "IsDataOutdated";
	private final String PREF_UPDATE_CHECKED = "UpdateChecked";
	private final String PREF_PLAYSTORE_VERSION = "PlayStoreVersion";
	private Context context = null;
	private Locale locale = null;

	/**
	 * sets string LOCALE to Locale.ENGLISH and also sets context
	 * 
	 * @param context
	 **/
	public SharedPreferencesOfflineData(Context context) {
		this.context = context;
		// A fixed locale keeps digits formatted and parsed the same way whatever the device
		// locale.
		locale = Locale.ENGLISH;
	}

	/**
	 * 
	 * indicates if an alarm manager intent is pending
	 * 
	 * @param isIntentPending
	 *            value inserted in shared pref. "true" if an intent is
	 *            pending else "false"
	 **/
	public boolean setIsIntentPending(String isIntentPending) {
		return putStringValue(PREF_PENDING_INTENT, isIntentPending);
	}

	/**
	 * Any stored value other than exactly "true" reads as false.
	 */
	public boolean getIsIntentPending() {
		boolean b = false;
		try {
			String s = getStringValue(PREF_PENDING_INTENT, "false");
			if (s.equals("true"))
				b = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 
	 * indicates if offline data is outdated
	 * 
	 * @param isDataOutdated
	 *            value inserted in shared pref. isDataOutdated true if data
	 *            outdated else false
	 **/
	public boolean setIsDataOutdated(String isDataOutdated) {
		return putStringValue(PREF_DATA_OUTDATED, isDataOutdated);
	}

	/**
	 * 
	 * indicates if offline data is getting synced
	 * 
	 * @param isSyncing
	 *            parameter to sets shared pref. to true when sync started and
	 *            vice versa
	 **/
	public boolean setIsSyncing(String isSyncing) {
		return putStringValue(PREF_IS_SYNCING, isSyncing);
	}

	/**
	 * reads from shared pref. whether a sync is in progress
	 **/
	public boolean getIsSyncing() {
		// Any value other than exactly "false" counts as syncing. A failed read returns null,
		// equals throws, and b stays true, so the check is refused.
		boolean b = true;
		try {
			String s = getStringValue(PREF_IS_SYNCING, "false");
			if (s.equals("false"))
				b = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 
	 * stores the version found on the Play Store
	 * 
	 * @param playStoreVersion
	 *            value inserted in shared pref.
	 **/
	public boolean setPlayStoreVersion(String playStoreVersion) {
		return putStringValue(PREF_PLAYSTORE_VERSION, playStoreVersion);
	}

	/**
	 * 
	 * inserts values in shared preferences
	 * 
	 * @param keys
	 *            String key on the basis of which value inserted
	 * @param values
	 *            String value of the keys
	 * @return true if operation succeed else false
	 **/
	private boolean putStringValue(String keys, String values) {
		boolean committed = false;
		try {
			SharedPreferences.Editor editor = context
					.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE)
					.edit();
			editor.putString(keys, values);
			// commit writes synchronously and returns whether the write succeeded.
			committed = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return committed;
	}

	/**
	 * 
	 * gets value of the key from shared preferences
	 * 
	 * @param key
	 *            String whose value required
	 * @param defaultValue
	 *            String default if value for the given key not found
	 * @return value of the key if exist else defaultValue
	 **/
	private String getStringValue(String key, String defaultValue) {
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
			return sharedPreferences.getString(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null on failure. Callers that call equals or length on the result then throw inside
		// their own catch blocks.
		return null;
	}

	/**
	 * 
	 * checks if enough time has passed since the last update check
	 * 
	 * @return true if an update check is needed else false
	 **/
	public boolean isUpdateNeeded() {

		boolean bNeeded = true;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME,
					locale);

			// Formatting then parsing drops milliseconds, so both dates have the same second
			// precision.
			String currentDateTime = sdf.format(Calendar.getInstance().getTime());
			Date currentDate = sdf.parse(currentDateTime);

			// Never checked before gives "", which leaves bNeeded true.
			String lastSyncDateTime = getStringValue(PREF_UPDATE_CHECKED, "");
			if (lastSyncDateTime.length() > 0) {
				Date lastSyncDate = sdf.parse(lastSyncDateTime);
				// Counts whole 12-hour units, truncated. 23h59m gives 1, so no check is needed;
				// 24h gives 2, so a check is needed. A negative difference from a clock moved back
				// also means no check.
				long diff = (currentDate.getTime() - lastSyncDate.getTime()) / (12 * 60 * 60 * 1000);
				if (diff <= 1)
					bNeeded = false;
			}
		} catch (Exception e) {
			// An unparseable stored date leaves bNeeded true.
			e.printStackTrace();
		}

		return bNeeded;
	}

	/**
	 * 
	 * sets current date time
	 * 
	 * @return true if current date time updated successfully else false
	 **/
	public boolean setLastUpdate() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME,
					locale);
			return putStringValue(PREF_UPDATE_CHECKED,
					sdf.format(Calendar.getInstance().getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
