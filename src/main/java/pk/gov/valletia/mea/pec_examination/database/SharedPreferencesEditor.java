package pk.gov.valletia.mea.pec_examination.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pk.gov.valletia.mea.pec_examination.helpers.Constants;

/**
 * Reads and writes app state in four preference files: app defaults (update checks), sync details,
 * application details (data versions and clear date) and user details. Values are stored as
 * strings, and flags use "true"/"false".
 */
public class SharedPreferencesEditor {
    private final String FM_SYNC_DATE_TIME = "dd-MM-yyyy HH:mm:ss";
    private final String PREF_FILE_APP_DEFAULTS = "FileAppDefaults";
    private final String PREF_APP_PLAY_STORE_VERSION = "AppPlayStoreVersion";
    private final String PREF_APP_IS_CHECKING_UPDATE = "AppIsCheckingUpdate";
    private final String PREF_APP_LAST_CHECK_UPDATE_DATE = "AppLastCheckUpdateDate";
    private final String PREF_FILE_SYNC = "SyncDetails";
    private final String PREF_IS_SYNCING = "IsSyncing";
    private final String PREF_DATA_OUTDATED = "IsDataOutdated";
    private final String PREF_UPDATE_CHECKED = "UpdateChecked";
    private final String PREF_PLAYSTORE_VERSION = "PlayStoreVersion";
    private final String PREF_FILE_APP = "ApplicationDetails";
    private final String PREF_STRUCTURAL_VERSION = "StructuralVersion";
    private final String PREF_FACILITY_VERSION = "FacilityVersion";
    private final String PREF_LAST_CLEAR_DATE = "LastClearDate";

    private Context mContext = null;
    private Locale mLocale = null;

    private final String PREF_FILE_USER = "UserDetails";
    private final String PREF_MEA_NAME = "MEAName";
    private final String PREF_MEA_DISTRICT = "MEADistrict";

    // constructor of the SharedPreferencesEditor class
    public SharedPreferencesEditor(Context context) {
        mContext = context;
        // A fixed English locale keeps the stored date strings in the same digits and form
        // whatever the device locale. Saved strings then parse back with the same pattern.
        mLocale = Locale.ENGLISH;
    }

