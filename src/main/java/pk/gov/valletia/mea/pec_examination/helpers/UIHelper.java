/*
 * Builds rows and labels for TableLayout form screens: question or section labels, bold category
 * rows spanning three columns, and header rows with one CustomEditText per heading. Each instance
 * fixes its margins at construction, scaled from the screen size by the no-argument constructor or
 * all zero with the boolean one, and applies them to labels and header tables. Header cells take
 * tableHeaderBackground, which starts as R.color.row_background and can be changed with
 * setTableHeaderBackground before building headers. Every builder method catches and logs its own
 * exceptions, so a failure can leave a table partly built instead of reaching the caller.
 */
package pk.gov.valletia.mea.pec_examination.helpers;

import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;

public class UIHelper {

    /**
     * stores ttf typeface that is used in all labels
     */
    Typeface tf = Typeface.createFromAsset(PITBApp.getAppContext().getAssets(), "MyriadPro_Regular.ttf");

    /**
     * stores margins right, left, bottom, top used in building table labels
     */
    private int marginRight, marginLeft, marginBottom, marginTop;

    /**
     * Background for header cells only; category rows use the color passed to them instead.
     */
    private int tableHeaderBackground;

    /**
     * Left and right margins are 2% of screen width, top and bottom 2% of screen height, truncated
     * to int; on a 1080 x 1920 screen that gives 21 px and 38 px. The typeface field is loaded
     * from assets through PITBApp.getAppContext() before this body runs, so the app context must
     * already exist.
     */
    public UIHelper() {

        marginRight = (int) (MainContainer.mScreenWidth * 0.02);
        marginLeft = marginRight;
        marginBottom = (int) (MainContainer.mScreenHeight * 0.02);
        marginTop = marginBottom;
        tableHeaderBackground = PITBApp.getAppContext().getResources().getColor(R.color.row_background);
    }
    /**
     * constructor used from summary fragment to avoid margins in table
     *
     * @param summary can take any value since it is used for differentiation only
     */
    public UIHelper(boolean summary) {
        // With all margins zero, labels and header tables built by this instance sit flush against
        // their parents.
        marginRight = 0;
        marginLeft = 0;
        marginBottom = 0;
        marginTop = 0;
        tableHeaderBackground = PITBApp.getAppContext().getResources().getColor(R.color.row_background);
    }
    /**
     * this method generates text view label that is used for each question and section title in table layout
     *
     * @param textViewLabel
     * @param heading       string that is displayed to user (heading text)
     */
    public void generateTableLabel(TextView textViewLabel, String heading) {
        // Defaults to the first-label layout, which includes the top margin.
        generateTableLabel(textViewLabel, heading, true);
    }

