/*
 * Walks the three pages of MaintainOrCleanActivity by reaching into its view tree by position.
 * linearlayout_main holds the page's TableLayouts, and their TableRows hold ToggleButton and
 * EditText cells. Each test opens the form through TestHost and fills a page with
 * TestHost.fillPage. It then presses Next and idles the main looper before reading the page title
 * in sectionName, which is please_enter_feedback for page two and please_attach_pictures for page
 * three. Every child index below follows the structure the chosen device id downloads, so a change
 * in that data or in the table layout shifts them.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.views.fragments.MaintainOrCleanAreaFragment;

/**
 * The form's three pages and their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @Test
    public void pageOneAnswersLevelsAndSections() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // Child 0 of linearlayout_main is the level table. Its row 0 is the heading, and row 1 is
        // the level's answer row with toggles in columns 1 and 2.
        TableLayout level = (TableLayout) ((LinearLayout) form.findViewById(R.id.linearlayout_main)).getChildAt(0);

        TableRow levelRow = (TableRow) level.getChildAt(1);
        // Column 1 leaves the static Malpractice flag false. Column 2 sets the flag and unchecks
        // column 1, so the two toggles act as a pair.
        levelRow.getChildAt(1).performClick();
        assertFalse(MaintainOrCleanAreaFragment.Malpractice);
        levelRow.getChildAt(2).performClick();
        assertTrue(MaintainOrCleanAreaFragment.Malpractice);
        assertFalse(((ToggleButton) levelRow.getChildAt(1)).isChecked());

        // The second section has a first-shift, two second-shift and one shared sub-section.
        TableLayout section = (TableLayout) level.getChildAt(3);
        assertEquals(2 + 2, section.getChildCount());
        ((TableRow) section.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, section.getChildAt(2).getVisibility());
        // The EditText at child 4 follows the last section table, and it is the level's comments
        // box.
        assertTrue(level.getChildAt(4) instanceof EditText);

        // Next on an incomplete page asks; its Yes goes on anyway.
        form.findViewById(R.id.button_next).performClick();
        AlertDialog incomplete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.title_form_data_incomplete), shadowOf(incomplete).getTitle().toString());
        incomplete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The move to the next page only shows after the main looper idles, so the title is read
        // after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.please_enter_feedback), ((TextView) form.findViewById(R.id.sectionName)).getText().toString());
    }

    @Test
    public void twoSectionsEndTheLevelWithTheCommentsBox() throws Exception {
        // Kasur's structure has two sections, so the comments box is the level's last child.
        TestHost host = new TestHost("359881030314356");
        host.openSelection();
        host.select(R.id.dialog_facility_district, "Kasur");
        host.select(R.id.dialog_facility_tehsil, "Kasur");
        host.select(R.id.sp_cluster, "GHS Kasur City Cluster");
        host.select(R.id.sp_grade, "5");
        host.select(R.id.sp_exam_center, "GPS Kot Halim Khan");
        // pickDateTime takes year, month, day, hour and minute. Together with the spinners and the
        // shift radio, it fills the selection screen before OK.
        host.pickDateTime(2026, 11, 18, 9, 5);
        ((RadioGroup) host.top().findViewById(R.id.rg_shift)).check(R.id.rb_shift_first);
        host.top().findViewById(R.id.dialog_button_ok).performClick();
        // Allows up to five seconds for OK to bring the form to the top.
        host.runUntil(() -> host.top() instanceof MaintainOrCleanActivity, 5000);
        MaintainOrCleanActivity form = (MaintainOrCleanActivity) host.top();
        TableLayout level = (TableLayout) ((LinearLayout) form.findViewById(R.id.linearlayout_main)).getChildAt(0);
        // With only two sections, the comments EditText is the last child of the level table.
        assertTrue(level.getChildAt(level.getChildCount() - 1) instanceof EditText);

        // fillPage with true fills the page far enough that Next moves on without the incomplete
        // dialog, as the title check after it shows.
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.please_enter_feedback), ((TextView) form.findViewById(R.id.sectionName)).getText().toString());
    }

    @Test
    public void pageTwoHasSixValueFieldsThenYesNo() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout main = form.findViewById(R.id.linearlayout_main);
        TableLayout values = (TableLayout) main.getChildAt(0);
        TableLayout yesNo = (TableLayout) main.getChildAt(1);
        // The value table has a heading row plus six value rows, and the yes/no table has a
        // heading plus two rows.
        assertEquals(1 + 6, values.getChildCount());
        assertEquals(1 + 2, yesNo.getChildCount());

        // Row 1, column 1 is the first value field on page two.
        EditText value = (EditText) ((TableRow) values.getChildAt(1)).getChildAt(1);
        value.setText("1234567");
        // The field keeps five characters at most, so a seven-digit entry is cut to its first
        // five.
        assertEquals("12345", value.getText().toString());

        form.findViewById(R.id.button_next).performClick();
        // On the unfilled page Next shows a dialog. The negative button dismisses it, and the same
        // views are then filled, which relies on the page staying open.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.fillPage(main, true);
        // reset clears the recorded dialogs, so the null check below proves the second Next showed
        // none.
        ShadowAlertDialog.reset();
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(form.getString(R.string.please_attach_pictures), ((TextView) form.findViewById(R.id.sectionName)).getText().toString());
    }

    @Test
    public void pageThreeTakesPreviewsDeletesAndLimitsPictures() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The level was answered Yes, so the exam status starts at Poor.
        TableRow status = (TableRow) ((TableLayout) form.findViewById(R.id.table_exam_status)).getChildAt(1);
        assertTrue(((ToggleButton) status.getChildAt(1)).isChecked());

        ViewGroup pictures = form.findViewById(R.id.pictures_layout);
        // Child 0 of pictures_layout holds the add button, and each picture adds one child after
        // it.
        View addPicture = ((ViewGroup) pictures.getChildAt(0)).getChildAt(0);
        host.takePicture(addPicture);
        assertEquals(2, pictures.getChildCount());
        Picture picture = form.getPictures().get(0);
        // The stored original is decoded again so that the stamp drawn into the file itself can be
        // checked.
        Bitmap stamped = BitmapFactory.decodeFile(picture.getOriginalFilePath());
        // OR-ing both sides with 0xff000000 forces full alpha, so only the colour channels are
        // compared. The pixel lies near the lower right corner, where the stamp is drawn.
        assertNotEquals(Color.rgb(40, 120, 200) | 0xff000000, stamped.getPixel(630, 470) | 0xff000000);
        View thumbnail = ((ViewGroup) pictures.getChildAt(1)).getChildAt(0);
        // The thumbnail view's tag holds the thumbnail path, which ties the view to its Picture.
        // The saved thumbnail is 200 px wide.
        assertEquals(picture.getThumbnail(), thumbnail.getTag());
        assertEquals(200, BitmapFactory.decodeFile(picture.getThumbnail()).getWidth());

        thumbnail.performClick();
        // Clicking a thumbnail opens a list in which item 0 previews the picture and item 1
        // deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.runUntil(() -> !host.external.isEmpty(), 2000);
        Intent preview = host.external.remove(0);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("file://" + picture.getThumbnail(), preview.getDataString());

        thumbnail.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting removes the picture from the form's list and its view from the layout, leaving
        // only the add button.
        assertTrue(form.getPictures().isEmpty());
        assertEquals(1, pictures.getChildCount());

        // At max_pictures (3) the add button turns off.
        for (int i = 0; i < 3; i++) {
            host.takePicture(((ViewGroup) pictures.getChildAt(0)).getChildAt(0));
        }
        assertEquals(4, pictures.getChildCount());
        assertFalse(((ViewGroup) pictures.getChildAt(0)).getChildAt(0).hasOnClickListeners());
    }
}