    /**
     * The method loads a String from shared preferences of a file
     *
     * @param fileName     represents the name of the part of application
     * @param key          key for which value is to be retrieved
     * @param defaultValue value to be returned on error
     * @return value retrieved from shared preferences
     */
    protected String getStringValue(final String fileName, final String key, final String defaultValue) {
        String value;
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            value = sharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure returns the caller's default, so callers cannot tell it apart from a
            // missing key.
            value = defaultValue;
        }
        return value;
    }

    protected boolean setStringValue(final String fileName, final String key, final String value) {
        boolean success = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit() writes synchronously and returns whether the write reached storage. The
            // return value of every setter here reflects that.
            success = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    protected boolean clearFileValues(final String fileName) {
        boolean success = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            editor.clear();
            success = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * clears all values stored in the application defaults file
     *
     * @return true if success else false
     */
    protected boolean clearAppDefaults() {
        boolean cleared = false;
        try {
            // This removes the Play Store version, the checking flag and the last-check date
            // together. isAppUpdateNeeded and isAppForceUpdateNeeded then return false, and
            // isCheckUpdateNeeded returns true.
            cleared = clearFileValues(PREF_FILE_APP_DEFAULTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cleared;
    }

    /**
     * resets the checking-for-update flag each time the application starts
     */
    public boolean resetOnReboot() {
        boolean success = false;
        try {
            // Clears a flag that may have been left "true" when a previous run ended mid-check.
            // Without this, getIsCheckingForUpdate would keep reporting a check in progress.
            success = setIsCheckingForUpdate("false");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Gets the application's version currently available on playstore store.
     *
     * @return application version
     */
    public String getAppPlayStoreVersion() {
        String playStoreVersion;

        try {
            playStoreVersion = getStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_PLAY_STORE_VERSION, "");
        } catch (Exception e) {
            // The result is "" when nothing is stored. It is null only if the read throws.
            playStoreVersion = null;
            e.printStackTrace();
        }
        return playStoreVersion;
    }

    /**
     * Saves the application's version currently available on playstore store.
     *
     * @param playStoreVersion application's version currently available on playstore store
     * @return true if request is successfully dispatched, else return false
     */
    public boolean setAppPlayStoreVersion(final String playStoreVersion) {
        return setStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_PLAY_STORE_VERSION, playStoreVersion);
    }

    /**
     * Method checks for application update after comparing play store version and installed version
     */
    public boolean isAppUpdateNeeded(final String currentVersionName) {
        boolean isUpdateNeeded = false;
        try {
            String playStoreVersion = getStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_PLAY_STORE_VERSION, "");

            // With no stored Play Store version, no update is reported.
            if (playStoreVersion.length() > 0) {
                // Both names are compared as decimal numbers once the optional marker is stripped.
                // A name that does not parse as a double throws, and the method returns false.
                double currentAppVersion = Double.parseDouble(currentVersionName.replace(Constants.APP_UPDATE_OPTIONAL, ""));
                double playStoreAppVersion = Double.parseDouble(playStoreVersion.replace(Constants.APP_UPDATE_OPTIONAL, ""));
                if (playStoreAppVersion > currentAppVersion) {
                    isUpdateNeeded = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isUpdateNeeded;
    }

    /**
     * Method checks whether update is forcible or not and whether is update needed at all or not
     */
    public boolean isAppForceUpdateNeeded(final String currentVersionName) {
        boolean isForceUpdate = false;
        try {
            if(isAppUpdateNeeded(currentVersionName)){
                String playStoreVersion = getStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_PLAY_STORE_VERSION, "");
                // An update is forced unless the stored Play Store version ends with the optional
                // marker. This is only checked when isAppUpdateNeeded already returned true.
                if (!playStoreVersion.toLowerCase(Locale.ENGLISH).endsWith(Constants.APP_UPDATE_OPTIONAL)) {
                    isForceUpdate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  isForceUpdate;
    }

    /**
     * Saves the flag for isCheckForUpdate. Prevents collision on checking for check update
     *
     * @param flag flag to save either isChecking or not
     * @return true if request is successfully dispatched, else return false
     */
    public boolean setIsCheckingForUpdate(final String flag) {
        boolean success = false;
        try {
            success = setStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_IS_CHECKING_UPDATE, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Gets the flag for isCheckForUpdate. Prevents collision on checking for check update
     * true if application is checking for update
     */
    public boolean getIsCheckingForUpdate() {
        // Starts true, so a read failure reports a check in progress. Any stored value other than
        // exactly "false" also counts as checking.
        boolean isCheckingForUpdate = true;
        try {
            String flag = getStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_IS_CHECKING_UPDATE, "false");
            if (flag.equals("false")) {
                isCheckingForUpdate = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCheckingForUpdate;
    }

    /**
     * Saves the last check update date
     *
     * @param syncDate last date when check update was called
     * @return true if request is successfully dispatched, else return false
     */
    public boolean setLastCheckUpdateDate(final String syncDate) {
        boolean success = false;
        try {
            success = setStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_LAST_CHECK_UPDATE_DATE, syncDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Gets the last check update date
     *
     * @return last date when check update was called
     */
    public String getLastCheckUpdateDate() {
        String lastUpdateDate = "";
        try {
            lastUpdateDate = getStringValue(PREF_FILE_APP_DEFAULTS, PREF_APP_LAST_CHECK_UPDATE_DATE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdateDate;
    }

    /**
     * Returns the flag to check whether Update was requested at a given interval, if return is true, it checks for app update
     *
     * @return true if check update is needed else returns false
     */
    public boolean isCheckUpdateNeeded() {
        boolean isUpdateNeeded = true;
        try {
            Calendar calendarCurrent = Calendar.getInstance();
            Calendar calendarLastUpdate = (Calendar) calendarCurrent.clone();
            String lastSyncDateTime = getLastCheckUpdateDate();

            if (lastSyncDateTime.length() > 0) {
                // This pattern differs from FM_SYNC_DATE_TIME, so the last-check date must be
                // saved as "yyyy-MM-dd HH:mm:ss". Any other form makes parse throw, and the method
                // then returns true on every call.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", mLocale);
                calendarLastUpdate.setTime(sdf.parse(lastSyncDateTime));

                long diff = calendarCurrent.getTimeInMillis() - calendarLastUpdate.getTimeInMillis();
                // Integer division counts whole 6-hour periods, so a check is skipped until 12
                // hours have passed: 11h59m gives 1 (no check), 12h00m gives 2 (check). A stored
                // time in the future gives a negative count and also skips the check.
                long lastUpdateInterval = diff / (60 * 60 * 1000 * Constants.UPDATE_HOUR_INTERVAL); // number of 6-hour periods

                if (lastUpdateInterval <= 1) {
                    isUpdateNeeded = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateNeeded;
    }

    /**
     * Resets the stored version values to initiate a fresh sync
     *
     * @return true if success, else false
     */
    public boolean resetVersions() {
        boolean result = false;
        try {
            // Short-circuit evaluation stops at the first failed write. A failure can leave the
            // structural version reset while the facility version and clear date keep their old
            // values.
            if (setStructuralVersion("0") && setFacilityVersion("0") && setLastClearDate("")) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Retrieves the last Date on which the Facility-Visit data was fully cleared
     *
     * @return last clear date, or empty string if not set
     */
    public String getLastClearDate() {
        // resetVersions stores "", so an empty result means never cleared or reset.
        String lastClearDate = "";
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE);
            lastClearDate = sharedPreferences.getString(PREF_LAST_CLEAR_DATE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastClearDate;
    }

    /**
     * Saves the last Date on which the Facility-Visit data was fully cleared
     *
     * @return true if success, else false
     */
    public boolean setLastClearDate(String valueLastClearDate) {
        boolean isLastClearDate = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_LAST_CLEAR_DATE, valueLastClearDate);
            isLastClearDate = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLastClearDate;
    }

    /**
     * Retrieves the last updated version of Structural details
     *
     * @return version no.
     */
    public String getStructuralVersion() {
        // "0" is returned both when nothing is stored and on error, which matches the value
        // resetVersions writes.
        String structuralVersion = "0";
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE);
            structuralVersion = sharedPreferences.getString(PREF_STRUCTURAL_VERSION, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return structuralVersion;
    }

    /**
     * Saves the last updated version of Structural details
     *
     * @param valueStructuralVersion to be saved
     * @return true if success, else false
     */
    public boolean setStructuralVersion(String valueStructuralVersion) {
        boolean isStructuralVersionSaved = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_STRUCTURAL_VERSION, valueStructuralVersion);
            isStructuralVersionSaved = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStructuralVersionSaved;
    }

    /**
     * Retrieves the last updated version of Facility details
     *
     * @return version no.
     */
    public String getFacilityVersion() {
        // "0" is returned both when nothing is stored and on error, which matches the value
        // resetVersions writes.
        String facilityVersion = "0";
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE);
            facilityVersion = sharedPreferences.getString(PREF_FACILITY_VERSION, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return facilityVersion;
    }

    /**
     * Saves the last updated version of Facility details
     *
     * @param valueFacilityVersion to be saved
     * @return true if success, else false
     */
    public boolean setFacilityVersion(String valueFacilityVersion) {
        boolean isFacilityVersionSaved = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_FACILITY_VERSION, valueFacilityVersion);
            isFacilityVersionSaved = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFacilityVersionSaved;
    }

    /**
     * Saves the outdated status of the stored data
     */
    public boolean setIsDataOutdated(String isDataOutdated) {
        boolean isDataOutdatedSaved = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_DATA_OUTDATED, isDataOutdated);
            isDataOutdatedSaved = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDataOutdatedSaved;
    }

    /**
     * Saves the running status of the sync
     *
     * @return true if request is successfully dispatched, else return false
     */
    public boolean setIsSyncing(String isSyncing) {
        boolean isSyncingSaved = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_IS_SYNCING, isSyncing);
            isSyncingSaved = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSyncingSaved;
    }

    /**
     * Retrieves the running status of the sync
     *
     * @return true if syncing or on error, else false
     */
    public boolean getIsSyncing() {
        boolean isSyncing = false;
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            String isSyncingString = sharedPreferences.getString(PREF_IS_SYNCING, "false");
            // Any stored value other than exactly "false" counts as syncing.
            if (!isSyncingString.equals("false")) {
                isSyncing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure reports syncing, so a caller guarded by this flag does not start a
            // second sync.
            isSyncing = true;
        }
        return isSyncing;
    }

    /**
     * Returns the flag to updateCheck
     *
     * @return true if update is needed else return false
     */
    public boolean isUpdateNeeded() {
        boolean isUpdateNeeded = true;
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            long diff;
            long halfDays;
            Date currentDate;
            Date lastSyncDate;

            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, mLocale);
            // Formatting and re-parsing the current time drops milliseconds, so both dates carry
            // the same one-second precision.
            String currentDateTime = sdf.format(Calendar.getInstance().getTime());
            currentDate = sdf.parse(currentDateTime);

            // No stored time, or one that fails to parse, leaves the result true, so a check runs.
            String lastSyncDateTime = sharedPreferences.getString(PREF_UPDATE_CHECKED, "");

            if (lastSyncDateTime.length() > 0) {
                lastSyncDate = sdf.parse(lastSyncDateTime);
                diff = currentDate.getTime() - lastSyncDate.getTime();
                // Whole 12-hour periods with integer division, so "halfDays > 1" needs a full 24
                // hours: 23h gives 1 (false), 24h gives 2 (true).
                halfDays = diff / (60 * 60 * 1000 * 12); // number of 12-hour periods

                if (halfDays > 1) {
                    isUpdateNeeded = true;
                } else {
                    isUpdateNeeded = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isUpdateNeeded = true;
        }
        return isUpdateNeeded;
    }

    /**
     * Sets the Last Update time
     *
     * @return true if set properly else returns false
     */
    public boolean setLastUpdate() {
        boolean isSetLastUpdate = false;
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, mLocale);

            editor.putString(PREF_UPDATE_CHECKED, sdf.format(Calendar.getInstance().getTime()));
            isSetLastUpdate = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSetLastUpdate;
    }

    /**
     * Sets the latest application version in Play Store
     *
     * @param playStoreVersion to be saved
     * @return true if success else returns false
     */
    public boolean setPlayStoreVersion(String playStoreVersion) {
        boolean isPlayStoreVersionSaved = false;
        try {
            // This writes the sync file under its own key. isAppUpdateNeeded and
            // isAppForceUpdateNeeded read only the value saved by setAppPlayStoreVersion in the
            // app defaults file.
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_PLAYSTORE_VERSION, playStoreVersion);
            isPlayStoreVersionSaved = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlayStoreVersionSaved;
    }

    /**
     * Updates meaName and meaDistrict along with the current time
     *
     * @param meaName     meaName of the user
     * @param meaDistrict meaDistrict of the user
     * @return true if success else false
     */
    public boolean updateUserInformation(String meaName, String meaDistrict) {
        boolean isUpdated = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, mLocale);
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_USER, Context.MODE_PRIVATE).edit();
            // This timestamp goes into the user file, not the sync file, so isUpdateNeeded does
            // not see it.
            editor.putString(PREF_UPDATE_CHECKED, sdf.format(Calendar.getInstance().getTime()));
            editor.putString(PREF_MEA_NAME, meaName);
            editor.putString(PREF_MEA_DISTRICT, meaDistrict);
            isUpdated = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdated;
    }
}
