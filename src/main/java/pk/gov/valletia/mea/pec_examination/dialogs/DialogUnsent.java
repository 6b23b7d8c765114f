/*
 * Shows a dialog that lists every FormData row currently stored, one numbered block per record
 * with district, tehsil, visit date, cluster center and exam center, or a single "All data has
 * been sent." row when none is stored. The constructor registers a local receiver for
 * ACTION_FORM_SENT that clears and rebuilds the same table, so the list can shrink while the
 * dialog is open. showFacilityDialog must run before such a broadcast arrives, because it creates
 * the table view and the shared column params that generateTable and addOtherDetail use. The OK
 * button unregisters the receiver and clears the shown flag in AppDataManager.
 */
package pk.gov.valletia.mea.pec_examination.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.raizlabs.android.dbflow.sql.language.Select;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.database.SharedPreferencesEditor;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;

public class DialogUnsent {

    private CustomEditText editTextName, editTextMobile;
    /**
     * paramsLabel and paramsValue are simple LayoutParams for creating table_layout
     */
    private TableRow.LayoutParams paramsLabel, paramsValue;
    /**
     * Table inside the dialog; it is assigned in showFacilityDialog and filled by generateTable,
     * both on first show and again on each ACTION_FORM_SENT broadcast.
     */
    private TableLayout tableLayoutOtherInformation;

