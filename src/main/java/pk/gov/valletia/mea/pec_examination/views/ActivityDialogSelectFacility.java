/*
 * Runs a dialog-style activity where the user picks, in strict order, district, tehsil, cluster,
 * grade and exam center, then a date, a time and a shift. Each spinner's selection listener
 * queries DatabaseHelper for the next level and rebuilds the next spinner through
 * setSpinnerAdapter, which always puts a hint row at position 0. On OK the choices go into the
 * AppDataManager singleton and the activity finishes with RESULT_OK and a "sync" extra of "false";
 * the Sync button returns "true" instead. While resumed, local sync broadcasts show and dismiss a
 * progress dialog.
 */
package pk.gov.valletia.mea.pec_examination.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.adapters.ArrayAdapterSpinnerFacility;
import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;

/**
 * Implements both picker callbacks itself, so the date picker and the time picker both report back
 * to onDateSet and onTimeSet, which build one "yyyy-MM-dd HH:mm" string in tv_select_date.
 */
public class ActivityDialogSelectFacility extends Activity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private Spinner spinnerDistrict;
    private Spinner spinnerTehsil;
    private Spinner spinnerCluster;
    private Spinner spinnerGrade;
    private Spinner spinnerFacilityName;
    private Spinner spinnerExamCenter;
    private RadioGroup rgShift;
    private TextView tv_select_date;
    private EditText editTextPhoneNumber;
    private EditText editTextFacilityType;
    private Button buttonOk;
    private Button buttonCancel;
    private Button buttonSync;


    /**
     * Holds only the most recently created progress dialog; showProgressDialog replaces it on
     * every sync-start broadcast, so the completion receiver can dismiss only that latest one.
     */
    private ProgressDialog uProgressDialog;

    /**
     * Last selected cluster id and grade name, kept so the grade listener can query exam centers
     * without reading the cluster spinner again.
     */
    private String examCluster = "";
    private String examGrade = "";
    /**
     * Row background colours read once in generateBody and handed to setSpinnerAdapter for each
     * cascading spinner.
     */
    private int colorOdd;
    private int colorEven;


    /**
     * Ends the progress display when a sync finishes; a completion intent carrying "extra_error"
     * additionally shows a failure toast.
     */
    private BroadcastReceiver AppSyncedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Both checks are needed because no dialog exists until a sync-start broadcast has
            // arrived, and a dismissed one may still be referenced.
            if (uProgressDialog != null)
                if (uProgressDialog.isShowing())
                    uProgressDialog.dismiss();

            if (intent != null) {

                if (intent.hasExtra("extra_error")) {

                    Toast.makeText(getApplicationContext(), getString(R.string.error_fetching_facility_data), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Opens a fresh non-cancelable progress dialog whenever a sync-start broadcast arrives.
     */
    private BroadcastReceiver AppSyncStartedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            showProgressDialog();

        }
    };

    /**
     * Not calling super means the back key does nothing, so the user can leave only through OK,
     * Cancel or Sync.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled on this dialog
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Points the shared MainContainer context back at this activity, since toasts, colours and
        // adapters below use MainContainer.mContext rather than this.
        MainContainer.setContextOnResume(this);

        // Receivers are registered here and removed in onPause, so sync broadcasts sent while the
        // activity is not in the foreground are never seen by it.
        LocalBroadcastManager.getInstance(this).registerReceiver(AppSyncedReceiver, new IntentFilter("action_sync_completed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(AppSyncStartedReceiver, new IntentFilter("action_sync_started"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(AppSyncedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(AppSyncStartedReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeApplication runs, because generateBody looks up
        // every view with findViewById.
        setContentView(R.layout.dialog_select_facility);


        // Any exception thrown during setup is only printed, so a failure part-way leaves the
        // dialog with whatever views were already configured.
        initializeApplication();

    }

    private void initializeApplication() {

        try {

            // Set before generateBody because the colour lookups and spinner adapters there read
            // MainContainer.mContext.
            MainContainer.setContextOnResume(this);

            // Clears any selection left in the singleton from an earlier run, so district, tehsil
            // and shift start empty for this dialog.
            AppDataManager.getInstance().resetAppData();

            // Keeps the dialog-themed activity open when the user taps outside it.
            setFinishOnTouchOutside(false);

            generateBody();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateBody() {

        try {
            // initialize objects
            spinnerDistrict = (Spinner) findViewById(R.id.dialog_facility_district);
            spinnerTehsil = (Spinner) findViewById(R.id.dialog_facility_tehsil);
            spinnerCluster = (Spinner) findViewById(R.id.sp_cluster);
            spinnerExamCenter = (Spinner) findViewById(R.id.sp_exam_center);
            spinnerGrade = (Spinner) findViewById(R.id.sp_grade);
            tv_select_date = (TextView) findViewById(R.id.et_select_date);
            rgShift = (RadioGroup) findViewById(R.id.rg_shift);
            buttonOk = (Button) findViewById(R.id.dialog_button_ok);
            buttonCancel = (Button) findViewById(R.id.dialog_button_cancel);

            buttonSync = (Button) findViewById(R.id.dialog_button_sync);

            // Relies on the layout nesting each field in a TableRow whose parent is the
            // TableLayout; a different layout would make these casts throw and abort the rest of
            // setup.
            TableLayout tableLayoutDialog = (TableLayout) (spinnerDistrict.getParent()).getParent();
            tableLayoutDialog.setPadding((int) (MainContainer.mScreenWidth * 0.02),
                    (int) (MainContainer.mScreenWidth * 0.02),
                    (int) (MainContainer.mScreenWidth * 0.02),
                    (int) (MainContainer.mScreenWidth * 0.02));

            // This second call replaces the padding set just above, so the effective padding is
            // 0.2% of screen width, for example 2 px on a 1080 px wide screen.
            tableLayoutDialog.setPadding((int) (MainContainer.mScreenWidth * 0.002),
                    (int) (MainContainer.mScreenWidth * 0.002),
                    (int) (MainContainer.mScreenWidth * 0.002),
                    (int) (MainContainer.mScreenWidth * 0.002));

            // Sizes from the screen width: on 1080 px the heading becomes 972 by 108 px and spans
            // both table columns.
            TableRow.LayoutParams paramsHeading = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.9), (int) (MainContainer.mScreenWidth * 0.1));
            paramsHeading.span = 2;
            paramsHeading.setMargins(0, 0, 0, 0);
            ((EditText) findViewById(R.id.dialog_facility_heading)).setLayoutParams(paramsHeading);

            // One shared params object for every label column; on 1080 px a label is 375 px wide
            // with a 2 px right margin before its field.
            TableRow.LayoutParams paramsCol0 = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.348), TableRow.LayoutParams.MATCH_PARENT);
            paramsCol0.setMargins(0, 0, (int) (MainContainer.mScreenWidth * 0.002) /* right margin in pixels */, 0);

            // Field column: on 1080 px each spinner, the date field and the shift group are 594 px
            // wide and 86 px tall after the int cast.
            TableRow.LayoutParams paramsCol1 = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.55), (int) (MainContainer.mScreenWidth * 0.08));

            ((TableRow) spinnerDistrict.getParent()).getChildAt(0).setLayoutParams(paramsCol0);
            ((TableRow) spinnerTehsil.getParent()).getChildAt(0).setLayoutParams(paramsCol0);
            ((TableRow) spinnerCluster.getParent()).getChildAt(0).setLayoutParams(paramsCol0);
            ((TableRow) spinnerExamCenter.getParent()).getChildAt(0).setLayoutParams(paramsCol0);
            ((TableRow) spinnerGrade.getParent()).getChildAt(0).setLayoutParams(paramsCol0);
            ((TableRow) tv_select_date.getParent()).getChildAt(0).setLayoutParams(paramsCol0);
            ((TableRow) rgShift.getParent()).getChildAt(0).setLayoutParams(paramsCol0);


            ((TableRow) spinnerDistrict.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);
            ((TableRow) spinnerTehsil.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);
            ((TableRow) spinnerCluster.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);
            ((TableRow) spinnerExamCenter.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);
            ((TableRow) spinnerGrade.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);
            ((TableRow) tv_select_date.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);
            ((TableRow) rgShift.getParent()).getChildAt(0).setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);


            // Applied to the field itself, the view at index 1 of each row, while the label at
            // index 0 got paramsCol0.
            spinnerDistrict.setLayoutParams(paramsCol1);
            spinnerTehsil.setLayoutParams(paramsCol1);
            spinnerCluster.setLayoutParams(paramsCol1);
            spinnerExamCenter.setLayoutParams(paramsCol1);
            spinnerGrade.setLayoutParams(paramsCol1);
            tv_select_date.setLayoutParams(paramsCol1);
            rgShift.setLayoutParams(paramsCol1);

            tv_select_date.setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);

            rgShift.setPadding(
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0,
                    (int) (MainContainer.mScreenWidth * 0.02),
                    0);


            // Alternating odd and even dropdown backgrounds give the stacked spinners a striped
            // look.
            spinnerDistrict.setBackgroundResource(R.drawable.dropdown_odd);
            spinnerTehsil.setBackgroundResource(R.drawable.dropdown_even);
            spinnerCluster.setBackgroundResource(R.drawable.dropdown_odd);
            spinnerExamCenter.setBackgroundResource(R.drawable.dropdown_odd);
            spinnerGrade.setBackgroundResource(R.drawable.dropdown_even);


            // getColor on the shared context resolves the two row colours once for every later
            // setSpinnerAdapter call.
            colorOdd = MainContainer.mContext.getResources().getColor(R.color.row_first_category_table_odd_row_background);
            colorEven = MainContainer.mContext.getResources().getColor(R.color.row_first_category_table_even_row_background);


            // Load districts
            setSpinnerAdapter(spinnerDistrict, "Select District", DatabaseHelper.getInstance().getAllDestricts(), colorOdd);

            // Tapping the date field starts a two-step chain: the date picker's onDateSet writes
            // the date and then opens the time picker, whose onTimeSet appends the time.
            tv_select_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // Opens on today's date; the month from Calendar is zero-based, matching what
                    // DatePickerDialog expects.
                    DatePickerDialog dpd = new DatePickerDialog(ActivityDialogSelectFacility.this,
                            AlertDialog.THEME_HOLO_LIGHT,
                            ActivityDialogSelectFacility.this,
                            mYear, mMonth, mDay);
                    // Non-cancelable so the user cannot back out of the chain with the field left
                    // half-filled.
                    dpd.setCancelable(false);
                    dpd.show();
                }
            });

            // Position 0 is the hint row inserted by setSpinnerAdapter, so only positions above 0
            // are real districts.
            spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Stays null when the hint row is chosen, which makes setSpinnerAdapter leave
                    // the tehsil spinner with just its hint row.
                    ArrayList<SpinnerItem> arrayList = null;

                    // Districts starts from 1 onwards
                    if (position > 0) {
                        String districtId = ((SpinnerItem) spinnerDistrict.getSelectedItem()).getItem_id();
                        arrayList = DatabaseHelper.getInstance().getAllTehsils(districtId);
                        // Stored in the singleton because the tehsil listener reads the district
                        // id from there to look up clusters.
                        AppDataManager.getInstance().setDistrictId(districtId);
                    }

                    // Rebuilding the tehsil spinner with a new adapter drops any earlier tehsil
                    // choice, so a changed district forces the lower levels to be picked again.
                    setSpinnerAdapter(spinnerTehsil, "Select Tehsil", arrayList, colorEven);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            spinnerTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    ArrayList<SpinnerItem> arrayList = null;

                    // tehsils starts from 1 onwards
                    if (position > 0) {
                        String tehsilId = ((SpinnerItem) spinnerTehsil.getSelectedItem()).getItem_id();

                        // Clusters are keyed by both district and tehsil; the district id comes
                        // from the value the district listener saved.
                        arrayList = DatabaseHelper.getInstance().getAllClusters(AppDataManager.getInstance().getDistrictId(), tehsilId);
                        AppDataManager.getInstance().setTehsilId(tehsilId);
                    }

                    // Rebuilds the cluster spinner, discarding any cluster picked under the
                    // previous tehsil.
                    setSpinnerAdapter(spinnerCluster, "Select Cluster", arrayList, colorOdd);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            spinnerCluster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Read before the position check, so choosing the hint row sets examCluster to
                    // "-1", the id setSpinnerAdapter gives every hint row.
                    SpinnerItem objectScreen = (SpinnerItem) spinnerCluster.getSelectedItem();
                    examCluster = objectScreen.getItem_id();

                    ArrayList<SpinnerItem> arrayList = null;

                    // clusters starts from 1 onwards
                    if (position > 0) {

                        SpinnerItem objectScreenItem = (SpinnerItem) spinnerCluster.getSelectedItem();

                        // Grades depend only on the cluster id.
                        arrayList = DatabaseHelper.getInstance().getGrades(objectScreenItem.getItem_id());
                    }

                    // Rebuilds the grade spinner, which leaves any earlier grade choice behind.
                    setSpinnerAdapter(spinnerGrade, "Select Grade", arrayList, colorEven);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            spinnerGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    // Stays null for the hint row, leaving the exam center spinner with only
                    // "Select Exam Center".
                    ArrayList<SpinnerItem> arrayList = null;

                    // grades starts from 1 onwards
                    if (position > 0) {

                        SpinnerItem objectScreen = (SpinnerItem) spinnerGrade.getSelectedItem();
                        // Uses the grade's name, not its id; the exam center query and the later
                        // survey check both take the name.
                        examGrade = objectScreen.getItem_name();

                        // The shift passed here is whatever AppDataManager holds at this moment,
                        // since the radio group's choice is copied there only when OK is pressed.
                        arrayList = DatabaseHelper.getInstance().getExamCenters(examCluster, examGrade, AppDataManager.getInstance().getShift());
                    }

                    // Rebuilds the exam center spinner so a changed grade clears the earlier
                    // center choice.
                    setSpinnerAdapter(spinnerExamCenter, "Select Exam Center", arrayList, colorEven);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            // Choosing an exam center needs no follow-up query; OK reads the selection directly.
            spinnerExamCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            // Validates in the order the form is filled and shows one toast for the first missing
            // item only.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position 0 is always the hint row, so 0 means nothing real has been chosen.
                    if (spinnerDistrict.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainContainer.mContext, "Plese Select District to Continue", Toast.LENGTH_SHORT).show();

                    } else if (spinnerTehsil.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainContainer.mContext, "Plese Select Tehsil to Continue", Toast.LENGTH_SHORT).show();

                    } else if (spinnerCluster.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainContainer.mContext, "Plese Select Cluster to Continue", Toast.LENGTH_SHORT).show();

                    } else if (spinnerGrade.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainContainer.mContext, "Plese Select Grade to Continue", Toast.LENGTH_SHORT).show();

                    } else if (spinnerExamCenter.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainContainer.mContext, "Plese Select Examination Center to Continue", Toast.LENGTH_SHORT).show();

                    } else if (tv_select_date.getText().toString().length() == 0) {
                        Toast.makeText(MainContainer.mContext, "Plese Select Date and Time to Continue", Toast.LENGTH_SHORT).show();

                    } else if (tv_select_date.getText().toString().split(" ").length == 1) { //  if time isn't selected
                        // The field holds only the date until onTimeSet appends " HH:mm", so a
                        // text with no space means the time step was not completed.
                        Toast.makeText(MainContainer.mContext, "Plese Select Date and Time to Continue", Toast.LENGTH_SHORT).show();

                    } else if (rgShift.getCheckedRadioButtonId() == -1) {
                        Toast.makeText(MainContainer.mContext, "Plese Select Shift to Continue", Toast.LENGTH_SHORT).show();

                    } else {
                        SpinnerItem exam_center = (SpinnerItem) spinnerExamCenter.getSelectedItem();
                        SpinnerItem cluster = (SpinnerItem) spinnerCluster.getSelectedItem();
                        SpinnerItem grade = (SpinnerItem) spinnerGrade.getSelectedItem();

                        // From here every spinner has a real item selected, so the casts below see
                        // actual SpinnerItems rather than hint rows.
                        AppDataManager adm = AppDataManager.getInstance();

                        //  check if the shift is first or second
                        if (rgShift.getCheckedRadioButtonId() == rgShift.getChildAt(0).getId()) {
                            // Maps the first radio child to Constants.first and the second to
                            // Constants.second; another child id would leave the stored shift
                            // unchanged.
                            adm.setShift(Constants.first);
                        } else if (rgShift.getCheckedRadioButtonId() == rgShift.getChildAt(1).getId()) {
                            adm.setShift(Constants.second);
                        }

                        // Looks up an earlier submission by exam center id, cluster id, grade name
                        // and shift, and blocks a second survey for the same combination.
                        boolean isSurveyDone = DatabaseHelper.getInstance().isSurveySubmitted(
                                exam_center.getItem_id(),
                                cluster.getItem_id(),
                                grade.getItem_name(),
                                adm.getShift());
                        if (isSurveyDone) {
                            Toast.makeText(
                                    ActivityDialogSelectFacility.this,
                                    "Survey has been done for this shift.",
                                    Toast.LENGTH_SHORT).
                                    show();
                        } else {
                            // The pattern matches exactly what onDateSet and onTimeSet write, for
                            // example a date part like "…-03-05" followed by " 09:07".
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                // If parsing fails, the exception is only printed and the activity
                                // stays open with nothing stored and no result set.
                                Date date = format.parse(tv_select_date.getText().toString());

                                adm.setDistrictId(((SpinnerItem) spinnerDistrict.getSelectedItem()).getItem_id());
                                adm.setDistrictName(((SpinnerItem) spinnerDistrict.getSelectedItem()).getItem_name());
                                adm.setTehsilId(((SpinnerItem) spinnerTehsil.getSelectedItem()).getItem_id());
                                adm.setTehsilName(((SpinnerItem) spinnerTehsil.getSelectedItem()).getItem_name());
                                adm.setGrade(grade);
                                adm.setCluster(cluster);
                                adm.setExamCenter(exam_center);
                                // Stored as epoch milliseconds converted to a String.
                                adm.setVisitDate(date.getTime() + "");

                                Log.i("ActivityAlertSelect", "date -> " + date.getTime());

                                //add fields to intent to send via on activity result.

                                Intent intent = new Intent();
                                // "false" tells the caller to proceed with the survey; the Sync
                                // button sends "true" through the same extra.
                                intent.putExtra("sync", "false");
                                setResult(RESULT_OK, intent);


                                finish();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first; "No" closes only the confirmation and keeps the
                    // form as it is.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
                    builder.setTitle("All Entered Data will be Lost");
                    builder.setMessage("Are You Sure You Want to cancel the Survey?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            // Opens SummaryGrid and finishes without setResult, so the caller gets
                            // the default RESULT_CANCELED.
                            Intent intent = new Intent(ActivityDialogSelectFacility.this, SummaryGrid.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {

                        }
                    });
                    builder.show();
                }
            });

            buttonSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns right away with "sync" set to "true", skipping all validation, so
                    // the caller can start a sync instead of a survey.
                    Intent intent = new Intent();
                    intent.putExtra("sync", "true");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showTimePicker() {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // Uses 24-hour fields to match the HH pattern parsed by the OK button and the true
        // is24Hour argument below.
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog tpd = new TimePickerDialog(this,
                TimePickerDialog.THEME_HOLO_LIGHT, this, mHour, mMinute, true);
        // The title shows the date just picked, as a reminder of which day the time applies to.
        tpd.setTitle(tv_select_date.getText().toString());
        // Non-cancelable so the time is always chosen once the date has been set.
        tpd.setCancelable(false);
        tpd.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        // Only a callback from a picker still on screen writes the field.
        if (view.isShown()) {

            String month;
            // Adds 1 to the zero-based month and pads to two digits, so monthOfYear 2 becomes "03"
            // and 11 becomes "12".
            if ((monthOfYear + 1) < 10) /* showing months from 0 .. 11*/
                month = "0" + (monthOfYear + 1);
            else
                month = "" + (monthOfYear + 1);

            String day;
            if ((dayOfMonth) < 10)
                day = "0" + dayOfMonth;
            else
                day = "" + dayOfMonth;


            // Overwrites the whole field, so re-picking the date drops a time chosen earlier until
            // onTimeSet appends a new one.
            tv_select_date.setText(year + "-" + month + "-" + day);
            // Chains straight into the time picker, which finishes the value the OK button
            // expects.
            showTimePicker();
        } /* else ignore as it is just for complete screen shown kind of behaviour, instead of one time */
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // As in onDateSet, only a picker still on screen updates the field.
        if (view.isShown()) {

            String m;
            if (minute < 10)
                m = "0" + minute;
            else
                m = "" + minute;

            String h;
            if (hourOfDay < 10)
                h = "0" + hourOfDay;
            else
                h = "" + hourOfDay;

            String time = h + ":" + m;

            // Appends to the date text already present, giving "yyyy-MM-dd HH:mm"; hour 9 and
            // minute 7 become " 09:07".
            tv_select_date.setText(tv_select_date.getText().toString() + " " + time);

        } /* else ignore as it is just for complete screen shown kind of behaviour, instead of one time */
    }


    /**
     * Hides or shows the keyboard for the date field.
     *
     * @param shouldHide true to hide the keyboard, false to show it
     */
    private void showHideKeyboard(boolean shouldHide) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (shouldHide) {
            imm.hideSoftInputFromWindow(tv_select_date.getWindowToken(), 0);
        }
        else {
            imm.showSoftInput(tv_select_date, 0);
        }

    }

    /**
     * Each call builds a new dialog and overwrites uProgressDialog.
     */
    private void showProgressDialog() {

        uProgressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        // Not cancelable, so the dialog stays up until the sync-completed broadcast dismisses it.
        uProgressDialog.setCancelable(false);
        uProgressDialog.setTitle(getString(R.string.syncing_application));
        uProgressDialog.setMessage(getString(R.string.loading_facility_data));
        uProgressDialog.setIndeterminate(true);
        uProgressDialog.show();
    }

    /**
     * Every spinner in the cascade is filled here, which is why all listeners treat position 0 as
     * "nothing selected" and only positions above 0 as data.
     */
    private void setSpinnerAdapter(Spinner spinner, String hint, ArrayList<SpinnerItem> arrayValues, int colorDropdown) {

        // A null list, meaning the parent is still on its hint row, becomes an empty one so the
        // spinner still shows its hint.
        if (arrayValues == null) {
            arrayValues = new ArrayList<>();
        }

        SpinnerItem objectSelect = new SpinnerItem();
        objectSelect.setItem_id("-1");
        objectSelect.setItem_name(hint);

        // Inserted into the list passed in, so the caller's list itself gains the hint row with id
        // "-1" at index 0 and every real item moves up by one.
        arrayValues.add(0, objectSelect);

        // The adapter is built with black and white and an empty second list; the colorDropdown
        // argument is not passed on to it.
        ArrayAdapterSpinnerFacility arrayAdapter = new ArrayAdapterSpinnerFacility(MainContainer.mContext, arrayValues, new ArrayList<String>(), Color.BLACK, Color.WHITE);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(arrayAdapter);

        // Called after setAdapter so the spinner redraws from the list that now includes the hint
        // row.
        arrayAdapter.notifyDataSetChanged();

    }
}
