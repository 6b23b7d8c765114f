/*
 * Builds a dialog from the dialog_unsent_data layout whose table lists the current visit:
 * district, tehsil, cluster, grade, shift and visit date from AppDataManager, and the centre's
 * name and staff from the ExamCenter row that DatabaseHelper returns. showFacilityDialog sets the
 * table and both column LayoutParams in fields before it calls addDetail, which reads those
 * fields. addDetail must therefore only run inside a showFacilityDialog call. Each call inflates a
 * fresh layout, so repeated calls never add rows to an earlier dialog.
 */
package pk.gov.valletia.mea.pec_examination.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.Date;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.ExamCenter;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;

/**
 * Dialog showing the visit chosen on the selection screen and the staff of its exam centre, laid
 * out like DialogUnsent.
 */
public class DialogInformation {

    /**
     * Shared between showFacilityDialog and addDetail. They are replaced on every
     * showFacilityDialog call and are null before the first one.
     */
    private TableRow.LayoutParams paramsLabel, paramsValue;
    private TableLayout tableLayoutInformation;
    private Context context;

    public DialogInformation(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public void showFacilityDialog() {
        // The layout is inflated with no parent, which the SuppressLint covers. The root's own XML
        // layout parameters are therefore not applied; the dialog sizes it instead.
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.dialog_unsent_data, null);
        EditText editTextLabel = (EditText) viewLayout.findViewById(R.id.label_table_other_info);
        tableLayoutInformation = (TableLayout) viewLayout.findViewById(R.id.tablelayout_other_info);

        // The label and the table each take 90% of screen width, in two columns of 45%.
        LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        editTextLabel.setLayoutParams(paramsChild);
        tableLayoutInformation.setLayoutParams(paramsChild);
        editTextLabel.setText("Visit Information");
        // Example with a 1080 px wide screen: the label and value columns get 486 px each and the
        // label's right margin 2 px (1080 × 0.002 = 2.16, truncated). If
        // MainContainer.initializeOnStartup has not run, mScreenWidth is 0 and every width here is
        // 0.
        paramsLabel = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.45), TableRow.LayoutParams.MATCH_PARENT);
        paramsValue = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.45), TableRow.LayoutParams.WRAP_CONTENT);
        paramsLabel.setMargins(0, 0, (int) (MainContainer.mScreenWidth * 0.002), 0);

        AppDataManager adm = AppDataManager.getInstance();
        // The detail is looked up by the item id of the exam centre chosen in AppDataManager. The
        // visit date just below must hold a number string, or Long.parseLong throws
        // NumberFormatException.
        ExamCenter examCenter = DatabaseHelper.getInstance().getExamCenterDetail(adm.getExamCenter().getItem_id());
        // The visit date is held as epoch milliseconds.
        String visitDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(adm.getVisitDate())));

        // The order of these calls is the order of the rows. The first row sees a child count of 0
        // and takes the even colour.
        addDetail("District", adm.getDistrictName());
        addDetail("Tehsil", adm.getTehsilName());
        addDetail("Cluster Center", adm.getCluster().getItem_name());
        addDetail("Grade", adm.getGrade().getItem_name());
        addDetail("Exam Center", examCenter.getName());
        addDetail("Visit Date", visitDate);
        addDetail("Shift", adm.getShift());
        addDetail("RI", examCenter.getRi());
        addDetail("Superintendent", examCenter.getSuperintendant());
        addDetail("Deputy Superintendent", examCenter.getDeputy_si());
        addDetail("Invigilators", examCenter.getInvigilator_count());
        addDetail("Assistants", examCenter.getAssistant_count());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewLayout);
        // A null listener still shows the button, and pressing it only dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Adds a label and value row; rows alternate odd and even colours.
     */
    private void addDetail(String label, String value) {
        // Example: on an empty table the count is 0, so the row is even. The second row sees 1 and
        // is odd, so colours alternate down the table.
        boolean isEven = tableLayoutInformation.getChildCount() % 2 == 0;
        TableRow tableRow = new TableRow(context);
        CustomEditText editTextLabel = new CustomEditText(isEven, label);
        CustomEditText editTextValue = new CustomEditText(isEven, value);
        editTextLabel.customiseEditText(paramsLabel);
        editTextValue.customiseEditText(paramsValue);
        // Only the value cell is set to left-aligned, vertically centred text. The label keeps
        // whatever gravity customiseEditText gives it.
        editTextValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tableRow.addView(editTextLabel);
        tableRow.addView(editTextValue);
        tableLayoutInformation.addView(tableRow);
    }
}