    /**
     * receiver that rebuilds the table when a form has been sent
     */
    private BroadcastReceiver formSentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // generateTable only appends, so all rows are removed first to keep the rebuilt list
            // from landing below the old one; this relies on showFacilityDialog having already set
            // the table and the column params.
            tableLayoutOtherInformation.removeAllViews();
            generateTable();
        }
    };
    private boolean bIsValidName = true;
    private boolean bIsValidMobile = true;
    private String inchargeName = AppDataManager.getInstance().getInchargeName();
    private String phoneNumber = AppDataManager.getInstance().getInchargePhoneNumber();
    AlertDialog.Builder builder;
    AlertDialog d;
    private Context context;

    /**
     * constructor that registers broadcast receiver
     *
     * @param context
     */
    public DialogUnsent(Context context) {
        // The receiver stays registered until OK is pressed; the context is kept for creating
        // rows, reading colors and reaching the input method service.
        this.context = context;
        // Register to receive messages when a form has been sent.
        LocalBroadcastManager.getInstance(context).registerReceiver(formSentReceiver,
                new IntentFilter(Constants.ACTION_FORM_SENT));
    }

    /**
     * Builds the dialog from dialog_unsent_data, sizes everything from MainContainer.mScreenWidth,
     * fills the table and shows it; any exception while building, including one from
     * generateTable, is logged and no dialog appears.
     */
    @SuppressLint("InflateParams")
    public void showFacilityDialog() {

        try {

            new SharedPreferencesEditor(context);
            builder = new AlertDialog.Builder(context);
            View viewLayout = MainContainer.mActivity.getLayoutInflater().inflate(R.layout.dialog_unsent_data, null);
            EditText editTextLabelTableOtherInformation = (EditText) viewLayout.findViewById(R.id.label_table_other_info);
            tableLayoutOtherInformation = (TableLayout) viewLayout.findViewById(R.id.tablelayout_other_info);

            // Padding is 0.2% of screen width on each side, e.g. 2 px on a 1080 px wide screen.
            viewLayout.setPadding((int) (MainContainer.mScreenWidth * 0.002),
                    (int) (MainContainer.mScreenWidth * 0.002), (int) (MainContainer.mScreenWidth * 0.002),
                    (int) (MainContainer.mScreenWidth * 0.002));

            // Title and table share one params object 90% of screen width wide, matching the two
            // 45% columns set below; on a 1080 px screen that is 972 px = 486 + 486.
            LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

            paramsChild.setMargins(0, 0, 0, 0);
            editTextLabelTableOtherInformation.setLayoutParams(paramsChild);
            tableLayoutOtherInformation.setLayoutParams(paramsChild);
            editTextLabelTableOtherInformation.setPadding((int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02));

            editTextLabelTableOtherInformation.setText("Unsent Data Information");

            // These must be assigned before generateTable, which passes them to every detail row;
            // the label column gets a right margin of 0.2% width (2 px on 1080) as the gap between
            // the two cells.
            paramsLabel = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.45), TableRow.LayoutParams.MATCH_PARENT);
            paramsValue = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.45), TableRow.LayoutParams.WRAP_CONTENT);
            paramsLabel.setMargins(0, 0, (int) (MainContainer.mScreenWidth * 0.002), 0);
            paramsValue.setMargins(0, 0, 0, 0);

            generateTable();
            builder.setView(viewLayout);
            // Back presses and outside taps don't close the dialog, so OK is the user's way out
            // and the path that runs the cleanup below.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // Stops later broadcasts from rebuilding this table; the catch lets the
                        // flag reset and keyboard hide still run if unregistering throws.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(formSentReceiver);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                    AppDataManager.getInstance().setUnsentDialogShown(false);
                    showHideKeyboard(true);
                }
            });
            d = builder.create();
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Reads all FormData rows through DBFlow's Select and appends them to the table without
     * removing anything, so a rebuild must clear the table first; i numbers the records from 1.
     */
    private void generateTable() {
        int i = 1;
        List<FormData> unsent_list = new Select().from(FormData.class).queryList();
        // A null or empty result adds one message row and gives the whole table the header
        // background color.
        if (unsent_list == null || unsent_list.size() == 0) {
            TableRow tableRow = new TableRow(context);
            CustomEditText editTextValue = new CustomEditText(false, "All data has been sent.");
            editTextValue.setBackgroundColor(context.getResources().getColor(R.color.row_first_category_table_header_background));
            tableRow.addView(editTextValue);
            tableRow.setBackgroundColor(context.getResources().getColor(R.color.row_first_category_table_header_background));
            tableLayoutOtherInformation.setBackgroundColor(context.getResources().getColor(R.color.row_first_category_table_header_background));
            tableLayoutOtherInformation.addView(tableRow);
            return;
        }
        for (FormData formData : unsent_list) {
            // Each record starts with a two-cell row holding its number, such as "1.", and an
            // empty cell, followed by five label/value rows, so n records add 6n rows.
            TableRow tableRow = new TableRow(context);
            CustomEditText editTextValue = new CustomEditText(false, i + ".");
            editTextValue.setBackgroundColor(context.getResources().getColor(R.color.row_first_category_table_header_background));
            CustomEditText editTextValue2 = new CustomEditText("");
            editTextValue2.setBackgroundColor(context.getResources().getColor(R.color.row_first_category_table_header_background));
            tableRow.addView(editTextValue);
            tableRow.addView(editTextValue2);
            tableLayoutOtherInformation.addView(tableRow);
            // The timestamp is read as epoch milliseconds in a decimal string and shown as
            // "yyyy-MM-dd HH:mm" in the device's default time zone; a non-numeric value throws
            // NumberFormatException out of this method.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = sdf.format(new Date(Long.parseLong(formData.getTimestamp())));
            String district_name = formData.getDistrict_name();
            String tehsil_name = formData.getTehsil_name();
            String cluster_name = formData.getCluster_name();
            String exam_center_name = formData.getExam_center_name();
            // Shading alternates through addOtherDetail: starting from an empty table, the first
            // header row makes childCount 1, so District gets index 0 (even), Tehsil 1, Visit Date
            // 2, Cluster Center 3, Exam Center 4; the next header row brings the count to 7, so
            // the next District is index 6 and even again.
            addOtherDetail("District", district_name, paramsLabel, paramsValue);
            addOtherDetail("Tehsil", tehsil_name, paramsLabel, paramsValue);
            addOtherDetail("Visit Date", dateString, paramsLabel, paramsValue);
            addOtherDetail("Cluster Center", cluster_name, paramsLabel, paramsValue);
            addOtherDetail("Exam Center", exam_center_name, paramsLabel, paramsValue);
            i++;

        }
    }

    // method that hides or shows the keyboard
    private void showHideKeyboard(boolean shouldHide) {

        // true hides the keyboard for the window that holds the table; false asks to show it with
        // the table as the target view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (shouldHide)
            imm.hideSoftInputFromWindow(tableLayoutOtherInformation.getWindowToken(), 0);
        else
            imm.showSoftInput(tableLayoutOtherInformation, 0);

    }

    /**
     * @return true if form is completely valid, else false
     */
    private boolean isValid() {
        try {

            // get name and mobile of incharge from dialog
            inchargeName = editTextName.getText().toString().trim();
            phoneNumber = editTextMobile.getText().toString().trim();

            if (inchargeName.length() == 0) {
                bIsValidName = false;
            } else {
                bIsValidName = true;
            }

            if (phoneNumber.length() < Constants.MIN_LENGTH_MOBILE_NUMBER) {
                bIsValidMobile = false;
            } else {
                bIsValidMobile = true;
            }

            if (!bIsValidName || !bIsValidMobile) {
                Toast.makeText(context, "Please Enter All Details to Continue", Toast.LENGTH_LONG).show();
            }
            return (bIsValidName && bIsValidMobile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Appends one label/value row and returns its value cell, or null when building fails;
     * params[0] sizes the label cell and params[1] the value cell, so fewer than two params throws
     * inside the try, adds no row and returns null.
     */
    private CustomEditText addOtherDetail(String label, String value, TableRow.LayoutParams... params) {
        CustomEditText editTextValue;
        try {

            boolean isEven;
            TableRow tableRow = new TableRow(context);
            // The parity of childCount - 1 chooses the shading passed to both cells, so
            // consecutive detail rows alternate; see the trace in generateTable.
            int numberOfRows = (tableLayoutOtherInformation.getChildCount() - 1);

            if (numberOfRows % 2 == 0) {
                isEven = true;
            } else {
                isEven = false;
            }

            editTextValue = new CustomEditText(isEven, value);

            CustomEditText editTextLabel = new CustomEditText(isEven, label);
            editTextLabel.customiseEditText(params[0]);
            editTextValue.customiseEditText(params[1]);
            // The value text is left-aligned and vertically centered in its cell.
            editTextValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            tableRow.addView(editTextLabel);
            tableRow.addView(editTextValue);

            tableLayoutOtherInformation.addView(tableRow);

        } catch (Exception ex) {
            editTextValue = null;
            ex.printStackTrace();
        }

        return editTextValue;
    }
}
