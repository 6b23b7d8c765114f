/*
 * Drives the app's entry flow, choosing in onCreate between the facility-selection path (when the
 * launching intent carries the show-facility extra) and initializeApplication, which syncs first
 * if the app_data_initialized preference is false. A sync runs through AsyncTaskSyncApplication
 * and reports back through handlerDataSync. Data found, or an up-to-date code, leads on to
 * restoreOrShowFacilityDialog, while other failures offer only Retry or Exit.
 * ActivityDialogSelectFacility's result then either opens MaintainOrCleanActivity or starts
 * another sync. The uProgressDialog field is shown when a sync starts and dismissed by the sync
 * callbacks and the completion broadcast.
 */
package pk.gov.valletia.mea.pec_examination.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.asynctasks.AsyncTaskSyncApplication;
import pk.gov.valletia.mea.pec_examination.dialogs.DialogInformation;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerAction;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerDataSync;
import pk.gov.valletia.mea.pec_examination.handlers.InterfaceActivityCallBack;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.ClassScreenItemMultiple;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.TempFormData;
import pk.gov.valletia.mea.pec_examination.models.TempPicture;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.utils.Connectivity;

public class ActivityMain extends Activity implements InterfaceActivityCallBack
{


	/**
	 * Only the presence of this extra is checked, never its value; it makes onCreate skip
	 * initializeApplication and go to restoreOrShowFacilityDialog.
	 */
	public static final String KEY_EXTRA_SHOW_FACILITY_DIALOG = "show_facility_dialog";

	private Button buttonPrevious = null;
	private Button buttonNext = null;
	private Button buttonSubmit = null;
	private DialogInformation dialogFacilityIncharge = null;
	private Fragment fragmentCurrent = null;
	private ArrayList<ClassScreenItemMultiple> arrayListAllEquipments;
	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult to
	 * recognise the facility-selection result.
	 */
	private final int ACTIVITY_DIALOG_SELECT_FACILITY = 1;
	/**
	 * Replaced by a new instance on every showProgressDialog call and null until the first one,
	 * which is why every dismiss site checks it for null first.
	 */
	private ProgressDialog uProgressDialog;


