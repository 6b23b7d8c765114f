/*
 * Builds a yes/no checklist for the host MaintainOrCleanActivity and turns its answers into JSON.
 * onCreateView inflates the layout once, generateBody finds the containers and sizes the columns,
 * and generateTable adds one table per level from AppDataManager to linearLayoutMain. Each level
 * table holds a header, a level row and one nested table per section: a section row followed by
 * its subsection rows, with a comments box after the second section table. Toggle listeners reveal
 * subsection rows and the comments box and set the static Malpractice flag. The activity calls
 * isFormValid and getJSONObject through SectionFragmentListener, and both walk the view tree by
 * child position, so they depend on the exact order in which generateTable adds children.
 */
package pk.gov.valletia.mea.pec_examination.views.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.helpers.UIHelper;
import pk.gov.valletia.mea.pec_examination.listeners.IToggleListener;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.Levels;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.Subsection;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;
import pk.gov.valletia.mea.pec_examination.widgets.CustomToggleButtonSingleState;

public class MaintainOrCleanAreaFragment extends Fragment implements MaintainOrCleanActivity.SectionFragmentListener {

  public static final String TAG = "MaintainOrCleanAreaFragment";
  private static final String KEY_DRAWER_POSITION = "key_data";
  private static final String KEY_CATEGORY = "key_category";
  private static final String KEY_POSITION = "key_position";
  private static final String KEY_CATEGORY_POSITION = "key_category_position";
  private static final String KEY_SUB_SECTION_INDEX = "key_subsection_index";
  private static final String KEY_FRAGMENT_TYPE = "key_fragment_type";
  /**
   * Inflated root, cached so the table tree is built only on the first onCreateView; later calls
   * return the same views with their answers.
   */
  private View parentView = null;
    /**
     * Column labels for level and section tables: the database headers with an empty label
     * prepended at index 0 over the question column. Its length sets how many columns are sized.
     */
    String[] mStringArray;
    /**
     * Labels for the four-column rows from getTableRowSpinner: question, two toggles and a
     * free-text column.
     */
    String[] mStringInvigilator;
    private List<Subsection> subLocations = new ArrayList<>();
  private LinearLayout linearLayoutMain = null, linearLayoutSpinner = null;
  private FlowLayout picturesLayout = null;
  private TextView tvNeededPictures = null;
  private TableLayout tableLayoutSpinner = null;
  /**
   * One LayoutParams per column, computed once and passed to every row of that shape, so each
   * column's size is set in one place.
   */
  private TableRow.LayoutParams[] paramsArrayTableRowColumns = null, paramsArrayFourColumns = null;
  /**
   * Of these, only categoryPosition is read in this class, to pick the section header colour.
   */
  private int keyPosition = 0, categoryPosition = 0, subsectionIndex = -1;
  private String category = "";
  private FragmentType fragmentType;
  /**
   * Filled from AppDataManager in generateTable. getJSONObject indexes both lists by view
   * position, so they must still match the built tables when answers are read.
   */
  private ArrayList<Section> sections = new ArrayList<>();
  private ArrayList<Levels> levels = new ArrayList<>();
  private LinearLayout llPictureLabelLayout;

