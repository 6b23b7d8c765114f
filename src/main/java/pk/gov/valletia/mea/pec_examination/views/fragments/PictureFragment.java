/*
 * Shows one exam-center status question rated Poor to Very Good, a comments box and a strip of
 * picture thumbnails, and reports them to the host MaintainOrCleanActivity. onCreateView builds
 * the view once: generateTable adds a header row and the rating row, then generatePicturesView
 * adds an add-picture tile and replays the activity's stored pictures through updatePictureView.
 * The SectionFragmentListener methods do the rest: updatePictureView adds a thumbnail, isFormValid
 * checks that a rating is chosen and at least one thumbnail is shown, and getJSONObject collects
 * the rating and comments. takenPictureCount is shared by these paths and by the thumbnail Delete
 * action, and it caps how many pictures can be taken.
 */
package pk.gov.valletia.mea.pec_examination.views.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.helpers.UIHelper;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.InputSection;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.utils.AppUtil;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;
import pk.gov.valletia.mea.pec_examination.widgets.CustomToggleButtonSingleState;

/**
 * Implements View.OnClickListener for thumbnail taps only; the add-picture tile uses its own
 * anonymous listener.
 */
public class PictureFragment extends Fragment implements View.OnClickListener, MaintainOrCleanActivity.SectionFragmentListener
{
    public static final String TAG = "PictureFragment";
    /**
     * Kept across onCreateView calls so the table, comments and thumbnails are built only once per
     * fragment instance.
     */
    private View parentView;
    private LinearLayout linearLayoutMain = null;
    private LinearLayout linearLayoutSpinner = null;
    private FlowLayout picturesLayout = null;
    private TextView tvNeededPictures = null;
    private TableLayout tableLayoutGeneric = null;
    private TableLayout tableLayoutSpinner = null;
    private TableRow.LayoutParams[] paramsArrayTableRowColumns = null;
    private TableRow.LayoutParams[] paramsArraySubAreaHeaders = null;
    /**
     * takenPictureCount counts thumbnails added by updatePictureView and returns to 0 on Delete;
     * totalPicturesNeeded is the cap from the max_pictures preference, read in onResume.
     */
    private int takenPictureCount = 0, totalPicturesNeeded = 0;
    private ImageView takePictureView;
    private LinearLayout llPictureLabelLayout;
    private TableRow.LayoutParams[] paramsArrayToggle = null;
    /**
     * Static, so every instance shares it; getJSONObject overwrites it with the last rating it
     * read, or an empty string when no toggle is checked.
     */
    public static String examStatus = "";
    /**
     * Header labels for the five columns; the blank first entry sits over the question label
     * column.
     */
    private String[] mStringArray = {"", "Poor", "Satisfactory", "Good", "Very Good"};
    private EditText editText;

    /**
     * Read once, when the fragment object is constructed.
     */
    private ArrayList<InputSection> sections = AppDataManager.getInstance().getInputSections();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and populated only on the first call; later calls return the same
        // hierarchy, so the rating, comments and thumbnails persist.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_pictures, container, false);