    /**
     * this method generates text view label that is used for each question and section title in table layout
     *
     * @param textViewLabel
     * @param heading String that is displayed to user (heading text)
     * @param isFirst is to check whether label is first in list or not so that suitable margins specified can
     * be given to label
     */
        public void generateTableLabel(TextView textViewLabel, String heading, boolean isFirst) {

        try {

            LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left and right margins always apply, the top margin only when isFirst is true, and
            // the bottom margin is always 0; the label fills its parent's width.
            if (isFirst)
                paramsTextView.setMargins(marginLeft, marginTop, marginRight, 0);
            else
                paramsTextView.setMargins(marginLeft, 0, marginRight, 0);

            textViewLabel.setLayoutParams(paramsTextView);

            textViewLabel.setText(heading);

            textViewLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the horizontal margins are dropped; the top margin is still marginTop, which is 0 only
     * for instances made with the boolean constructor.
     */
    public void generateTableLabelNoMargin(TextView textViewLabel, String heading) {
        try {
            LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTextView.setMargins(0, marginTop, 0, 0);
            textViewLabel.setLayoutParams(paramsTextView);
            textViewLabel.setText(heading);
            textViewLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Affects headers generated after the call; cells already built keep their old color.
     */
    public void setTableHeaderBackground(int color) {
        tableHeaderBackground = color;
    }

    /**
     * Adds one row whose single bold heading cell is filled with the given color. The first
     * character is upper-cased, e.g. "general info" becomes "General info"; an empty category
     * throws inside substring, is logged, and no row is added.
     */
    public void generateTableCategory(TableLayout tableLayout, TableRow.LayoutParams[] paramsArrayTableRowColumns, String category, int color) {
        try {

            TableRow tableRow = new TableRow(PITBApp.getAppContext());
            tableRow.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,0,0,0);
            CustomEditText categoryHeading = new CustomEditText(category.substring(0, 1).toUpperCase() + category.substring(1));
            TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Span 3 lets the single heading cell occupy three table columns; the 10 px left
            // margin indents it.
            param.span = 3;
            param.setMargins(10, 0, 0, 0);
            categoryHeading.customiseEditText(param,color);

            categoryHeading.setGravity(Gravity.LEFT);
            categoryHeading.setTypeface(tf, Typeface.DEFAULT_BOLD.getStyle());

            tableRow.addView(categoryHeading);

            tableLayout.addView(tableRow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same row as the four-argument overload but also gives the row TableLayout params,
     * so its top gap can depend on position.
     */
    public void generateTableCategory(TableLayout tableLayout, TableRow.LayoutParams[] paramsArrayTableRowColumns, String category, int color, int position) {
        try {

            TableRow tableRow = new TableRow(PITBApp.getAppContext());
            tableRow.setBackgroundColor(color);
            CustomEditText categoryHeading = new CustomEditText(category.substring(0, 1).toUpperCase() + category.substring(1));
            TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.span = 3;
            param.setMargins(10, 0, 0, 0);
            categoryHeading.customiseEditText(param,color);
            categoryHeading.setGravity(Gravity.LEFT);
            categoryHeading.setTypeface(tf, Typeface.DEFAULT_BOLD.getStyle());

            tableRow.addView(categoryHeading);
            Log.i("UIHelper", "position = " + position);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any positive position gets a 20 px gap above the row; 0 or a negative position gets
            // none.
            if(position>0)
            params.setMargins(0, 20, 0, 0);
            tableRow.setLayoutParams(params);
            tableLayout.addView(tableRow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * @param tableLayout          table layout in which we have to add different headers
     * @param paramsArrayTableRowColumns array of layout params of table columns
     * @param listHeadings array of heading strings
     */
    public void generateTableHeader(TableLayout tableLayout, TableRow.LayoutParams[] paramsArrayTableRowColumns, String... listHeadings) {

        try {

            // Stretches all columns, applies this instance's four margins to the table, then
            // appends one row of headings; the row is added before its cells, so a failure
            // mid-loop leaves a partial header row in place.
            tableLayout.setStretchAllColumns(true);
            LinearLayout.LayoutParams paramsTableLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTableLayout.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            tableLayout.setLayoutParams(paramsTableLayout);

            tableLayout.setPadding(0, 0, 0, 0);
            TableRow tableRow = new TableRow(PITBApp.getAppContext());
            tableLayout.addView(tableRow);
            for (int i = 0; i < listHeadings.length; i++) {
                CustomEditText editTextHeading = new CustomEditText(listHeadings[i]);
                // paramsArrayTableRowColumns[i] sizes column i, so it needs at least as many
                // entries as there are headings; a shorter array throws here after the earlier
                // cells were already added.
                editTextHeading.customiseEditText(paramsArrayTableRowColumns[i]);
                editTextHeading.setBackgroundColor(tableHeaderBackground);
                editTextHeading.setSingleLine(false);
                // Columns from the third on are bold at size 14 and the first two regular at size
                // 15; with headings "No.", "Question", "Yes" only "Yes" is bold.
                if (i > 1) {
                    editTextHeading.setTextSize(14);
                    editTextHeading.setTypeface(tf, Typeface.DEFAULT_BOLD.getStyle());
                } else {
                    editTextHeading.setTextSize(15);
                    editTextHeading.setTypeface(tf);
                }
                tableRow.addView(editTextHeading);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same as the other header builder, except that a positive position puts a 20 px top margin on
     * the header row; 0 or less leaves the row's default layout params.
     */
    public void generateTableHeader(TableLayout tableLayout, TableRow.LayoutParams[] paramsArrayTableRowColumns,
                                    int position, String... listHeadings) {

        try {

            tableLayout.setStretchAllColumns(true);
            LinearLayout.LayoutParams paramsTableLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTableLayout.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            tableLayout.setLayoutParams(paramsTableLayout);

            tableLayout.setPadding(0, 0, 0, 0);
            TableRow tableRow = new TableRow(PITBApp.getAppContext());
            if(position>0) {
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                tableRow.setLayoutParams(params);
            }
            tableLayout.addView(tableRow);
            for (int i = 0; i < listHeadings.length; i++) {
                CustomEditText editTextHeading = new CustomEditText(listHeadings[i]);
                editTextHeading.customiseEditText(paramsArrayTableRowColumns[i]);
                editTextHeading.setBackgroundColor(tableHeaderBackground);
                editTextHeading.setSingleLine(false);
                if (i > 1) {
                    editTextHeading.setTextSize(14);
                    editTextHeading.setTypeface(tf, Typeface.DEFAULT_BOLD.getStyle());
                } else {
                    editTextHeading.setTextSize(15);
                    editTextHeading.setTypeface(tf);
                }
                tableRow.addView(editTextHeading);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
