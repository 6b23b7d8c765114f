/*
 * Runs the facility sync request off the main thread, then maps the resulting HandlerAction code
 * to a HandlerDataSync callback on the main thread. For request exceptions, missing or broken
 * internet and empty data, the stored versions are reset before the callback; on success and in
 * the error-code branch they are left as they are. Any exception during this mapping reports
 * onSyncError(null), including the null result left when the request itself threw.
 */
package pk.gov.valletia.mea.pec_examination.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import pk.gov.valletia.mea.pec_examination.database.SharedPreferencesEditor;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerAction;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerDataSync;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.httpworker.HttpRequestSyncApplication;

public class AsyncTaskSyncApplication extends AsyncTask<Void, Void, Void> {
    private HandlerDataSync handlerDataSync;
    /**
     * Written only by doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work finishes.
     */
    private HandlerAction handlerActionFacility;
    private HttpRequestSyncApplication httpRequestSyncApplication;
    private Context context;
    public AsyncTaskSyncApplication(HandlerDataSync handlerDataSync, Context context) {
        this.handlerDataSync = handlerDataSync;
        this.httpRequestSyncApplication = new HttpRequestSyncApplication(context);
        this.context = context;
    }

    /**
     * Starts the task with no parameters; as with any AsyncTask, an instance can be executed only
     * once.
     */
    public void execute() throws Exception {
        execute((Void) null);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // If this throws, the field stays null and onPostExecute takes its catch branch.
            handlerActionFacility = httpRequestSyncApplication.httpRequestSyncFacilities();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor(context);
            // The codes are checked in order, and a code that matches none of the branches
            // triggers no callback at all.
            if (handlerActionFacility.handlerActionCode == Constants.AC_HTTP_REQUEST_EXCEPTION) {
                sharedPreferencesEditor.resetVersions();
                handlerDataSync.onSyncError(null);
            } else if (handlerActionFacility.handlerActionCode == Constants.AC_INTERNET_NOT_CONNECTED) {
                sharedPreferencesEditor.resetVersions();
                handlerDataSync.onNoInternet(false);
            } else if (handlerActionFacility.handlerActionCode == Constants.AC_INTERNET_NOT_WORKING) {
                sharedPreferencesEditor.resetVersions();
                handlerDataSync.onNoInternet(true);
            } else if (handlerActionFacility.handlerActionCode == Constants.AC_HTTP_REQUEST_NO_DATA) {
                sharedPreferencesEditor.resetVersions();
                // An empty result still goes through onSyncSuccessful, with false as its first
                // argument.
                handlerDataSync.onSyncSuccessful(false, "No Data Found");
            } else if (handlerActionFacility.handlerActionCode == Constants.AC_HTTP_REQUEST_ERROR) {
                // Under code 4 the outcome depends on handlerErrorCode. Error code 6 reports
                // already up to date, 4 successfully updated, and any other value passes the
                // handler action to onSyncError.
                if (handlerActionFacility.handlerErrorCode == Constants.ERROR_CODE_FACILITY_VERSION_UP_TO_DATE) {
                    handlerDataSync.onSyncSuccessful(true, "Application is Already Up to Date");
                } else if (handlerActionFacility.handlerErrorCode == Constants.ERROR_CODE_STRUCTURE_VERSION_UP_TO_DATE) {
                    handlerDataSync.onSyncSuccessful(true, "Application Successfully Updated");
                } else {
                    handlerDataSync.onSyncError(handlerActionFacility);
                }
            } else if (handlerActionFacility.handlerActionCode == Constants.AC_HTTP_REQUEST_SUCCESS) {
                handlerDataSync.onSyncSuccessful(true, "Synced Successfully");
            }

        } catch (Exception e) {
            handlerDataSync.onSyncError(null);
            e.printStackTrace();
        }
    }
}