            picturesLayout = (FlowLayout) parentView.findViewById(R.id.pictures_layout);
            tableLayoutGeneric = (TableLayout) parentView.findViewById(R.id.table_exam_status);
            editText = (EditText) parentView.findViewById(R.id.comments_et);
            editText.setHint("Please enter comments");
            generateTable();
            generatePicturesView();
        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume and 0 when the preference is missing; with 0 the equality test in
        // updatePictureView never matches, since the count is at least 1 by then, so the add tile
        // stays enabled.
        this.totalPicturesNeeded = AppPreferences.getInt("max_pictures", 0);
    }

    /**
     * Builds the single rating row: a label cell followed by four single-state toggles that share
     * the host activity as their UpdateJSONListener, so the activity must implement that interface
     * or the cast throws ClassCastException.
     */
    private TableRow getTableRow(String question)
    {
        // row background color
        int colorBgTableRow = getResources().getColor(R.color.row_background);
        int count = 0;
        CustomToggleButtonSingleState toggleVeryGood, toggleGood, togglePoor, toggleSatisfactory;

        toggleVeryGood = new CustomToggleButtonSingleState(
                false, 1, 1, -1, 0,
                (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true);

        toggleGood = new CustomToggleButtonSingleState(
                false, 1, 1, -1, 0,
                (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true);

        togglePoor = new CustomToggleButtonSingleState(
                false, 1, 1, -1, 0,
                (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true);

        toggleSatisfactory = new CustomToggleButtonSingleState(
                false, 1, 1, -1, 0,
                (CustomToggleButtonSingleState.UpdateJSONListener) getActivity(), true);

        TableRow tableRow = new TableRow(getActivity());
        CustomEditText editText = new CustomEditText(false, question);
        tableRow.setTag(null);

            if (count != 1) {
                toggleVeryGood.customiseToggleButton(paramsArrayToggle[1]);
            }

            if (count != 2) {
                toggleGood.customiseToggleButton(paramsArrayToggle[2]);
            }

            // Each toggle takes a layout from indexes 1 to 4, which generateTable builds
            // identically, so which index a toggle gets does not change its size.
            togglePoor.customiseToggleButton(paramsArrayToggle[3]);

        toggleSatisfactory.customiseToggleButton(paramsArrayToggle[4]);

            editText.customiseEditText(paramsArrayToggle[0]);
            editText.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            toggleGood.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            toggleSatisfactory.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            toggleSatisfactory.setCheckedBackgroundResource(R.drawable.tick_sub_section);
            toggleSatisfactory.setColorBackgroundEmpty(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            toggleVeryGood.setCheckedBackgroundResource(R.drawable.tick_sub_section);
            toggleVeryGood.setColorBackgroundEmpty(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            toggleGood.setCheckedBackgroundResource(R.drawable.tick_sub_section);
            toggleGood.setColorBackgroundEmpty(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            togglePoor.setCheckedBackgroundResource(R.drawable.tick_sub_section);
            togglePoor.setColorBackgroundEmpty(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            toggleVeryGood.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));
            togglePoor.setBackgroundColor(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_header_background));

        tableRow.setBackgroundColor(colorBgTableRow);
        // The order of addView fixes the column indexes that isFormValid and getJSONObject read.
        // Child 0 is the label; togglePoor, toggleSatisfactory, toggleGood and toggleVeryGood
        // become children 1 to 4, which map to "Poor", "Satisfactory", "Good" and "Very Good".
        // Reorder these and those mappings together.
        tableRow.addView(editText);
        tableRow.addView(togglePoor);
        tableRow.addView(toggleSatisfactory);
        tableRow.addView(toggleGood);
        tableRow.addView(toggleVeryGood);

        // Unless MaintainOrCleanAreaFragment.Malpractice is set, Poor starts checked, which
        // already satisfies the rating check in isFormValid; its listener is attached only after
        // that initial check.
        if (!MaintainOrCleanAreaFragment.Malpractice) {
            togglePoor.setChecked(true);
            togglePoor.setCheckedChangedListener();
        }
        return tableRow;
    }

    /**
     * Builds the shared column layouts, then the header and the rating row; it must run before
     * anything reads child 1 of tableLayoutGeneric.
     */
    private void generateTable()
    {
        paramsArrayToggle = new TableRow.LayoutParams[5];
        for (int i = 0; i < 5; i++)
        {
            if (i == 0) {
                // The label column is 30% of screen width wide and 9% tall: on a 1080 px wide
                // screen that is 324 by 97 px (97.2 truncated). Toggle columns keep the same
                // height but wrap their width.
                paramsArrayToggle[i] = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.3), (int) (MainContainer.mScreenWidth * 0.09));
            } else {
                paramsArrayToggle[i] = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, (int) (MainContainer.mScreenWidth * 0.09));
            }
        }

        for (int i = 1; i < paramsArrayToggle.length; i++)
        {
            // Index 0, the label, gets no margin; each toggle column gets a 2 px left gap.
            paramsArrayToggle[i].setMargins(2, 0, 0, 0);
        }

        UIHelper uiContainer = new UIHelper();
        uiContainer.setTableHeaderBackground(getResources().getColor(R.color.row_first_category_header_background));
        uiContainer.generateTableHeader(tableLayoutGeneric, paramsArrayToggle, 0, mStringArray);

        // Added after the header, so the rating row becomes child 1 of the table.
        tableLayoutGeneric.addView(getTableRow("Status of examination in exam center"));
    }

    /**
     * Lays out the picture strip: the add tile goes in first, then each picture the activity
     * already holds is added again, so its thumbnails appear when a new fragment instance builds
     * its view.
     */
    public void generatePicturesView() {
        picturesLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams picsLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left and bottom margins are 2% of screen width, about 21 px on a 1080 px screen.
        picsLayoutParam.setMargins((int) (MainContainer.mScreenWidth * .02), 0, 0, (int) (MainContainer.mScreenWidth * .02));

        picturesLayout.setLayoutParams(picsLayoutParam);

        final ArrayList<Picture> pictures = ((MaintainOrCleanActivity) getActivity()).getPictures();

        llPictureLabelLayout = new LinearLayout(getActivity());
        llPictureLabelLayout.setOrientation(LinearLayout.VERTICAL);

        takePictureView = new ImageView(getActivity());
        takePictureView.setImageResource(R.drawable.background_btn_add_new_first_section);
        takePictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        takePictureView.setBackgroundColor(Color.TRANSPARENT);
        takePictureView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);
        takePictureView.setLayoutParams(params);
        // Tapping the tile asks the activity to take a picture; disablePictureView removes this
        // listener once the cap is reached.
        takePictureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MaintainOrCleanActivity) getActivity()).takePicture();
            }
        });

        llPictureLabelLayout.addView(takePictureView);

        picturesLayout.addView(llPictureLabelLayout);

        // Each stored picture passes its timestamp as the label, so it is shown only if that
        // timestamp contains no comma.
        if (pictures != null && pictures.size() > 0) {
            for (Picture picture : pictures) {
                updatePictureView(picture.getThumbnail(), picture.getTimestamp(), false);
            }
        }
    }

    /**
     * Returns false and shows the options dialog when no rating is checked, false with the
     * attach-pictures dialog when no thumbnail has been counted, and true otherwise; showDialog
     * only controls whether the dialogs appear.
     */
    @Override
    public boolean isFormValid(boolean showDialog) {
        boolean picturesAttached = false;
        // The instanceof test is false while tableLayoutGeneric is null, before onCreateView, so
        // the rating check is skipped and only the picture count decides.
        if (tableLayoutGeneric instanceof TableLayout) {
            // Child 0 is the header and child 1 the rating row; within the row, columns 1 to 4 are
            // the four toggles.
            TableRow tableRow = (TableRow) tableLayoutGeneric.getChildAt(1);
            ToggleButton toggleButton1 = (ToggleButton) tableRow.getChildAt(1);
            ToggleButton toggleButton2 = (ToggleButton) tableRow.getChildAt(2);
            ToggleButton toggleButton3 = (ToggleButton) tableRow.getChildAt(3);
            ToggleButton toggleButton4 = (ToggleButton) tableRow.getChildAt(4);

            if (!toggleButton1.isChecked() && !toggleButton2.isChecked() && !toggleButton3.isChecked() && !toggleButton4.isChecked()) {
                if (showDialog) {
                    AppUtil.showDialog(getActivity(), R.string.error_form_incomplete_options, R.string.title_form_data_incomplete, null, null);
                }
                return picturesAttached;
            }
        }

        // Counts only thumbnails whose posted runnable in updatePictureView has already run; one
        // still queued is not yet counted.
        if ( takenPictureCount > 0 ) {
            picturesAttached = true;
        }
        if (showDialog && !picturesAttached) {
            AppUtil.showDialog(getActivity(), R.string.error_attach_pictures,R.string.attach_pictures, null, null);
        }

        return picturesAttached;
    }

    @Override
    public void updatePictureView(String thumbnail, String pictureLabel, boolean isPreparingMode) {
        // Only labels without a comma add a thumbnail: for "a,b" the split gives two parts and the
        // call does nothing.
        String[] arrTag = pictureLabel.split(",");

        // A square of 20% of screen width, 216 px on a 1080 px screen; the same params object is
        // set on both the image and its wrapper.
        LinearLayout.LayoutParams picsLayoutParams = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.2), (int) (MainContainer.mScreenWidth * 0.2));
        picsLayoutParams.setMargins(10, 10, 0, 0);

        if ( arrTag.length == 1 )
        {
            final ImageView pictureView = new ImageView(getActivity());
            // The tag holds the thumbnail path that onClick later splits for preview and passes to
            // deletePicture.
            pictureView.setTag(thumbnail);
            pictureView.setOnClickListener(this);

            // Posted to the layout's message queue, so the view is added and the count incremented
            // on the UI thread after this call returns.
            picturesLayout.post(new Runnable() {

                @Override
                public void run() {
                    pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
                    pictureView.setBackgroundColor(Color.TRANSPARENT);
                    LinearLayout llpictureLabel = new LinearLayout(getActivity());
                    pictureView.setLayoutParams(picsLayoutParams);
                    llpictureLabel.addView(pictureView);
                    llpictureLabel.setLayoutParams(picsLayoutParams);

                    picturesLayout.addView(llpictureLabel);

                    loadImage(pictureView, thumbnail);
                    takenPictureCount++;
                    // Disables the add tile when the count reaches the cap exactly: with a cap of
                    // 3, the third thumbnail triggers it.
                    if (takenPictureCount == totalPicturesNeeded) {
                        disablePictureView();
                    }
                }
            });
        }
    }

    public int getTakenPictureCount() {
        return takenPictureCount;
    }

    /**
     * Returns one object holding a two-element array, comments under "cments" and then the rating
     * under "soeiec"; on a JSONException the stack trace is printed and null is returned.
     */
    @Override
    public JSONObject[] getJSONObject(int sectionId, int subsectionIndex, int sectionFieldIndex) {
        JSONObject[] jsonObjectArray = null;
        try {
            JSONObject jsonObject = new JSONObject();

            String value = "";
            if (tableLayoutGeneric instanceof TableLayout)
            {
                TableRow tableRow = (TableRow) tableLayoutGeneric.getChildAt(1);
                ToggleButton toggleButton1 = (ToggleButton) tableRow.getChildAt(1);
                ToggleButton toggleButton2 = (ToggleButton) tableRow.getChildAt(2);
                ToggleButton toggleButton3 = (ToggleButton) tableRow.getChildAt(3);
                ToggleButton toggleButton4 = (ToggleButton) tableRow.getChildAt(4);

                // Checked in column order, so the first checked toggle from Poor to Very Good
                // wins; with none checked, value stays empty.
                if ( toggleButton1.isChecked() ) {
                    value = "Poor";
                } else if (toggleButton2.isChecked()) {
                    value = "Satisfactory";
                } else if (toggleButton3.isChecked()) {
                    value = "Good";
                } else if (toggleButton4.isChecked()) {
                    value = "Very Good";
                }
                examStatus = value;
            }

            JSONArray jsonArray = new JSONArray();
            // Like the rating above, the comments read "" before onCreateView has run.
            jsonArray.put((new JSONObject()).put("cments", editText != null ? editText.getText().toString() : ""));
            jsonArray.put((new JSONObject()).put("soeiec", value));
            jsonObject.put("picture_fragment", jsonArray);
            jsonObjectArray = new JSONObject[] { jsonObject };
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObjectArray;
    }

    /**
     * Swaps the add tile to the off image and drops its click listener; the tile stays in the
     * layout.
     */
    private void disablePictureView() {
        takePictureView.setImageResource(R.drawable.pic_blueoff);
        takePictureView.setOnClickListener(null);
    }

    /**
     * Handles taps on thumbnails: a single-choice dialog offers Preview and Delete, and the dialog
     * is dismissed after either choice.
     */
    @Override
    public void onClick(final View v) {
        CharSequence[] items = {"Preview", "Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.lbl_choose_action));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                String thumbnail = (String) v.getTag();
                // Tags are split on commas: a one-part tag is used as the file path itself,
                // otherwise the third part, index 2, is opened.
                String[] arrTag = thumbnail.split(",");

                switch (item) {
                    case 0:
                        Intent i = new Intent();
                        i.setAction(android.content.Intent.ACTION_VIEW);

                        if ( arrTag.length == 1 ) {
                            i.setDataAndType(Uri.parse("file://"+thumbnail), "image/*");
                        } else {
                            i.setDataAndType(Uri.parse("file://"+arrTag[2]), "image/*");
                        }

                        startActivity(i);
                        break;
                    case 1:
                        // Delete clears the whole strip, add tile included, and resets the count
                        // to match, then asks the activity to delete the picture by its tag.
                        picturesLayout.removeAllViews();
                        takenPictureCount = 0;
                        ((MaintainOrCleanActivity) getActivity()).deletePicture(thumbnail);
                        break;
                }

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     *
     * @param imageView      Image view to show loaded image
     * @param photoUri Photo Uri
     */
    private void loadImage(ImageView imageView, String photoUri) {
        String photoUriString = photoUri.startsWith("/") ?
                ("file://" + photoUri) :
                photoUri;

        // Loads asynchronously: on failure the reason is only logged, and on success the bitmap is
        // set on the view that the loader passes back.
        ImageLoader.getInstance().displayImage(photoUriString, imageView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.i("LoadImage", failReason.toString());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
