/*
 * Runs a three-step inspection form. Step 0 marks options, step 1 takes feedback and step 2
 * attaches pictures; each step is a tagged fragment swapped into one container by the Next and
 * Previous buttons, and currentSelection tracks the step. On submit, every step fragment is found
 * by its tag and validated in order. Their JSON is merged into one visit object, given session
 * values from AppDataManager, recorded as a summary row, and handed with the captured pictures to
 * SaveSubmitDataTask, whose completion starts the upload. Dialog listeners are shared and branch
 * on actionType, which each caller sets first. Sync results come back through a handler callback
 * and local broadcasts.
 */
package pk.gov.valletia.mea.pec_examination.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.asynctasks.AsyncTaskSyncApplication;
import pk.gov.valletia.mea.pec_examination.asynctasks.SaveSubmitDataTask;
import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.dialogs.DialogInformation;
import pk.gov.valletia.mea.pec_examination.dialogs.DialogUnsent;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerAction;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerDataSync;
import pk.gov.valletia.mea.pec_examination.helpers.LocationTracker;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.listeners.ITaskListener;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.SubmittedSurvey;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.utils.AppSystemServiceUtils;
import pk.gov.valletia.mea.pec_examination.utils.AppUtil;
import pk.gov.valletia.mea.pec_examination.utils.Connectivity;
import pk.gov.valletia.mea.pec_examination.utils.JSONParsor;
import pk.gov.valletia.mea.pec_examination.views.fragments.InputFragment;
import pk.gov.valletia.mea.pec_examination.views.fragments.MaintainOrCleanAreaFragment;
import pk.gov.valletia.mea.pec_examination.views.fragments.PictureFragment;
import pk.gov.valletia.mea.pec_examination.widgets.CustomToggleButtonSingleState;

/**
 * Acts as the click listener for the navigation buttons and the action-bar items, and as the image
 * chooser listener that receives captured pictures.
 */
public class MaintainOrCleanActivity extends Activity implements View.OnClickListener, CustomToggleButtonSingleState.UpdateJSONListener, ImageChooserListener {

    private static final String DROP_DOWN_FRAGMENT = "Dropdown Fragment";
    private static final String KEY_CATEGORY_POSITION = "current_selection";
    private static final String KEY_CURRENT_SELECTION = "key_current_selection";
    private static final String KEY_AREA_ID = "area_id";
    private static final String KEY_SUBSECTION_INDEX = "subsection_index";
    private static final String KEY_SECTION_FIELD_ID = "section_field_id";
    private static final String KEY_SECTION_FIELD_PICTURE_LABEL = "section_field_picture_label";
    /**
     * These two keys save the chooser type and the chooser's output path. They let
     * onActivityResult rebuild the chooser if the activity was recreated while the camera was
     * open.
     */
    private static final String KEY_CHOOSER_TYPE = "chooser_type";
    private static final String KEY_MEDIA_PATH = "media_path";
    /**
     * Created by initializeAndTakePicture. It may be null when a result arrives after recreation,
     * so reinitializeImageChooser builds it again from the saved state.
     */
    private ImageChooserManager imageChooserManager;
    private int chooserType;

    /**
     * Records which situation opened the current dialog. positiveClickListener and
     * negativeClickListener branch only on this value, so it must be assigned before any dialog
     * that uses them is shown.
     */
    private AppUtil.ACTION actionType = AppUtil.ACTION.NEXT;
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> added_list = new ArrayList<>();

    private Button btnNext = null;
    private Button btnPrevious = null;
    private Button btnSubmit = null;


    private JSONObject jsonBuilder = new JSONObject();

    /**
     * Index of the visible step, kept between 0 and 2 by nextPressed and prevPressed. isValid also
     * moves it to the first invalid step.
     */
    private int currentSelection = 0;
    /**
     * Next free slot in fragmentListener. It is reset to 0 before each navigation so the fragments
     * can register again from slot 0.
     */
    private int listenerCount = 0;
    private int categoryPosition = 0;
    /**
     * drawerSelection becomes the current step when a DRAWER_SELECTION dialog is confirmed.
     */
    private int sectionFieldId = -1;
    private int drawerSelection = -1;


    /**
     * Output path returned by the chooser. It is saved and restored with the instance state so a
     * recreated chooser can finish the capture.
     */
    private String filePath = "";
    private String pictureLabel = "";

    private String commentsString = "";
    private ProgressDialog uProgressDialog;

    /**
     * Schedules the one-second re-enable of the navigation buttons and is cancelled in onDestroy.
     */
    private Timer timer;
    private int sectionId = 0;
    private int initialAreaId = 0;
    /**
     * Holds the subsection part of a goToUnfilledSection target; it is set only when the target
     * has two entries.
     */
    private int subSectionIndex = -1;
    private ListView listViewDrawer;
    private LocationTracker locationTracker = null;
    private MaintainOrCleanActivity.CommentFragmentListener commentFragmentListener = null;
    /**
     * Allocated by createFormFragment and filled by fragments through setFragmentListener.
     */
    private MaintainOrCleanActivity.SectionFragmentListener fragmentListener[];
    /**
     * The activity owns this list. onImageChosen appends to it, deletePicture removes from it, and
     * submitPressed passes it to SaveSubmitDataTask.
     */
    private ArrayList<Picture> pictures = new ArrayList<>();
    private TextView tvSectionName;

