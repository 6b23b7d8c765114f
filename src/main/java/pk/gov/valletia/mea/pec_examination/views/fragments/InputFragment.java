/*
 * Builds a two-part form from the input sections that AppDataManager holds. The first six sections
 * become rows with a label and a text field capped at five characters, and the rest become rows
 * with a label and Yes/No toggles. The view is built once and kept in parentView. The host
 * activity reads the form back through isFormValid and getJSONObject. Both walk each table's rows
 * after the first child and match rows in order against the same section list. This works only
 * while rows are added one per section, in the order getInputSections returns.
 */
package pk.gov.valletia.mea.pec_examination.views.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.helpers.UIHelper;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.InputSection;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;
import pk.gov.valletia.mea.pec_examination.widgets.CustomToggleButtonSingleState;

/**
 * Both lifecycle hooks cast the host to MaintainOrCleanActivity, and getTableRow also casts it to
 * CustomToggleButtonSingleState.UpdateJSONListener, so any other host fails with
 * ClassCastException.
 */
public class InputFragment extends Fragment implements MaintainOrCleanActivity.SectionFragmentListener {
    public static final String TAG = "InputFragment";

    private View parentView = null;
    private LinearLayout linearLayoutMain = null;
    private LinearLayout linearLayoutSpinner = null;
    private FlowLayout picturesLayout = null;
    private TextView tvNeededPictures = null;
    private TableLayout tableLayoutGeneric = null;
    private TableLayout tableLayoutPapers = null;
    private TableRow.LayoutParams[] paramsArrayTableRowColumns = null;
    private TableRow.LayoutParams[] paramsArrayToggle = null;
    /**
     * Header labels for the three-column Yes/No table. The second array holds the labels for the
     * two-column numeric table.
     */
    private String[] mStringArray =
        {
            "General Information","Yes", "No"
        };   private String[] mStringArrayPapers =
        {
            "Papers","Numeric Value"
        };
    /**
     * Column parameters for the two-column numeric table, filled in by
     * generateGenericTableHeadersParameters.
     */
    private TableRow.LayoutParams[] paramsArrayTable = null;
    private LinearLayout llPictureLabelLayout;

