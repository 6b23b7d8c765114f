package pk.gov.valletia.mea.pec_examination.helpers;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class Constants {
    public static final String BASE_URL = "http://api.example/index.php/api";
    public static final String FORMAT_DATE_APP = "yyyy-MM-dd HH:mm:ss";
    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";
    public static final String EXTRAS_SYNC = "sync";
    // sync interval in hours
    public static final int UPDATE_HOUR_INTERVAL = 6;
    /**
     * Minimum mobile number length enforced by DialogUnsent.isValid; only the character count is
     * checked.
     */
    public static final int MIN_LENGTH_MOBILE_NUMBER = 11;

    // Error codes for facility data
    // following are the error conditions related to facility data

    // if imei is not sent from app
    public static final int ERROR_CODE_NO_IMEI = 1;
    // Invalid imei error
    public static final int ERROR_CODE_INVALID_IMEI = 2;
    // structure version has not been sent from app
    public static final int ERROR_CODE_NO_STRUCTURE_VERSION = 3;
    // structure version of app is already up to date
    public static final int ERROR_CODE_STRUCTURE_VERSION_UP_TO_DATE = 4;
    // no facility version is found
    public static final int ERROR_CODE_NO_FACILITY_VERSION = 5;
    // facility version of app is already up to date
    public static final int ERROR_CODE_FACILITY_VERSION_UP_TO_DATE = 6;
    /**
     * Local broadcast action that makes DialogUnsent rebuild its list.
     */
    public static final String ACTION_FORM_SENT = "action_form_sent";
    public static String first = "first";
    public static String second = "second";
    public static String APP_UPDATE_OPTIONAL = "a";

    // activity constants
    public static final int AC_INTERNET_NOT_CONNECTED = 1;
    public static final int AC_INTERNET_NOT_WORKING = 2;
    public static final int AC_HTTP_REQUEST_SUCCESS = 3;
    public static final int AC_HTTP_REQUEST_ERROR = 4;
    public static final int AC_HTTP_REQUEST_EXCEPTION = 5;
    /**
     * The value 6 is not used among these codes.
     */
    public static final int AC_HTTP_REQUEST_NO_DATA = 7;

    /**
     * Copies the app database to the external storage root as pec_db.db, overwriting any existing
     * file. Nothing happens if storage is not writable or the database is absent; exceptions are
     * swallowed, so callers get no failure signal.
     */
    public static void exportData() {

        try {

            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                // Resolved under Environment.getDataDirectory(), giving
                // /data/data/<package>/databases/pec_db.db.
                String currentDBPath = "/data/pk.gov.valletia.mea.pec_examination/databases/pec_db.db";
                String backupDBPath = "pec_db.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies the whole file from offset 0 in a single transfer.
                    try {
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        dst.close();
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