    /**
     * Positive-button handler shared by the navigation, sync and submit dialogs. The branch it
     * takes depends on actionType.
     */
    private DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();

            // Passing false skips the check that raised the incomplete-form dialog, so confirming
            // lets the user move on with an incomplete step.
            if (actionType == AppUtil.ACTION.NEXT)
                nextPressed(false);

            else if (actionType == AppUtil.ACTION.PREVIOUS)
                prevPressed(false);

            else if (actionType == AppUtil.ACTION.DRAWER_SELECTION) {
                currentSelection = drawerSelection;
                createFormUi(currentSelection, -1);
            } else if (actionType == AppUtil.ACTION.ERROR || actionType == AppUtil.ACTION.ERROR_EXIT) {
                // Every sync-related dialog labels this button Retry, so each of these branches
                // simply starts the sync again.
                performSync();

            } else if (actionType == AppUtil.ACTION.INFORMATION) {
                performSync();

            } else if (actionType == AppUtil.ACTION.ERROR_CONTINUE) {
                performSync();
            } else if (actionType == AppUtil.ACTION.ERROR_SUBMIT_DATA) {
                // Shown when submission found no network. Confirming leaves for the summary grid.
                showSummarGrid();
            }
        }
    };
    /**
     * Negative-button handler. On ERROR and ERROR_EXIT the button is labelled Exit and clears the
     * session. INFORMATION and ERROR_CONTINUE only close the dialog, so the user stays on the
     * form.
     */
    private DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();

            if (actionType == AppUtil.ACTION.DRAWER_SELECTION) {
                updateDrawerAdapter();

            } else if (actionType == AppUtil.ACTION.ERROR || actionType == AppUtil.ACTION.ERROR_EXIT) {
                exitApplication();
            } else if (actionType == AppUtil.ACTION.INFORMATION) {

            } else if (actionType == AppUtil.ACTION.ERROR_CONTINUE) {

            }


        }
    };
    /**
     * Receives the result of the AsyncTaskSyncApplication started by performSync. Each path first
     * hides the progress dialog that performSync showed.
     */
    private HandlerDataSync handlerDataSync = new HandlerDataSync() {

        @Override
        public void onSyncSuccessful(boolean bIsDataFound, String message) {

            // When the sync found data for the profile, the app restarts ActivityMain with its
            // facility dialog. Otherwise it offers Retry or Exit.
            if (bIsDataFound) {// if data available for this user profile.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                hideProgressDialog();
                showFacilityDialog();
            } else {
                hideProgressDialog();
                actionType = AppUtil.ACTION.ERROR;
                AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.error), message, getString(R.string.retry), getString(R.string.exit), positiveClickListener, negativeClickListener);
            }
        }

        @Override
        public void onSyncError(HandlerAction handlerAction) {

            hideProgressDialog();
            // A missing action becomes a generic server error with code 0. That code falls to the
            // default branch and gives a Retry/Exit dialog.
            if (handlerAction == null) {

                handlerAction = new HandlerAction();
                handlerAction.handlerErrorCode = 0;
                handlerAction.handlerActionString = "Server Error. Please Try Again Later";
            }

            // The two "up to date" codes are informational and offer Retry or Continue. Every
            // other code is an error that offers Retry or Exit.
            switch (handlerAction.handlerErrorCode) {
                case Constants.ERROR_CODE_STRUCTURE_VERSION_UP_TO_DATE:
                case Constants.ERROR_CODE_FACILITY_VERSION_UP_TO_DATE: {

                    actionType = AppUtil.ACTION.INFORMATION;

                    AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.information),
                            handlerAction.handlerActionString, getString(R.string.retry), getString(R.string.lbl_continue), positiveClickListener, negativeClickListener);

                    break;
                }

                default: {

                    // show error message.
                    actionType = AppUtil.ACTION.ERROR;

                    AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.error),
                            handlerAction.handlerActionString, getString(R.string.retry), getString(R.string.exit), positiveClickListener, negativeClickListener);

                    break;
                }
            }

        }

        @Override
        public void onNoInternet(boolean bIsConnected) {

            hideProgressDialog();
            // This stored flag decides the second button. If facility data was already
            // initialised, the user may continue offline (ERROR_CONTINUE); otherwise the only
            // choices are Retry or Exit (ERROR_EXIT). bIsConnected only chooses which message
            // string appears.
            if (AppPreferences.getBoolean("facility_data_initialize", false)) {

                if (bIsConnected) {

                    actionType = AppUtil.ACTION.ERROR_CONTINUE;

                    AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.error),
                            getString(R.string.internet_not_available),
                            getString(R.string.retry), getString(R.string.lbl_continue), positiveClickListener, negativeClickListener);

                } else {

                    actionType = AppUtil.ACTION.ERROR_CONTINUE;

                    AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.error),
                            getString(R.string.error_connect_internet),
                            getString(R.string.retry), getString(R.string.lbl_continue), positiveClickListener, negativeClickListener);

                }
            } else {

                // trying to perform initial sync.
                if (bIsConnected) {

                    actionType = AppUtil.ACTION.ERROR_EXIT;

                    AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.error),
                            getString(R.string.internet_not_available),
                            getString(R.string.retry), getString(R.string.exit), positiveClickListener, negativeClickListener);


                } else {

                    actionType = AppUtil.ACTION.ERROR_EXIT;

                    AppUtil.ShowMessageDialog(MaintainOrCleanActivity.this, getString(R.string.error),
                            getString(R.string.error_connect_internet),
                            getString(R.string.retry), getString(R.string.exit), positiveClickListener, negativeClickListener);

                }
            }
        }
    };
    /**
     * Registered in onResume and removed in onPause for "action_sync_completed". It closes any
     * sync progress dialog and shows a toast when the intent carries "extra_error".
     */
    private BroadcastReceiver AppSyncCompletedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (uProgressDialog != null && uProgressDialog.isShowing())
                uProgressDialog.dismiss();

            if (intent != null && intent.hasExtra("extra_error")) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_fetching_facility_data), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Progress callbacks for SaveSubmitDataTask. Once the data has been saved, the upload is
     * started from here.
     */
    private ITaskListener saveSubmitListener = new ITaskListener() {
        @Override
        public void onPreExecute() {
            showProgressDialog(getString(R.string.title_submit_application), getString(R.string.msg_submit_data));
        }

        @Override
        public void onPostExecute() {

            hideProgressDialog();
            sendDataToServer();

        }
    };
    /**
     * Shows the sync progress dialog whenever "action_sync_started" is broadcast while the
     * activity is resumed.
     */
    private BroadcastReceiver AppSyncStartedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showProgressDialog(getString(R.string.syncing_application), getString(R.string.loading_facility_data));
        }
    };
    /**
     * Handles "action_form_sent". The success dialog is skipped when the unsent-data dialog has
     * been flagged as shown in AppDataManager; otherwise its button leads to the summary grid.
     */
    private BroadcastReceiver formSentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            hideProgressDialog();
            if (!AppDataManager.getInstance().isUnsentDialogShown())
                AppUtil.showDialog(MaintainOrCleanActivity.this, "Data has been sent successfully.", R.string.data_sent,

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showSummarGrid();
                            }
                        }, null);
        }
    };

    /**
     * Finds the buttons and the section title, applies the bundled font, and always opens at step
     * 0 with Previous hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_cleanliness_maintenance);

        btnNext = (Button) findViewById(R.id.button_next);
        btnPrevious = (Button) findViewById(R.id.button_previous);
        btnSubmit = (Button) findViewById(R.id.button_submit);
        tvSectionName = (TextView) findViewById(R.id.sectionName);

        timer = new Timer();

        // The font asset is loaded once here and shared by all four views.
        Typeface tf = Typeface.createFromAsset(getAssets(), "MyriadPro_Regular.ttf");

        btnNext.setTypeface(tf);
        btnPrevious.setTypeface(tf);
        btnSubmit.setTypeface(tf);
        tvSectionName.setTypeface(tf);

        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnPrevious.setVisibility(View.GONE);

        setupActionBar();

        currentSelection = 0;
        initialAreaId = 0;
        createFormUi(0, -1);

        // Registered here and removed only in onDestroy, so this receiver keeps listening while
        // the activity is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(formSentReceiver, new IntentFilter("action_form_sent"));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only the chooser state is written, because only the chooser needs it to survive
        // recreation during a camera capture.
        outState.putInt(KEY_CHOOSER_TYPE, chooserType);
        outState.putString(KEY_MEDIA_PATH, filePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // register for AppSyncCompletedReceiever
        LocalBroadcastManager.getInstance(this).registerReceiver(AppSyncCompletedReceiver, new IntentFilter("action_sync_completed"));

        // register for AppSyncStartedReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(AppSyncStartedReceiver, new IntentFilter("action_sync_started"));

    }

    @Override
    protected void onPause() {

        super.onPause();

        // remove receivers from local broadcast manager
        LocalBroadcastManager.getInstance(this).unregisterReceiver(AppSyncCompletedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(AppSyncStartedReceiver);
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(formSentReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Restores the chooser type and path written by onSaveInstanceState; keys that are absent
     * leave the current values as they are.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CHOOSER_TYPE)) {
                chooserType = savedInstanceState.getInt(KEY_CHOOSER_TYPE);
            }
            if (savedInstanceState.containsKey(KEY_MEDIA_PATH)) {
                filePath = savedInstanceState.getString(KEY_MEDIA_PATH);
            }

            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Inflates the menu and sets up the custom action views for info, sync and unsent. Each view
     * gets its icon, hides its title and routes clicks to this activity's onClick, whose switch
     * handles these item ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        LinearLayout actionItemLayout = (LinearLayout) menu.findItem(R.id.item_info).getActionView();

        final TextView tv_title = (TextView) actionItemLayout.findViewById(R.id.tv_title);
        final ImageView iv = (ImageView) actionItemLayout.findViewById(R.id.actionItemImage);
        tv_title.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.info));

        actionItemLayout.setOnClickListener(this);

        LinearLayout actionItemLayout1 = (LinearLayout) menu.findItem(R.id.item_sync).getActionView();

        final ImageView iv1 = (ImageView) actionItemLayout1.findViewById(R.id.actionItemImage);
        final TextView tv_title1 = (TextView) actionItemLayout1.findViewById(R.id.tv_title);
        iv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.sync));
        tv_title1.setVisibility(View.GONE);
        iv1.setVisibility(View.VISIBLE);

        actionItemLayout1.setOnClickListener(this);

        LinearLayout actionItemLayout2 = (LinearLayout) menu.findItem(R.id.item_unsent).getActionView();

        final ImageView iv2 = (ImageView) actionItemLayout2.findViewById(R.id.actionItemImage);
        final TextView tv_title2 = (TextView) actionItemLayout2.findViewById(R.id.tv_title);
        iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.unsent));
        tv_title2.setVisibility(View.GONE);
        iv2.setVisibility(View.VISIBLE);

        actionItemLayout2.setOnClickListener(this);
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clears the action bar icon; this assumes the activity has an action bar.
     */
    private void setupActionBar() {


        getActionBar().setIcon(null);


    }

    /**
     * Clears the listener array and rebuilds the given step. Two slots are always reserved for
     * registering fragments.
     */
    private void createFormUi(int position, int subSectionIndex) {

        fragmentListener = null;

        final FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        createFormFragment(ft, fm, position, 0, 2, subSectionIndex);

    }

    /**
     * Shows one step. It reuses the fragment already tagged for that step or creates it, retains
     * it across configuration changes, and replaces the container while pushing the tag onto the
     * back stack. Because visited steps keep their tags, isValid and getVisitData can find them
     * later. Step 0 hides Previous, and any position other than 0 or 1 shows the picture step with
     * Submit in place of Next.
     */
    private void createFormFragment(FragmentTransaction ft, FragmentManager fm, int position, int pos, int size, int subSectionIndex) {

        fragmentListener = new MaintainOrCleanActivity.SectionFragmentListener[size];
        btnSubmit.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        btnPrevious.setVisibility(View.VISIBLE);

        Fragment fragmentCurrent;
        if (position == 0) {


            // Looking the fragment up by tag first means a revisited step reuses its existing
            // instance instead of a new one.
            fragmentCurrent = getFragmentManager().findFragmentByTag("MaintainOrCleanAreaFragment");

            if (fragmentCurrent == null) {
                fragmentCurrent = new MaintainOrCleanAreaFragment();
            }
            btnPrevious.setVisibility(View.GONE);
            tvSectionName.setText(getString(R.string.please_mark_options));

            fragmentCurrent.setRetainInstance(true);
            fm.beginTransaction().replace(R.id.mainFragmentContainer, fragmentCurrent, "MaintainOrCleanAreaFragment").addToBackStack("MaintainOrCleanAreaFragment").commit();

        } else if (position == 1) {
            fragmentCurrent = getFragmentManager().findFragmentByTag("InputFragment");
            if (fragmentCurrent == null) {
                fragmentCurrent = new InputFragment();
            }
            tvSectionName.setText(getString(R.string.please_enter_feedback));

            fragmentCurrent.setRetainInstance(true);
            fm.beginTransaction().replace(R.id.mainFragmentContainer, fragmentCurrent, "InputFragment").addToBackStack("InputFragment").commit();

        } else {
            tvSectionName.setText(getString(R.string.please_attach_pictures));
            btnSubmit.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);

            fragmentCurrent = getFragmentManager().findFragmentByTag("PictureFragment");
            if (fragmentCurrent == null) {
                fragmentCurrent = new PictureFragment();
            }
            fragmentCurrent.setRetainInstance(true);
            fm.beginTransaction().replace(R.id.mainFragmentContainer, fragmentCurrent, "PictureFragment").addToBackStack("PictureFragment").commit();

        }
    }

    /**
     * Validates steps 0, 1 and 2 in order, and only the picture step shows its own dialog. The
     * first step that fails becomes current, is displayed, and stops the loop. Example: if step 0
     * passes and step 1 fails, currentSelection becomes 1, step 1 is shown, and the method returns
     * false.
     */
    private boolean isValid() {
        boolean isFormValid = true;
        Fragment fm = null;

        for (int i = 0; i < 3; i++) {

            boolean showDialog = false;

            if (i == 0) {

                fm = getFragmentManager().findFragmentByTag("MaintainOrCleanAreaFragment");


            } else if (i == 1) {

                fm = getFragmentManager().findFragmentByTag("InputFragment");

            } else if (i == 2) {

                fm = getFragmentManager().findFragmentByTag("PictureFragment");
                showDialog = true;
            }
            isFormValid = ((SectionFragmentListener) fm).isFormValid(showDialog);
            if (!isFormValid) {
                currentSelection = i;
                createFormUi(i, 0);
                break;
            }
        }

        return isFormValid;

    }

    /**
     * Merges the step fragments' JSON into {"levels": ..., "plains": [...]}. The order matters:
     * step 1 must put "plains" before step 2 appends the first two entries of its
     * "picture_fragment" array. With three feedback entries, "plains" ends with five. Any
     * exception makes the whole result null.
     */
    private JSONObject getVisitData() {

        Fragment fm;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            for (int i = 0; i < 3; i++) {


                if (i == 0) {

                    fm = getFragmentManager().findFragmentByTag("MaintainOrCleanAreaFragment");

                    jsonObject.put("levels", ((SectionFragmentListener) fm).getJSONObject(0, 0, 0)[0].get("levels"));

                } else if (i == 1) {

                    fm = getFragmentManager().findFragmentByTag("InputFragment");

                    jsonObject.put("plains", ((SectionFragmentListener) fm).getJSONObject(0, 0, 0)[0].getJSONArray("plains"));

                } else if (i == 2) {

                    fm = getFragmentManager().findFragmentByTag("PictureFragment");
                    JSONObject object = ((SectionFragmentListener) fm).getJSONObject(0, 0, 0)[0];
                    JSONArray jsonArray = object.getJSONArray("picture_fragment");
                    JSONArray plains = jsonObject.getJSONArray("plains");
                    plains.put(jsonArray.get(0));
                    plains.put(jsonArray.get(1));
                    jsonObject.remove("plains");
                    jsonObject.put("plains", plains);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    private void removeFragment(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction frt = fm.beginTransaction();
            frt.remove(fragment);
            fm.executePendingTransactions();
            frt.commit();
        }
    }

    public int getSelectedPosition() {
        return currentSelection;
    }

    /**
     * Fragments register themselves into the next slot. Registration is ignored while the array is
     * null, which createFormUi sets just before rebuilding it.
     */
    public void setFragmentListener(MaintainOrCleanActivity.SectionFragmentListener listener) {
        if (fragmentListener != null)
            fragmentListener[listenerCount++] = listener;
    }

    public void setCommentFragmentListener(MaintainOrCleanActivity.CommentFragmentListener listener) {
        this.commentFragmentListener = listener;
    }

    /**
     * Advances one step. The Next button passes true to require the current step to be valid; the
     * dialog's confirm path passes false. Both buttons are disabled and re-enabled one second
     * later, so repeated taps in that second are ignored.
     */
    private void nextPressed(boolean checkValidation) {

        listenerCount = 0;
        actionType = AppUtil.ACTION.NEXT;

        // An incomplete step opens a dialog whose confirm button calls this method again with
        // validation off.
        if (checkValidation && !checkIsFormValid()) {

            AppUtil.showDialog(MaintainOrCleanActivity.this, R.string.error_form_incomplete,
                    R.string.title_form_data_incomplete, positiveClickListener, negativeClickListener);

        } else {

            // disable buttons
            btnNext.setEnabled(false);
            btnPrevious.setEnabled(false);
            if (timer != null)
                timer.schedule(new EnableNavigationTask(), 1000);

            // increase selection by one
            currentSelection++;

            // There is no step after 2. For example, 2 becomes 3, is reset to 2, and nothing is
            // rebuilt.
            if (currentSelection >= 3) {
                currentSelection = 2;
            } else {
                createFormUi(currentSelection, -1);
            }
        }
    }

    public String getCommentsString() {
        return commentsString;
    }

    /**
     * Checks only the visible step and suppresses the fragment's own dialog. The caller shows the
     * incomplete-form dialog instead.
     */
    private boolean checkIsFormValid() {

        Fragment fm = null;
        if (currentSelection == 0) {
            fm = getFragmentManager().findFragmentByTag("MaintainOrCleanAreaFragment");
        } else if (currentSelection == 1) {
            fm = getFragmentManager().findFragmentByTag("InputFragment");
        } else if (currentSelection == 2) {
            fm = getFragmentManager().findFragmentByTag("PictureFragment");
        }
        return ((SectionFragmentListener) fm).isFormValid(false);
    }

    /**
     * Mirror of nextPressed that moves one step back. At step 0 the index is clamped to 0 and no
     * fragment is rebuilt.
     */
    private void prevPressed(boolean checkValidation) {

        listenerCount = 0;
        actionType = AppUtil.ACTION.PREVIOUS;

        if (checkValidation && !checkIsFormValid()) {

            AppUtil.showDialog(MaintainOrCleanActivity.this, R.string.error_form_incomplete,
                    R.string.title_form_data_incomplete, positiveClickListener, negativeClickListener);

        } else {

            // disable buttons
            btnNext.setEnabled(false);
            btnPrevious.setEnabled(false);

            if (timer != null)
                timer.schedule(new EnableNavigationTask(), 1000);

            currentSelection--;

            // Example: at step 0 the index drops to -1, is reset to 0, and the screen stays
            // unchanged.
            if (currentSelection < 0) {

                currentSelection = 0;
            } else {
                createFormUi(currentSelection, -1);
            }
        }
    }

    /**
     * Switches between showing Submit alone and showing only the navigation buttons.
     */
    private void enableFormSubmissionBtn(boolean shouldEnable) {

        if (shouldEnable) {

            btnNext.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
        } else {

            btnNext.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
        }

    }

    /**
     * A non-null result from allSectionsFilled is a position to jump to: a step and an optional
     * subsection. A null result means nothing is missing, and the user is asked to confirm
     * submission.
     */
    public void verifyData() {

        try {

            ArrayList<Integer> result = allSectionsFilled();

            if (result != null) {// if not all sections are filled.

                goToUnfilledSection(result);

            } else {

                // if all sections are filled save data in database.
                // upload data in a background thread on internet. Notify user about it.

                confirmDialog(R.string.title_confirm_exit, R.string.lbl_submit_message, AppUtil.DialogType.SUBMIT_DATA);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * Runs only after the user confirms submission. It builds the visit object from valid steps,
     * adds device and session identifiers, stores a local summary row, and then saves the data and
     * pictures in the background. The upload starts when that task finishes.
     */
    private void submitPressed() {

        // first check if data is valid in each section fragment.

        if (isValid()) {
            // this call is synchronous
            JSONObject visitObject = getVisitData();

            try {
                AppDataManager adm = AppDataManager.getInstance();
                visitObject.put("imei_number", AppSystemServiceUtils.getDeviceIMEINumber(this));
                visitObject.put(JSONParsor.shift, adm.getShift());
                visitObject.put("district_id", adm.getDistrictId());
                visitObject.put("tehsil_id", adm.getTehsilId());
                visitObject.put("cluster_id", adm.getCluster().getItem_id());
                visitObject.put("exam_center_id", adm.getExamCenter().getItem_id());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The visit date is stored as a millisecond string. It is parsed and formatted as
                // minutes-resolution text, which is reused for the summary row.
                String formattedTime = dateFormat.format(Long.parseLong(adm.getVisitDate()));
                visitObject.put("visit_timestamp", formattedTime);
                DatabaseHelper.getInstance().getGrades(adm.getExamCenter().getItem_id());

                SubmittedSurvey submittedSurvey = new SubmittedSurvey();
                submittedSurvey.setGrade(adm.getGrade().getItem_name());
                submittedSurvey.setDate(formattedTime);
                submittedSurvey.setTehsil(adm.getTehsilName());
                submittedSurvey.setExaminationCenter(adm.getExamCenter().getItem_name());
                submittedSurvey.setExaminationStatus(PictureFragment.examStatus);
                // The stored value is the inverse of the flag: a true Malpractice flag is recorded
                // as "no" and false as "yes".
                submittedSurvey.setMalpractice((MaintainOrCleanAreaFragment.Malpractice) ? "no" : "yes");
                submittedSurvey.setEc_id(adm.getExamCenter().getItem_id());
                submittedSurvey.setShift(adm.getShift());
                submittedSurvey.setCluster_id(adm.getCluster().getItem_id());


                // The summary row is written before the save task runs, so the summary grid lists
                // the visit whether or not the upload succeeds.
                DatabaseHelper.getInstance().insertSubmitSurvey(submittedSurvey);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            SaveSubmitDataTask submitDataTask = new SaveSubmitDataTask(saveSubmitListener, visitObject.toString(), pictures);
            submitDataTask.execute();

        }
    }

    private void enableFormSubmissionBtnOnUiThread() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                enableFormSubmissionBtn(false);
            }
        });
    }

    /**
     * Called once the local save has finished. When connected, it drops any pending upload request
     * under the same tag and starts a new one. Offline, it shows a notice whose OK button leads to
     * the summary grid through ERROR_SUBMIT_DATA.
     */
    private void sendDataToServer() {
        boolean isNetworkAvailable = Connectivity.isConnected(this);
        if (isNetworkAvailable) {
            try {
                NetworkManager.getInstance().clearRequestOfTag(NetworkManager.UPLOAD_VISIT_DATA);
                NetworkManager.getInstance().uploadVisitData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            actionType = AppUtil.ACTION.ERROR_SUBMIT_DATA;
            AppUtil.showDialog(this, R.string.error_connect_internet_send_background, R.string.title_info, positiveClickListener, null);
        }
    }

    /**
     * Clears the shared session state and restarts ActivityMain with its facility dialog. This
     * activity then finishes, so Back cannot return to it.
     */
    private void showFacilityDialog() {
        MainContainer.resetMainContainer();
        AppDataManager.getInstance().resetAppData();

        Intent intent = new Intent(this, ActivityMain.class);
        intent.putExtra(ActivityMain.KEY_EXTRA_SHOW_FACILITY_DIALOG, true);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the shared session state, opens SummaryGrid and finishes this activity.
     */
    private void showSummarGrid() {
        MainContainer.resetMainContainer();
        AppDataManager.getInstance().resetAppData();
        Intent intent = new Intent(this, SummaryGrid.class);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds the chooser from the saved type and output path so a result delivered after
     * recreation can still be processed.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    public void takePicture() {
        initializeAndTakePicture();
    }

    /**
     * Starts a camera capture. choose() returns the output path, which is kept for instance state.
     * On an exception it is only logged and the previous path stays.
     */
    private void initializeAndTakePicture() {

        // 294: capture picture with the camera
        chooserType = 294;
        imageChooserManager = new ImageChooserManager(this, 294, false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateSectionObject(JSONObject sectionObject, int section_id, int subSectionId, int subSectionIndex, JSONObject[] objects) throws JSONException {

    }

    private int findSubSectionIndex(JSONArray subSections, int subSectionId, int subSection_index) throws JSONException {

        return 0;
    }

    private JSONObject findSection(JSONArray sections, int section_id) throws JSONException {

        return null;
    }

    private JSONObject getFieldScore(JSONObject fieldObject, int sectionId) throws JSONException {

        JSONObject object = new JSONObject();

        return object;
    }

    public JSONArray getScore(String category, int section_id, int subSectionIndex, int subSectionId) throws JSONException {

        if (jsonBuilder.has(category)) {

            jsonBuilder.getJSONObject(category);
        }
        return null;
    }


    private ArrayList<Integer> allSectionsFilled() throws JSONException {

        return null;
    }

    private boolean checkSectionObjectNecessary(Section section, JSONObject categoryJsonObject) {
        return true;
    }

    private JSONObject getSectionObjectOfCategory(Section section, String category) {
        return null;

    }

    private boolean isFormFilled(JSONArray fieldJSONArray, int currentSectionIndex, int subSectionIndex) throws JSONException {

        boolean filled = true;


        return filled;
    }

    private boolean isSubSectionPictureCaptured(Section section, int subSectionIndex) {

        return true;
    }

    /**
     * Builds a Yes/No dialog. Yes either exits or submits depending on dialogType; No only closes
     * the dialog.
     */
    private void confirmDialog(int title, int message, final AppUtil.DialogType dialogType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();

                if (dialogType == AppUtil.DialogType.EXIT_APP) {

                    exitApplication();

                } else if (dialogType == AppUtil.DialogType.SUBMIT_DATA) {

                    submitPressed();

                }
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int id) {

                dialogInterface.dismiss();
            }
        });

        builder.show();

    }

    private void saveActivityState() {
    }

    /**
     * Clears the visit's session values and the initialisation flag, closes the main container,
     * and leaves for the summary grid.
     */
    private void exitApplication() {

        AppDataManager.getInstance().setShouldRestoreData(false);

        AppDataManager.getInstance().setFacilityObject(null);
        AppDataManager.getInstance().setInchargeName("");
        AppDataManager.getInstance().setInchargePhoneNumber("");
        AppDataManager.getInstance().setFormDataString("");
        AppDataManager.getInstance().setComment("");
        AppDataManager.getInstance().setShift("");
        AppPreferences.putBoolean("cleanliness_data_initialize", false);

        MainContainer.exitMainContainer();
        AppDataManager.getInstance().clearMergedSections();
        showSummarGrid();

    }

    /**
     * result.get(0) is the step and the optional second entry is the subsection. Example: [1, 3]
     * sets currentSelection to 1 and subSectionIndex to 3, then shows step 1.
     */
    private void goToUnfilledSection(ArrayList<Integer> result) {

        listenerCount = 0;

        currentSelection = result.get(0);

        if (result.size() == 2) {
            subSectionIndex = result.get(1);
        }

        createFormUi(currentSelection, -1);
    }


    /**
     * A new dialog is built on every call and replaces the stored reference. It is not shown while
     * the activity is finishing.
     */
    private void showProgressDialog(String title, String message) {

        uProgressDialog = new ProgressDialog(this);
        uProgressDialog.setCancelable(false);
        uProgressDialog.setTitle(title);
        uProgressDialog.setMessage(message);
        uProgressDialog.setIndeterminate(true);

        if (!uProgressDialog.isShowing() && !isFinishing())
            uProgressDialog.show();
    }

    /**
     * Dismisses only the most recently created progress dialog.
     */
    private void hideProgressDialog() {

        if (uProgressDialog != null)
            uProgressDialog.dismiss();
    }

    /**
     * Shows the sync progress dialog and runs the sync task. Its outcome arrives in
     * handlerDataSync.
     */
    private void performSync() {

        try {
            showProgressDialog(getString(R.string.syncing_application), getString(R.string.loading_facility_data));
            AsyncTaskSyncApplication asyncTaskSyncApplication = new AsyncTaskSyncApplication(handlerDataSync, this);
            asyncTaskSyncApplication.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInfo() {
        DialogInformation dialogInformation = new DialogInformation(this);
        dialogInformation.showFacilityDialog();
    }

    /**
     * Queries every stored FormData row with DBFlow. If any exist, it sets the flag that makes
     * formSentReceiver skip its success dialog and then lists the rows; otherwise it shows a
     * toast.
     */
    private void showUnsentDialog() {

        List<FormData> unsent_list = new Select().from(FormData.class).queryList();
        if (unsent_list != null && unsent_list.size() != 0) {
            AppDataManager.getInstance().setUnsentDialogShown(true);
            DialogUnsent dialogUnsent = new DialogUnsent(this);
            dialogUnsent.showFacilityDialog();
        } else {
            Toast.makeText(this, "No unsent data found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a chosen image into a Picture that carries its thumbnail, original path and the visit
     * date as its timestamp. The picture view is updated only when the picture step fragment
     * exists, but the picture is added to the list in every case.
     */
    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        Picture picture = new Picture();
        picture.setThumbnail(chosenImage.getFileThumbnail());
        AppUtil.getTimestampedBitmap(this, chosenImage.getFilePathOriginal());
        picture.setOriginalFilePath(chosenImage.getFilePathOriginal());
        Fragment fm = getFragmentManager().findFragmentByTag("PictureFragment");
        String visitDate = AppDataManager.getInstance().getVisitDate();
        picture.setTimestamp(visitDate);
        if (fm != null) {
            ((SectionFragmentListener) fm).updatePictureView(chosenImage.getFileThumbnail(), visitDate, false);
        }
        pictures.add(picture);
    }

    /**
     * Removes the first picture whose thumbnail path matches. Breaking right after the removal
     * stops the for-each from continuing over the changed list, which would otherwise throw
     * ConcurrentModificationException. The picture step is then redrawn.
     */
    public void deletePicture(String thumbnail) {
        for (Picture picture : pictures) {
            if (picture.getThumbnail().equals(thumbnail)) {
                pictures.remove(picture);
                break;
            }
        }
        PictureFragment fm = (PictureFragment) getFragmentManager().findFragmentByTag("PictureFragment");
        fm.generatePicturesView();
    }

    public ArrayList<Picture> getPictures() {
        return this.pictures;
    }

    @Override
    public void onError(String s) {

    }


    private void updateDrawerAdapter() {

    }

    @Override
    public void updateJSONObject(final int section_id, final int subSectionId, final int subSectionIndex, final int categoryPosition, int sectionFieldIndex) throws JSONException {


    }

    /**
     * Forwards only successful results with the chooser's two request codes to the chooser,
     * rebuilding it first if recreation cleared it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 291: pick picture, 294: capture picture
            if (requestCode == 291 || requestCode == 294) {
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            }
        }
    }

    /**
     * Routes the navigation buttons and the action-bar views. Submit asks for confirmation first,
     * and the confirmation is what calls submitPressed.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.button_previous: {

                prevPressed(true);
                break;
            }

            case R.id.button_next: {

                nextPressed(true);
                break;
            }

            case R.id.button_submit: {
                confirmDialog(R.string.title_confirm_exit, R.string.lbl_submit_message, AppUtil.DialogType.SUBMIT_DATA);
                break;
            }

            case R.id.item_info: {

                showInfo();
            }
            break;
            case R.id.item_unsent: {

                showUnsentDialog();
            }
            break;
            case R.id.item_sync: {
                performSync();
            }
            break;
            default: {
            }
        }
    }

    /**
     * Back never pops the step fragments; it asks whether to exit, and Yes runs exitApplication.
     */
    @Override
    public void onBackPressed() {
        confirmDialog(R.string.title_confirm_exit, R.string.lbl_exit_message, AppUtil.DialogType.EXIT_APP);
    }

    /**
     * Implemented by the step fragments. The activity casts tagged fragments to this type and
     * reads element 0 of getJSONObject, under a key that depends on the step.
     */
    public static interface SectionFragmentListener {
        public abstract JSONObject[] getJSONObject(int visitType, int section_id, int createJsonObject);

        public abstract boolean isFormValid(boolean show_dialog);

        void updatePictureView(String thumbnail, String timestamp, boolean isTagged);
    }

    public static interface CommentFragmentListener {
        public abstract String getComment();
    }

    /**
     * Timer task that re-enables the "previous" and "next" buttons on the UI thread.
     */

    private class EnableNavigationTask extends TimerTask {

        @Override
        public void run() {
            // Timer runs tasks on its own background thread, so the button updates are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    btnNext.setEnabled(true);
                    btnPrevious.setEnabled(true);
                    EnableNavigationTask.this.cancel();
                }
            });
        }

    }
}