    public enum FragmentType {SHOW_DROPDOWN, SHOW_FORM}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MaintainOrCleanActivity) getActivity()).setFragmentListener(this);
    }

    /**
     * Registers the fragment as soon as it is attached, before its view exists. It registers again
     * in onActivityCreated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MaintainOrCleanActivity) context).setFragmentListener(this);
    }

    @Override
    public void updatePictureView(String thumbnail, String pictureLabel, boolean ispreparingMode) {

    }

    @Override
    public boolean isFormValid(boolean showMessage) {
        getJSONObject(0,0,0);
        boolean isValid = true;
        // A numeric row fails when its field (child 1) is empty. Any non-empty text passes, since
        // nothing else is checked here.
        for (int i = 1; i < tableLayoutPapers.getChildCount(); i++) {
            TableRow tableRow = (TableRow) tableLayoutPapers.getChildAt(i);
            EditText editText = (EditText) tableRow.getChildAt(1);
            if (editText.getText().toString().equals("")) {
                isValid = false;
            }

        }

        // A Yes/No row fails when neither toggle is checked. The loops keep going after a failure,
        // so the result is false if any row fails.
        for (int i = 1; i < tableLayoutGeneric.getChildCount(); i++) {
            TableRow tableRow = (TableRow) tableLayoutGeneric.getChildAt(i);
            ToggleButton yes = (ToggleButton) tableRow.getChildAt(1);
            ToggleButton no = (ToggleButton) tableRow.getChildAt(2);
            if(!yes.isChecked() && !no.isChecked()){
                isValid = false;
            }

        }
        return isValid;
    }

    @Override
    public JSONObject[] getJSONObject(int sectionId, int subSectionId, int sectionFieldIndex) {

        // Stays null if a JSONException is thrown, so callers can receive null.
        JSONObject[] jsonObjectArray = null;

        try {
            JSONArray jsonArray = new JSONArray();
            ArrayList<InputSection> arrayList = AppDataManager.getInstance().getInputSections();
            // Shared by both loops, so the Yes/No loop picks up where the numeric loop stopped.
            // With six numeric rows, sections 0 to 5 key those rows and the first Yes/No row uses
            // section 6.
            int arrayindex = 0;
            for (int i = 1;i<tableLayoutPapers.getChildCount();i++){
                JSONObject jsonObject = new JSONObject();
                TableRow tableRow = (TableRow) tableLayoutPapers.getChildAt(i);
                EditText editText = (EditText)tableRow.getChildAt(1);
                jsonObject.put(arrayList.get(arrayindex++).getHash(),editText.getText().toString());
                jsonArray.put(jsonObject);
            }
            for (int i = 1;i<tableLayoutGeneric.getChildCount();i++){

                JSONObject jsonObject = new JSONObject();
                TableRow tableRow = (TableRow) tableLayoutGeneric.getChildAt(i);


                ToggleButton yes = (ToggleButton) tableRow.getChildAt(1);
                ToggleButton no = (ToggleButton) tableRow.getChildAt(2);

                // Yes takes priority when both toggles are checked. If neither is checked, the
                // value is sent as an empty string.
                String switchValue = "";

                if(yes.isChecked()){
                    switchValue = "1";
                }
                else if(no.isChecked()){
                    switchValue = "0";
                }


                jsonObject.put(arrayList.get(arrayindex++).getHash(),switchValue);
                jsonArray.put(jsonObject);

            }

            // Wraps all entries in one object inside a one-element array, e.g. {"plains":[{<hash
            // of section 0>:"12"}, …, {<hash of section 6>:"1"}]}.
            jsonObjectArray = new JSONObject[]{new JSONObject().put("plains",jsonArray)};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectArray;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only on the first call; later calls return the same cached view with its
        // entered values.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_default, container, false);
            // generateBody must run first, because it creates both tables and the column
            // parameters that generateTable uses.
            generateBody();
            generateTable();

        }
        return parentView;
    }

    /**
     * Any exception is only printed, so a failure here can leave the tables or parameters null for
     * later calls.
     */
    private void generateBody() {
        try {
            linearLayoutMain = (LinearLayout) parentView.findViewById(R.id.linearlayout_main);
            linearLayoutSpinner = (LinearLayout) parentView.findViewById(R.id.linearlayout_main_spinner);
            picturesLayout = (FlowLayout) parentView.findViewById(R.id.pictures_layout);
            tvNeededPictures = (TextView) parentView.findViewById(R.id.idNeededPictures);
            // The tables are created in code and appended to linearLayoutMain in this order, so
            // the numeric table sits above the Yes/No table.
            tableLayoutPapers = new TableLayout(getActivity());
            linearLayoutMain.addView(tableLayoutPapers);
            tableLayoutGeneric = new TableLayout(getActivity());
            linearLayoutMain.addView(tableLayoutGeneric);

            // Hides the pictures area of the shared layout, since this form has no pictures.
            tvNeededPictures.setVisibility(View.GONE);
            picturesLayout.setVisibility(View.GONE);
            linearLayoutMain.setVisibility(View.VISIBLE);

            generateGenericTableHeadersParameters();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int getHeaderColor() {
        return getResources().getColor(R.color.row_first_category_header_background);
    }

    /**
     * generate column parameters for the 2-column input table and the 3-column yes/no table
     */
    private void generateGenericTableHeadersParameters() {
        // On a 1080 px wide screen, each numeric column is 486x97 px. The Yes/No label column is
        // 648x97 px and each toggle column is 162x97 px.
        paramsArrayTableRowColumns = new TableRow.LayoutParams[3];
        paramsArrayTable = new TableRow.LayoutParams[2];

        for (int i = 0; i < 2; i++) {
            paramsArrayTable[i] = new TableRow.LayoutParams(
                    (int) (MainContainer.mScreenWidth * 0.45),
                    (int) (MainContainer.mScreenWidth * 0.09)
            );
        }

        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                paramsArrayTableRowColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.6),
                        (int) (MainContainer.mScreenWidth * 0.09)
                );
            } else {
                paramsArrayTableRowColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.15),
                        (int) (MainContainer.mScreenWidth * 0.09)
                );
            }
        }


        // Adds a 2 px left margin to every column except the first.
        for (int i = 1; i < paramsArrayTable.length; i++) {
            paramsArrayTable[i].setMargins(2, 0, 0, 0);
        }

        for (int i = 1; i < paramsArrayTableRowColumns.length; i++) {
            paramsArrayTableRowColumns[i].setMargins(2, 0, 0, 0);
        }
    }



    /**
     * Builds the numeric input table from the first six sections
     * and the yes/no table from the remaining sections.
     */

    private void generateTable() {
        ArrayList<InputSection> arrayList = AppDataManager.getInstance().getInputSections();
        UIHelper uiHelper = new UIHelper();
        uiHelper.setTableHeaderBackground(getResources().getColor(R.color.row_first_category_header_background));
        uiHelper.generateTableHeader(tableLayoutPapers, paramsArrayTable, mStringArrayPapers);
        UIHelper ui = new UIHelper();
        ui.setTableHeaderBackground(getResources().getColor(R.color.row_first_category_header_background));
        ui.generateTableHeader(tableLayoutGeneric, paramsArrayTableRowColumns, mStringArray);
        // j counts sections from 0. Even j gives bIsOdd = true, so the first row uses the "odd"
        // colour.
        int j = 0;
        int rowCount =0;
        for (InputSection inputSection : arrayList) {
            boolean bIsOdd;
            if (j % 2 == 0) {
                bIsOdd = true;
            } else {
                bIsOdd = false;
            } if (rowCount>5){

              TableRow tableRow = getTableRow(bIsOdd, inputSection, j);
             tableLayoutGeneric.addView(tableRow);
              rowCount++;
          }else{

                TableRow tableRow = getTableRowInput(bIsOdd, inputSection, j);
             tableLayoutPapers.addView(tableRow);
                rowCount++;
            }
            j++;
        }
    }



    /**
     * This method will return the View corresponding to the tablerow
     */
    private TableRow getTableRow(boolean isOdd, InputSection inputSection, int position) {
        int colorBgTableRow = getResources().getColor(R.color.row_background);
        TableRow tableRow = new TableRow(getActivity());
        tableRow.setTag(null);
        // The label cell is a CustomEditText holding the section name, placed in the widest
        // column.
        CustomEditText editTextLocation = new CustomEditText(isOdd, inputSection.getSectionName());
        editTextLocation.customiseEditText(paramsArrayTableRowColumns[0]);
        editTextLocation.setBackgroundColor(getBackgroundColor(isOdd));
        // Yes and No toggles are built with identical arguments and differ only by column
        // position. The activity is cast to UpdateJSONListener here.
        CustomToggleButtonSingleState toggleButtonSingleStateYes = new CustomToggleButtonSingleState(isOdd
                , 1
                , 1
                , 1
                , 0
                , (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true
        );
        CustomToggleButtonSingleState toggleButtonSingleStateNo = new CustomToggleButtonSingleState(isOdd
                , 1
                , 1
                , 1
                , 0
                , (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true
        );
        toggleButtonSingleStateYes.setBackgroundColor(getBackgroundColor(isOdd));
        toggleButtonSingleStateNo.setBackgroundColor(getBackgroundColor(isOdd));
        toggleButtonSingleStateYes.customiseToggleButton(paramsArrayTableRowColumns[1]);
        toggleButtonSingleStateNo.customiseToggleButton(paramsArrayTableRowColumns[2]);
        tableRow.setBackgroundColor(colorBgTableRow);
        // The add order fixes the child indices: label 0, Yes 1, No 2. isFormValid and
        // getJSONObject read those exact indices.
        tableRow.addView(editTextLocation);
        tableRow.addView(toggleButtonSingleStateYes);
        tableRow.addView(toggleButtonSingleStateNo);
        return tableRow;
    }

    private TableRow getTableRowInput(boolean isOdd, InputSection inputSection, int position) {
        int colorBgTableRow = getResources().getColor(R.color.row_background);
        TableRow tableRow = new TableRow(getActivity());
        tableRow.setTag(null);
        // Child 0 is the section-name label, and child 1 is the value field that isFormValid and
        // getJSONObject read.
        CustomEditText editTextLocation = new CustomEditText(isOdd, inputSection.getSectionName());
        editTextLocation.customiseEditText(paramsArrayTable[0]);
        editTextLocation.setBackgroundColor(getBackgroundColor(isOdd));
        CustomEditText editText = new CustomEditText(isOdd, "");
        editText.customiseEditText(paramsArrayTable[1]);
        editText.setBackgroundColor(getBackgroundColor(isOdd));
        // The length filter stops input at five characters; typing "123456" leaves "12345".
        int maxLength = 5;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        tableRow.setBackgroundColor(colorBgTableRow);
        tableRow.addView(editTextLocation);
        tableRow.addView(editText);
        return tableRow;
    }


    /**
     * get the background color which need to be set
     */
    private int getBackgroundColor(boolean isOdd) {
        // Colours come from MainContainer.mContext rather than the fragment, which works even when
        // the fragment's own resources are not used.
        return isOdd ? MainContainer.mContext.getResources().getColor(R.color.row_first_category_table_odd_row_background)
                : MainContainer.mContext.getResources().getColor(R.color.row_first_category_table_even_row_background);
    }

}