  /**
   * Second section table of the last level built. Toggle listeners compare their own table with it
   * to decide whether to prompt for, or reveal, the comments box.
   */
  private TableLayout tableLayoutOfComments = null;
  /**
   * Replaced for each level, so after generateTable it holds the last level's comments box. With
   * fewer than two sections it stays the unattached EditText made in generateBody.
   */
  private EditText editTextComments = null;
  /**
   * Static, so every instance shares it. A level row's Yes sets it false and No sets it true; it
   * starts true.
   */
  public  static boolean Malpractice=true;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    if(parentView == null){
      parentView = inflater.inflate(R.layout.fragment_default, container, false);

        ArrayList<String> headers = DatabaseHelper.getInstance().getHeaders();
        // The blank label at index 0 heads the question column, so the labels line up with
        // paramsArrayTableRowColumns, whose index 0 is the wide column.
        headers.add(0, "");
        mStringArray= new String[headers.size()];
        mStringArray = headers.toArray(mStringArray);
        mStringInvigilator = new String[]{"", "Yes", "No", "Name"};
      // generateBody must run first: it finds linearLayoutMain and creates the LayoutParams arrays
      // that generateTable uses.
      generateBody();
      generateTable();
    }
    return parentView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState){
    super.onActivityCreated(savedInstanceState);

    ((MaintainOrCleanActivity) getActivity()).setFragmentListener(this);

  }

  /**
   * Initialise all required fields
   */
  private void generateBody()
  {
    // A failure while looking up views is printed and ignored, leaving the later fields null.
    try
    {
      linearLayoutMain = (LinearLayout) parentView.findViewById(R.id.linearlayout_main);
      editTextComments = new EditText(getActivity());
      linearLayoutSpinner = (LinearLayout) parentView.findViewById(R.id.linearlayout_main_spinner);
      picturesLayout = (FlowLayout) parentView.findViewById(R.id.pictures_layout);
      tvNeededPictures = (TextView) parentView.findViewById(R.id.idNeededPictures);
      tableLayoutSpinner = new TableLayout(getActivity());
      // The spinner table is attached empty; generateTable adds its tables to linearLayoutMain
      // instead.
      linearLayoutSpinner.addView(tableLayoutSpinner);
      tvNeededPictures.setVisibility(View.GONE);
      picturesLayout.setVisibility(View.GONE);
      linearLayoutMain.setVisibility(View.VISIBLE);
      generateGenericTableHeadersParameters();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Uses the second header colour when categoryPosition is 1 and the first for any other value.
   */
  private int getHeaderColor () {
    if (categoryPosition == 1) {
      return getResources().getColor(R.color.row_second_category_header_background);
    } else {
      return getResources().getColor(R.color.row_first_category_header_background);
    }
  }

    /**
     * Sizes columns as fractions of the screen width, with every cell 9% of that width tall. For a
     * 1000 px screen, the main tables get a 500×90 question column and 50×90 toggle columns, and
     * the four-column rows get widths of 350, 50, 50 and 150.
     */
    private void generateGenericTableHeadersParameters()
    {
        paramsArrayTableRowColumns = new TableRow.LayoutParams[mStringArray.length];
        paramsArrayFourColumns = new TableRow.LayoutParams[mStringInvigilator.length];
        int i;
        for (i = 0; i < mStringArray.length; i++) {
            if (i == 0)
                paramsArrayTableRowColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.5), (int) (MainContainer.mScreenWidth * 0.09));

            else
                paramsArrayTableRowColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.05), (int) (MainContainer.mScreenWidth * 0.09));
        }

        // Every column but the first gets a 2 px left margin, so the row background shows as a
        // thin gap between cells.
        for (i = 1; i < paramsArrayTableRowColumns.length; i++)
            paramsArrayTableRowColumns[i].setMargins(2, 0, 0, 0);

        for (i = 0; i < mStringInvigilator.length; i++) {
            if (i == 0)
                paramsArrayFourColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.35), (int) (MainContainer.mScreenWidth * 0.09));

            else if (i == mStringInvigilator.length - 1)
                paramsArrayFourColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.15), (int) (MainContainer.mScreenWidth * 0.09));
            else
            paramsArrayFourColumns[i] = new TableRow.LayoutParams(
                        (int) (MainContainer.mScreenWidth * 0.05), (int) (MainContainer.mScreenWidth * 0.09));
        }

        for (i = 1; i < paramsArrayFourColumns.length; i++)
            paramsArrayFourColumns[i].setMargins(2, 0, 0, 0);
    }

  /**
   * Builds one level table per level and appends it to linearLayoutMain. A level table's children
   * run: header from generateTableHeader, level row, first section table, second section table,
   * comments box, then the remaining section tables. isFormValid and getJSONObject rely on that
   * order.
   */
  private void generateTable()
    {
        // Sections are shared by all levels, so each level gets its own copy of every section and
        // subsection row.
        sections = AppDataManager.getInstance().getSections();
        levels = AppDataManager.getInstance().getLevels();
        UIHelper uiContainer = new UIHelper();
        TableLayout tableLayoutGeneric;

    for(int k = 0; k<levels.size();k++)
    {
        tableLayoutGeneric = new TableLayout(getActivity());
        uiContainer.setTableHeaderBackground(PITBApp.getAppContext().getResources().getColor(R.color.levels_background));
        uiContainer.generateTableHeader(tableLayoutGeneric, paramsArrayTableRowColumns, 0, mStringArray);
      TableRow LevelRow = getTableRow(levels.get(k).getLevelName(),k+1,tableLayoutGeneric);
        tableLayoutGeneric.addView(LevelRow);
        // i counts sections within this level and restarts at 0 for each level, so i == 1 marks
        // the second section of every level.
        int i = 0, j;
        // Numbers the sections 1, 2, 3 within the level; the number becomes the prefix of the
        // section row's text.
        int serialSection = 0;
        final TableLayout [] tableLayout = new TableLayout[sections.size()];

        for (Section section : sections) {
            // Subsection rows alternate shades, starting with the odd colour. After the loop,
            // bIsOdd gives the shade the next row would have had.
            boolean bIsOdd = true;
            int serialSubSection = 0, serialNum = 0;

            tableLayout[i] = new TableLayout(getActivity());
            uiContainer.setTableHeaderBackground(getHeaderColor());
            uiContainer.generateTableHeader(tableLayout[i], paramsArrayTableRowColumns, i + 1, mStringArray);

            serialSection++;

            TableRow sectionRow;
            // A null subsection makes this a section row: its text is "serial.name", and its Yes
            // listener reveals the rows from index 2 onward.
            sectionRow = getTableRow(false, section, null, 0, String.valueOf(serialSection),null, tableLayout[i]);
            // Cells 1 and 2 are the Yes and No toggles, recoloured to the header colour so the
            // section row stands apart from its subsection rows.
            sectionRow.getChildAt(0).setBackgroundColor(getHeaderColor());

            sectionRow.getChildAt(1).setBackgroundColor(getHeaderColor());
            ((CustomToggleButtonSingleState) sectionRow.getChildAt(1)).setCheckedBackgroundResource(R.drawable.tick_sub_section);
            ((CustomToggleButtonSingleState) sectionRow.getChildAt(1)).setColorBackgroundEmpty(getHeaderColor());

            sectionRow.getChildAt(2).setBackgroundColor(getHeaderColor());
            ((CustomToggleButtonSingleState) sectionRow.getChildAt(2)).setCheckedBackgroundResource(R.drawable.tick_sub_section);
            ((CustomToggleButtonSingleState) sectionRow.getChildAt(2)).setColorBackgroundEmpty(getHeaderColor());

            tableLayout[i].addView(sectionRow);


            for (Subsection subSection : section.getSubSections()) {
                serialSubSection++;
                TableRow tableRow;
                if(i==-1)
                tableRow = getTableRowSpinner(bIsOdd, section, subSection, serialNum,null, null, null);
                    else
                tableRow = getTableRow(bIsOdd, section, subSection, serialNum,null, null, tableLayout[i]);

                    serialNum++;
                tableLayout[i].addView(tableRow);
                if (!bIsOdd)
                    bIsOdd = true;
                else
                    bIsOdd = false;
            }

            tableLayoutGeneric.addView(tableLayout[i]);
            for (j = 2; j < tableLayout[i].getChildCount(); j++) {
            }

            // The comments box follows the second section table of a level; each level gets its
            // own. That table is recorded, the last level's when there are several, so its rows'
            // listeners can recognise it.
            if (i == 1) {
                editTextComments = new EditText(getActivity());
                editTextComments.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int) (MainContainer.mScreenWidth * 0.09)));
                // Takes the shade the next subsection row would have had, which continues the
                // stripes.
                int rowBackground = bIsOdd ? PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_table_odd_row_background) : PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_table_even_row_background);
                editTextComments.setBackgroundColor(rowBackground);
                editTextComments.setHint("Write comments");
                editTextComments.setHintTextColor(getResources().getColor(R.color.comments_hint));
                editTextComments.setTextColor(getResources().getColor(R.color.comments_hint));
                tableLayoutOfComments = tableLayout[i];
                tableLayoutGeneric.addView(editTextComments);
                }

            i++;
        }
        linearLayoutMain.addView(tableLayoutGeneric);
    }
  }

  /**
   * Builds a four-column row of question, Yes, No and an auto-complete field, sized by
   * paramsArrayFourColumns. subSection must be non-null because its id is parsed when the toggles
   * are built. Both toggles share the ids and serialNum, and their listeners do nothing.
   */
  private TableRow getTableRowSpinner(boolean bIsOdd, Section section, Subsection subSection, int serialNum, String serialSection, String serialSubSection,TableLayout tableLayout)
  {
    int colorBgTableRow = getResources().getColor(R.color.row_background);
    final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(getActivity());
    Spinner spinner = new Spinner(getActivity());
    String[] spinnberArray = {"a", "b", "c", "d"};
    ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_dropdown_item_1line, spinnberArray);
    spinner.setAdapter(adapterSpinner);
    autoCompleteTextView.setAdapter(adapterSpinner);
    boolean[] bCheckedStates = new boolean[1];
    bCheckedStates[0] = false;
    // Section and subsection ids are stored as strings and must be decimal integers, or parseInt
    // throws NumberFormatException.
    final CustomToggleButtonSingleState toggleButtonYes = new CustomToggleButtonSingleState(bIsOdd, 1,
            Integer.parseInt(section.getSectionId()), Integer.parseInt(subSection.getSubSectionId()),
            serialNum, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true,
            new IToggleListener() {
              @Override
              public void onCheck() {
              }
            });
    final CustomToggleButtonSingleState toggleButtonNo = new CustomToggleButtonSingleState(bIsOdd, 1,
            Integer.parseInt(section.getSectionId()), Integer.parseInt(subSection.getSubSectionId()),
            serialNum, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true,
            new IToggleListener() {
              @Override
              public void onCheck() {
              }
            });

    TableRow tableRow = new TableRow(getActivity());
    String question = null;
    if (subSection != null) {
      question = subSection.getSubSectionName();
    } else {
      question = serialSection + "." + section.getSectionName();
    }
    final CustomEditText editTextLocation = new CustomEditText(bIsOdd, question);
    tableRow.setTag(null);
    toggleButtonYes.customiseToggleButton(paramsArrayFourColumns[1]);
    toggleButtonNo.customiseToggleButton(paramsArrayFourColumns[2]);
    autoCompleteTextView.setLayoutParams(paramsArrayFourColumns[3]);
    editTextLocation.customiseEditText(paramsArrayFourColumns[0]);
    editTextLocation.setBackgroundColor(getBackgroundColor(bIsOdd));
    toggleButtonYes.setBackgroundColor(getBackgroundColor(bIsOdd));
    toggleButtonNo.setBackgroundColor(getBackgroundColor(bIsOdd));
    autoCompleteTextView.setBackgroundColor(getBackgroundColor(bIsOdd));

    tableRow.setBackgroundColor(colorBgTableRow);
    tableRow.addView(editTextLocation);
    tableRow.addView(toggleButtonYes);
    tableRow.addView(toggleButtonNo);
    tableRow.addView(autoCompleteTextView);
    return tableRow;
  }

  /**
   * Builds a single-cell row holding a comments field whose text colour is the row background
   * colour.
   */
  private TableRow getCommentsRow(boolean bIsOdd) {
    TableRow tableRow = new TableRow(getActivity());
    int colorBgTableRow = getResources().getColor(R.color.row_background);
    tableRow.setBackgroundColor(colorBgTableRow);
    EditText editText = new EditText(getActivity());
    editText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int) (MainContainer.mScreenWidth * 0.09)));
    int rowBackground = bIsOdd ? PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_table_odd_row_background) : PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_table_even_row_background);
    editText.setBackgroundColor(rowBackground);
    editText.setHint("Write comments");
    editText.setHintTextColor(getResources().getColor(R.color.comments_hint));
    editText.setTextColor(colorBgTableRow);
    tableRow.addView(editText);
    return tableRow;
  }

  /**
   * Builds a three-column row of question, Yes and No. With a subsection it is a subsection row,
   * whose Yes in the comments table asks for a name. With null it is a section row using
   * subsection id -1, whose Yes shows the comments box and every subsection row of its table. The
   * table is captured so the listeners know which section they belong to.
   */
  private TableRow getTableRow(boolean bIsOdd, Section section, Subsection subSection, int serialNum, String serialSection, String serialSubSection, TableLayout tableLayout)
  {
    final TableLayout finalTableLayout=tableLayout;
    // score picks which toggle starts checked: 1 for Yes, 2 for No, and neither for any other
    // value.
    int score = 0;
    int colorBgTableRow = getResources().getColor(R.color.row_background);
    CustomToggleButtonSingleState toggleButtonYes;
    if (subSection != null) {
        toggleButtonYes = new CustomToggleButtonSingleState(bIsOdd, 1,
                    Integer.parseInt(section.getSectionId()), Integer.parseInt(subSection.getSubSectionId()),
                    serialNum, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true,
                    new IToggleListener() {
                      @Override
                      public void onCheck() {
                          // tableLayoutOfComments is read when the button is tapped, not when the
                          // listener is built. Rows of the (last level's) second section table
                          // therefore match even though that field is set after they are created.
                          if (tableLayoutOfComments == finalTableLayout) {
                              Toast.makeText(PITBApp.getAppContext(), "Please write the name in the comment box", Toast.LENGTH_SHORT).show();

                          }
                      }
                    });

      }
      else {
        toggleButtonYes = new CustomToggleButtonSingleState(bIsOdd, 1,
            Integer.parseInt(section.getSectionId()), -1,
            serialNum, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true,
            new IToggleListener() {
              @Override
              public void onCheck() {
                if (tableLayoutOfComments == finalTableLayout) {
                  editTextComments.setVisibility(View.VISIBLE);
                }

                // Index 2 onward are the subsection rows, after the header at 0 and this section
                // row at 1.
                for (int j = 2; j < finalTableLayout.getChildCount(); j++) {
                    finalTableLayout.getChildAt(j).setVisibility(View.VISIBLE);
                }
              }
            });

    }

    // Subsection No buttons get no listener; on subsection rows only Yes reacts.
    CustomToggleButtonSingleState toggleButtonNo;
    if(subSection!=null){
        toggleButtonNo = new CustomToggleButtonSingleState(bIsOdd, 1,
                Integer.parseInt(section.getSectionId()), Integer.parseInt(subSection.getSubSectionId()),
                serialNum, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true);


    }
      else
    {
        toggleButtonNo = new CustomToggleButtonSingleState(bIsOdd, 1,
                Integer.parseInt(section.getSectionId()), -1,
                serialNum, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true,
                new IToggleListener() {
                    @Override
                    public void onCheck() {
                        if (tableLayoutOfComments == finalTableLayout) {
                        }

                        for (int j = 2; j < finalTableLayout.getChildCount(); j++) {
                        }
                    }
                });


    }

    TableRow tableRow = new TableRow(getActivity());
    String question = null;
    if (subSection != null) {
      question = subSection.getSubSectionName();
    } else {
      question = serialSection + "." + section.getSectionName();
    }

    final CustomEditText editTextLocation = new CustomEditText(bIsOdd, question);
    tableRow.setTag(null);
    // A pre-checked toggle is styled as checked, gets its change listener and becomes the row tag,
    // which otherwise stays null.
    if (score == 1) {
        toggleButtonYes.setChecked(true);
        toggleButtonYes.customiseToggleButton(paramsArrayTableRowColumns[1], true);
        toggleButtonYes.updateCheckedBackgroundResource(bIsOdd);
        toggleButtonYes.setCheckedChangedListener();
        tableRow.setTag(toggleButtonYes);
    } else {
        toggleButtonYes.customiseToggleButton(paramsArrayTableRowColumns[1]);
    }
    if (score == 2) {
        toggleButtonNo.setChecked(true);
        toggleButtonNo.customiseToggleButton(paramsArrayTableRowColumns[2], true);
        toggleButtonNo.updateCheckedBackgroundResource(bIsOdd);
        toggleButtonNo.setCheckedChangedListener();
        tableRow.setTag(toggleButtonNo);
    } else {
        toggleButtonNo.customiseToggleButton(paramsArrayTableRowColumns[2]);
    }

    editTextLocation.customiseEditText(paramsArrayTableRowColumns[0]);
    editTextLocation.setBackgroundColor(getBackgroundColor(bIsOdd));
    toggleButtonYes.setBackgroundColor(getBackgroundColor(bIsOdd));
    toggleButtonNo.setBackgroundColor(getBackgroundColor(bIsOdd));

    tableRow.setBackgroundColor(colorBgTableRow);
    tableRow.addView(editTextLocation);
    tableRow.addView(toggleButtonYes);
    tableRow.addView(toggleButtonNo);
    return tableRow;
  }

  /**
   * Builds a level's row: its name with Yes and No toggles, coloured with the level background and
   * the level tick drawable. Both toggles use section id 1, subsection id -1 and serial 0.
   */
  private TableRow getTableRow(String question, int serial,TableLayout tableLayout){
    final TableLayout levelTable=tableLayout;
      int colorBgTableRow = getResources().getColor(R.color.row_background);

      final CustomToggleButtonSingleState toggleButtonYes = new CustomToggleButtonSingleState(false, 1,
              1, -1,
              0, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true, new IToggleListener() {
          @Override
          public void onCheck() {
            // Yes on any level row clears the shared flag and No sets it, so the most recent tap
            // on any level row decides its value.
            Malpractice = false;
              for (int j = 2; j < levelTable.getChildCount(); j++) {
              }

          }
      });

      final CustomToggleButtonSingleState toggleButtonNo = new CustomToggleButtonSingleState(false, 1,
              1, -1,
              0, (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true, new IToggleListener() {
          @Override
          public void onCheck() {
            Malpractice=true;
              for (int j = 2; j < levelTable.getChildCount(); j++) {
              }

          }
      });

    TableRow tableRow = new TableRow(getActivity());
    CustomEditText editTextLocation = new CustomEditText(false, question);
    tableRow.setTag(null);
    toggleButtonYes.customiseToggleButton(paramsArrayTableRowColumns[1]);
    toggleButtonNo.customiseToggleButton(paramsArrayTableRowColumns[2]);

    editTextLocation.customiseEditText(paramsArrayTableRowColumns[0]);
    editTextLocation.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.levels_background));
    toggleButtonNo.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.levels_background));
    toggleButtonYes.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.levels_background));
    toggleButtonNo.setCheckedBackgroundResource(R.drawable.tick_levels);
    toggleButtonNo.setColorBackgroundEmpty(PITBApp.getAppContext().getResources().getColor(R.color.levels_background));
    toggleButtonYes.setCheckedBackgroundResource(R.drawable.tick_levels);
    toggleButtonYes.setColorBackgroundEmpty(PITBApp.getAppContext().getResources().getColor(R.color.levels_background));

    tableRow.setBackgroundColor(colorBgTableRow);
    tableRow.addView(editTextLocation);
    tableRow.addView(toggleButtonYes);
    tableRow.addView(toggleButtonNo);
    return tableRow;
  }


  /**
   * Get background color for table
   *
   * @param bIsOdd : whether is odd or even
   * @return : color int
   */
  private int getBackgroundColor(boolean bIsOdd){
    return bIsOdd ? MainContainer.mContext.getResources().getColor(R.color.row_first_category_table_odd_row_background) : MainContainer.mContext.getResources().getColor(R.color.row_first_category_table_even_row_background);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((MaintainOrCleanActivity) context).setFragmentListener(this);
  }

  /**
   * Walks the tree generateTable built. Each level row and each section and subsection row must
   * have Yes or No checked, and a visible comments box must not be empty. Checking goes on after a
   * failure, and any exception, such as a cast meeting an unexpected child, makes the form
   * invalid.
   */
  @Override
  public boolean isFormValid(boolean showDialog) {
    boolean bIsValid = true;
    JSONObject[]jInstructionsObjects = getJSONObject(0, 0, 0);
    int i, j;
    try
    {


      // Children of linearLayoutMain that are not TableLayouts only trigger a check of the last
      // comments box.
      for (i = 0; i < linearLayoutMain.getChildCount(); i++) {
          View tableLayoutGenericView=linearLayoutMain.getChildAt(i);
          if(tableLayoutGenericView instanceof TableLayout)
          {
              TableLayout tableLayoutGeneric =(TableLayout) linearLayoutMain.getChildAt(i);
              // Starts at 1 to skip the header at child 0.
              for(j = 1; j< tableLayoutGeneric.getChildCount(); j++) {
                  View tableLayoutChild=tableLayoutGeneric.getChildAt(j);
                  if(tableLayoutChild instanceof TableRow)
                  {
                      TableRow tableRow = (TableRow) tableLayoutChild;
                      ToggleButton yes = (ToggleButton) tableRow.getChildAt(1);
                      ToggleButton no = (ToggleButton) tableRow.getChildAt(2);
                      // The level row needs one of its two toggles checked.
                      if (!yes.isChecked() && !no.isChecked()) {
                          bIsValid = false;

                      }
                  }
                  else if(tableLayoutChild instanceof EditText)
                  {

                      if (tableLayoutChild.getVisibility() == View.VISIBLE && ((EditText) tableLayoutChild).getText().toString().equals("")) {
                          bIsValid = false;
                      }
                  }
                  else
                    {
                        TableLayout childTable = (TableLayout) tableLayoutChild;
                        if(childTable.getVisibility() == View.VISIBLE)
                        {
                            // Starts at 1, the section row, skipping the section table's header.
                            for (int k = 1; k < childTable.getChildCount(); k++) {
                                View view = childTable.getChildAt(k);
                                if (view instanceof TableRow) {
                                    TableRow tableRow = (TableRow) view;
                                    ToggleButton yes = (ToggleButton) tableRow.getChildAt(1);
                                    // Rows whose third cell is a Spinner are not checked; only
                                    // rows with a second toggle are.
                                    if (tableRow.getChildAt(2) instanceof Spinner) {
                                    } else if (tableRow.getChildAt(2) instanceof ToggleButton) {
                                        ToggleButton no = (ToggleButton) tableRow.getChildAt(2);

                                            if (!yes.isChecked() && !no.isChecked()) {
                                                bIsValid = false;
                                            }
                                        // a checked "No" on the section row skips its sub-sections
                                        if (k == 1 && no.isChecked()) {
                                            k = childTable.getChildCount();
                                    }
                                    }
                                }
                            }
                        }
                    }

            }


          }
          else if (editTextComments.getVisibility() == View.VISIBLE && editTextComments.getText().toString().equals(""))
          {
              bIsValid = false;
          }
      }
    } catch (Exception e) {
      bIsValid = false;
      e.printStackTrace();
    }
    return bIsValid;
  }

  /**
   * Reads the answers from the view tree into one JSON object, returned as the only element of a
   * one-element array, or null on JSONException. For one level it looks like
   * {"levels":{"<levelHash>":"1","sections":[{"<sectionHash>":"0","comments":"…","childs":[{"<subHash>":"1"}]}]}}.
   * Comments appear only on the second section.
   */
  @Override
  public JSONObject[] getJSONObject(int sectionId, int subsectionIndex, int sectionFieldIndex) {
    JSONObject[] jInstructionsObjects = null;
    try
    {
      JSONObject jsonLevels = new JSONObject();
      JSONObject jSections;
      jInstructionsObjects = new JSONObject[1];
      int i;
      // Pairs the p-th child of linearLayoutMain with levels.get(p), which holds while the level
      // tables are the container's only children, added in level order.
      for(int p=0;p< linearLayoutMain.getChildCount();p++) {

          // Reset per level, because each level table repeats every section in order.
          int sectionIndex = 0;
          JSONObject jsonObjectLevels = new JSONObject();
          JSONArray jsonArraySections = new JSONArray();

          if (linearLayoutMain.getChildAt(p) instanceof TableLayout) {
              TableLayout tableLayoutGeneric = (TableLayout) linearLayoutMain.getChildAt(p);

              // Starts at 1 to skip the header; child 1 is the level row, and the rest are section
              // tables and the comments box.
              for(i = 1; i< tableLayoutGeneric.getChildCount(); i++) {
                  JSONObject jsonObjectSections = new JSONObject();
                  JSONArray jsonArraySubSections = new JSONArray();
                  View tableLayoutChild = tableLayoutGeneric.getChildAt(i);
                  if (tableLayoutChild instanceof TableRow) {
                      TableRow tableRow = (TableRow)tableLayoutChild ;
                      ToggleButton yes = (ToggleButton) tableRow.getChildAt(1);
                      ToggleButton no = (ToggleButton) tableRow.getChildAt(2);
                      // Unchecked and No both give "0", so the level value alone cannot tell them
                      // apart.
                      String value = "";
                      if (yes.isChecked())
                          value = "1";
                      else if (no.isChecked())
                          value = "0";
                      else
                          value = "0";
                      jsonObjectLevels.put(levels.get(p).getLevelHash(),value);
                  }
                  else
                  {
                      // The comments EditText sits between section tables, so sectionIndex advances
                      // only for TableLayout children. That keeps each section table paired with
                      // sections.get(sectionIndex) in the order generateTable created them.
                      if (tableLayoutChild instanceof EditText) {
                      } else {
                          Section section = sections.get(sectionIndex);
                          List<Subsection> arrayListSubSections = section.getSubSections();
                          sectionIndex++;
                          TableLayout childTable = (TableLayout) tableLayoutChild;

                            // k = 1 is the section row, and each k >= 2 is a subsection row paired
                            // with subsection k - 2 in the order generateTable added them.
                            for (int k = 1; k < childTable.getChildCount(); k++) {
                                JSONObject jsonObjectSubSections = new JSONObject();
                                LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
                                View view = childTable.getChildAt(k);
                                if (view instanceof TableRow) {
                                    TableRow tableRow = (TableRow) view;
                                    ToggleButton yes = (ToggleButton) tableRow.getChildAt(1);
                                    String value = "0";
                                    if (tableRow.getChildAt(2) instanceof ToggleButton) {
                                        ToggleButton no = (ToggleButton) tableRow.getChildAt(2);
                                        if (yes.isChecked())
                                            value = "1";
                                        else if (no.isChecked())
                                            value = "0";
                                        else
                                            value = "0";


                                        // The auto-complete text replaces the toggle value only in
                                        // a table's last two rows. With 6 children (header,
                                        // section row, four subsections), k must exceed 3, so only
                                        // rows 4 and 5 qualify.
                                        if (tableRow.getChildAt(3) instanceof AutoCompleteTextView) {
                                            if (k > childTable.getChildCount() - 3) {
                                                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) tableRow.getChildAt(3);
                                                value = autoCompleteTextView.getText().toString();
                                            }
                                        }
                                    } else if (tableRow.getChildAt(3) instanceof AutoCompleteTextView) {
                                        if (yes.isChecked()) {
                                            value = "1";
                                        } else
                                            value = "0";
                                    }
                                    if (k == 1) {
                                        jsonObjectSections.put(section.getHash(), value);
                                        // Child 3 of a level table is the second section table
                                        // when the header takes child 0 and the level row child 1.
                                        // generateTable puts that level's comments box after it,
                                        // as child 4, so the comments are stored on that section.
                                        if (i == 3)
                                        {
                                            jsonObjectSections.put("comments",((EditText) tableLayoutGeneric.getChildAt(i + 1)).getText().toString());
                                        }
                                    } else {
                                        // Each subsection becomes its own single-key object in the
                                        // childs array.
                                        jsonObjectSubSections.put(arrayListSubSections.get(k - 2).getHash(), value);
                                        jsonArraySubSections.put(jsonObjectSubSections);
                                    }
                                }
                            }
                          // The section object is added before childs is set, but the array holds
                          // the same object, so childs still appears in the output.
                          jsonArraySections.put(jsonObjectSections);
                            if (jsonArraySubSections.length() > 0)
                            jsonObjectSections.put("childs",jsonArraySubSections);
                      }
                  }
                  // Set after every child, always to the same array, so a level with no section
                  // tables still gets an empty sections array.
                  jsonObjectLevels.put("sections",jsonArraySections);
              }
              // One level gives "levels" its object; more levels make it an array of them.
              jsonLevels.accumulate("levels",jsonObjectLevels);


          }
      }

        jInstructionsObjects[0] = jsonLevels;

    } catch (JSONException e) {
      e.printStackTrace();
      // Callers get null rather than a partial result when building fails.
      jInstructionsObjects = null;
    }

    return jInstructionsObjects;
  }

  @Override
  public void updatePictureView(String thumbnail, String pictureLabel, boolean ispreparingMode) {

  }

  public enum FragmentType {
    SHOW_DROPDOWN, SHOW_FORM
  }
}