	/**
	 * Handles the local action_sync_completed broadcast: closes the progress dialog if it is
	 * visible, and shows the fetch-error toast whenever the intent has an extra_error extra,
	 * whatever that extra holds.
	 */
	private BroadcastReceiver AppSyncedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != uProgressDialog && uProgressDialog.isShowing()) {
				uProgressDialog.dismiss();
			}
			if (intent != null && intent.hasExtra("extra_error")) {
				Toast.makeText(getApplicationContext(), getString(R.string.error_fetching_facility_data), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Handles the local action_sync_started broadcast by opening a fresh progress dialog.
	 */
	private BroadcastReceiver AppSyncStartedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showProgressDialog();
		}
	};


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is not kept: a switch to it makes the activity request portrait again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so sync broadcasts sent while the
		// activity is paused never reach these receivers.
		LocalBroadcastManager.getInstance(this).
				registerReceiver(AppSyncedReceiver, new IntentFilter("action_sync_completed"));
		LocalBroadcastManager.getInstance(this).
				registerReceiver(AppSyncStartedReceiver, new IntentFilter("action_sync_started"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(AppSyncedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(AppSyncStartedReceiver);
	}

	@Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    public void onBackPressed()
    {
        // Back never finishes directly; confirmExit asks first.
        confirmExit();
    }
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
   
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		buttonPrevious = (Button) findViewById(R.id.button_previous);
		buttonNext = (Button) findViewById(R.id.button_next);
		buttonSubmit = (Button) findViewById(R.id.button_submit);
		Intent intent = getIntent();
		// Launching with the extra skips startup initialisation and any first-run sync.
		if ((null != intent) && (intent.hasExtra(KEY_EXTRA_SHOW_FACILITY_DIALOG))) {
			restoreOrShowFacilityDialog();
		} else {
			initializeApplication();
		}
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }



    private void initializeApplication()
    {
		MainContainer.initializeOnStartup(this);
        // A missing or false flag means nothing has been synced yet, so sync before selecting a
        // facility; once it is set, go straight to selection.
        if(!AppPreferences.getBoolean("app_data_initialized",false)) {
            performSync();
        }
        else {
            showFacilityDialog();
        }
    }



	private void restoreOrShowFacilityDialog() {

		// Clears the chosen facility, which also makes confirmExit's "No" branch reopen this flow
		// later.
		MainContainer.resetMainContainer();
		AppDataManager.getInstance().setFacilityObject(null);
		AppDataManager.getInstance().setFacilityId("");
		// Dismissed without an isShowing check, so an already closed dialog is dismissed again.
		if (uProgressDialog != null)
			uProgressDialog.dismiss();
		TempFormData formData = AppDataManager.getInstance().getTempFormData();
		// The restore prompt appears only when saved temporary form data is non-null and
		// non-empty. Choosing No goes to showFacilityDialog, which deletes that data.
		if (formData != null && formData.getTemp_formData()!=null && formData.getTemp_formData().length()>0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
			builder.setTitle(R.string.title_restore_state);
			builder.setMessage(R.string.title_restore_message);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showFacilityDialog();
				}
			});
			builder.setCancelable(false);
			builder.show();

		} else {
			showFacilityDialog();
		}
	}

	private void showFacilityDialog()
	{
		try {
			// Wipes the TempFormData and TempPicture tables before every selection. A
			// SQLiteException is only logged, and the selection screen still opens.
			Delete.tables(TempFormData.class, TempPicture.class);
			AppDataManager.getInstance().setShouldRestoreData(false);

		}catch (SQLiteException ex)
		{
			Log.i("ActivityMain","Some table deletion exception");
			ex.printStackTrace();
		}
		Intent intent = new Intent(ActivityMain.this, ActivityDialogSelectFacility.class);
		// The outcome returns through onActivityResult with ACTIVITY_DIALOG_SELECT_FACILITY.
		startActivityForResult(intent,ACTIVITY_DIALOG_SELECT_FACILITY);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Runs before the request-code check, so it happens for every result that arrives
			// here.
			MainContainer.setContextOnResume(this);
			if(requestCode == ACTIVITY_DIALOG_SELECT_FACILITY)
			{
				// A cancelled result, or one without data, closes this activity. Otherwise the
				// "sync" extra is compared as text: "false" moves on, "true" syncs again, and any
				// other value does nothing. Any exception in this method is only printed.
				if(resultCode==RESULT_OK && data!=null)
				{
					String sSync = data.getStringExtra("sync");
					if(sSync.equals("false"))
					{
						initializeCleanOrMaintainArea();
					}
					else if(sSync.equals("true"))
					{
						performSync();
					}
				}
				else
				{
					finish();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initializeCleanOrMaintainArea()
	{
		Intent intent = new Intent(ActivityMain.this, MaintainOrCleanActivity.class);
		startActivity(intent);
		// Finishing here removes this activity from the back stack once the next screen has
		// started.
		finish();
	}


    private void performSync()
    {
		try {
			// The dialog is opened before the task starts, and handlerDataSync closes it. Uploads
			// are queued right after execute returns, without waiting for the sync, and only when
			// Connectivity reports a connection.
			showProgressDialog();
			AsyncTaskSyncApplication asyncTaskSyncApplication = new AsyncTaskSyncApplication(handlerDataSync,ActivityMain.this);
			asyncTaskSyncApplication.execute();
			if(Connectivity.isConnected(this))
				checkDataForSubmission();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


	private void checkDataForSubmission() {
		List<FormData> formData = AppDataManager.getInstance().getFormData();
		// Visit data is uploaded only when stored FormData is non-empty, but pictures are uploaded
		// every time. Each upload is preceded by clearRequestOfTag with that upload's own tag.
		if (null != formData && formData.size() > 0) {
			try {
				NetworkManager.getInstance().clearRequestOfTag(NetworkManager.UPLOAD_VISIT_DATA);
				NetworkManager.getInstance().uploadVisitData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		NetworkManager.getInstance().clearRequestOfTag(NetworkManager.UPLOAD_PICTURES);
		NetworkManager.getInstance().uploadPictures();
	}

	private void showProgressDialog() {
		// Indeterminate and not cancellable, so only a dismiss from a receiver or sync callback
		// can close it.
		uProgressDialog = new ProgressDialog(this);
		uProgressDialog.setCancelable(false);
		uProgressDialog.setTitle(getString(R.string.syncing_application));
		uProgressDialog.setMessage(getString(R.string.loading_facility_data));
		uProgressDialog.setIndeterminate(true);
		uProgressDialog.show();
	}

	private void confirmExit()
	{
		// Built on MainContainer.mContext rather than on this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
		builder.setTitle("All Entered Data will be Lost");
		builder.setMessage("Are You Sure You Want to Exit Application?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogInterface, int id)
			{
				exitApplication();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogInterface, int id) {
				// Declining exit reopens the facility flow only when no facility object is set,
				// for example after restoreOrShowFacilityDialog has cleared it.
				if (AppDataManager.getInstance().getFacilityObject() == null) {
					restoreOrShowFacilityDialog();
				}
			}
		});
		builder.show();
	}

	private void exitApplication()
	{
		finish();
		// The activity is finished before MainContainer.exitMainContainer is called.
		MainContainer.exitMainContainer();
	}

	/**
	 * False uses GONE rather than INVISIBLE, so a hidden navigation button takes up no layout
	 * space; the same rule applies to all three button callbacks.
	 */
	@Override
	public void changeButtonNextState(boolean bState) {
		if(bState)
			buttonNext.setVisibility(View.VISIBLE);
		else
			buttonNext.setVisibility(View.GONE);
	}

	@Override
	public void changeButtonPreviousState(boolean bState) {
		if(bState)
			buttonPrevious.setVisibility(View.VISIBLE);
		else
			buttonPrevious.setVisibility(View.GONE);
	}

	@Override
	public void changeButtonSubmitState(boolean bState) {
		if(bState)
			buttonSubmit.setVisibility(View.VISIBLE);
		else
			buttonSubmit.setVisibility(View.GONE);
	}

	/**
	 * Shows a single OK dialog; a null title leaves the dialog untitled.
	 */
	private void showMessage(String sTitle,String sMessage)
	{
		try
		{
			AlertDialog.Builder alertDailog = new AlertDialog.Builder(MainContainer.mContext);
			if(sTitle!=null)
				alertDailog.setTitle(sTitle);
			alertDailog.setMessage(sMessage);
			alertDailog.setPositiveButton("OK",null);
			alertDailog.create();
			alertDailog.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}





	/**
	 * Non-cancellable choice between Retry, which calls performSync again, and Continue, which
	 * goes to restoreOrShowFacilityDialog using the data already stored.
	 */
	private void showMessageAndContinue(String sTitle,String sMessage)
	{
		try
		{
			AlertDialog.Builder alertDailog = new AlertDialog.Builder(MainContainer.mContext);
			if(sTitle!=null)
				alertDailog.setTitle(sTitle);
			alertDailog.setMessage(sMessage);
			alertDailog.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					performSync();
				}
			});
			alertDailog.setNegativeButton("Continue",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					restoreOrShowFacilityDialog();
				}
			});
			alertDailog.setCancelable(false);
			alertDailog.create();
			alertDailog.show();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like showMessageAndContinue, except that the negative choice ends the app through
	 * exitApplication, so the user cannot proceed without a successful sync.
	 */
	private void showMessageAndExit(String sTitle,String sMessage)
	{
		try
		{
			AlertDialog.Builder alertDailog = new AlertDialog.Builder(MainContainer.mContext);
			if(sTitle!=null)
				alertDailog.setTitle(sTitle);
			alertDailog.setMessage(sMessage);
			alertDailog.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					performSync();
				}
			});
			alertDailog.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitApplication();
				}
			});
			alertDailog.setCancelable(false);
			alertDailog.create();
			alertDailog.show();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Receives AsyncTaskSyncApplication's outcome; each callback closes the progress dialog before
	 * deciding what comes next.
	 */
	private HandlerDataSync handlerDataSync = new HandlerDataSync()
	{
		@Override
		public void onSyncSuccessful(boolean bIsDataFound,String message) {
			if(uProgressDialog!=null)
				uProgressDialog.dismiss();

			// With data found, the server message is toasted and the flow continues to facility
			// selection; without data, the same message is shown as a fatal error.
			if(bIsDataFound) {
				Toast.makeText(MainContainer.mContext, message, Toast.LENGTH_LONG).show();
				restoreOrShowFacilityDialog();
			} else {
				showMessageAndExit("ERROR",message);
			}
		}

		@Override
		public void onSyncError(HandlerAction handlerAction) {
			if(uProgressDialog!=null)
				uProgressDialog.dismiss();
			// A null action is replaced by a generic server error with code 0, so the switch below
			// always has a code and a message to read.
			if(handlerAction==null)
			{
				handlerAction = new HandlerAction();
				handlerAction.handlerErrorCode = 0;
				handlerAction.handlerActionString = "Server Error. Please Try Again Later";
			}
			switch (handlerAction.handlerErrorCode) {
				// Being already up to date is not treated as a failure, so the user may continue
				// with the stored data.
				case Constants.ERROR_CODE_STRUCTURE_VERSION_UP_TO_DATE:
				case Constants.ERROR_CODE_FACILITY_VERSION_UP_TO_DATE:
					showMessageAndContinue("INFORMATION", handlerAction.handlerActionString);
					break;

				default:
					showMessageAndExit("ERROR",handlerAction.handlerActionString);
					break;
			}
		}

		@Override
		public void onNoInternet(boolean bIsConnected) {
			if(uProgressDialog!=null)
				uProgressDialog.dismiss();

			// Stored data decides the way out: once app_data_initialized is set, the user can
			// continue offline; otherwise only Retry or Exit remain. bIsConnected changes only the
			// wording of the message.
			if(AppPreferences.getBoolean("app_data_initialized",false))
			{
				if(bIsConnected)
				{
					showMessageAndContinue("ERROR","Internet Not Available. Please Check Your Internet Settings and Try Again Later");
				}
				else
					showMessageAndContinue("ERROR","Internet Not Available. Please Connect to the Internet and Try Again Later");
			}
			else
			{
				if(bIsConnected)
				{
					showMessageAndExit("ERROR","Internet Not Available. Please Check Your Internet Settings and Try Again Later");
				}
				else
					showMessageAndExit("ERROR","Internet Not Available. Please Connect to the Internet and Try Again Later");
			}
		}
	};
}
