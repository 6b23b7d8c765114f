/*
 * Checks what Back does on the summary grid, the main screen and the form, and how SummaryGrid
 * lists stored surveys. Surveys are written straight to the database, either through
 * DatabaseHelper.insertSubmitSurvey or as raw SQL into a version-1 submit_survey table, before the
 * grid is launched so that it reads them while building. Back is driven through onBackPressed and
 * the buttons of the AlertDialog it raises. The looper is idled, or runUntil waits, before
 * isFinishing or the new top activity is checked.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.models.SubmittedSurvey;
import pk.gov.valletia.mea.pec_examination.views.ActivityDialogSelectFacility;
import pk.gov.valletia.mea.pec_examination.views.ActivityMain;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.views.SummaryGrid;

/**
 * The summary grid, and leaving the main screen and the form.
 */
@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

    @Test
    public void summaryGridListsSurveysNewestFirstAndStartsANewVisit() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.openSelection();
        // This grid is launched while no survey is stored, and in that state tw_summary_grid is
        // shown.
        SummaryGrid empty = host.launch(SummaryGrid.class, new Intent());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tw_summary_grid).getVisibility());

        // The older survey is inserted first, so finding the later one in row 1 shows the grid
        // orders by date with the newest first, not by insertion order.
        survey("2026-12-17 09:00", "Good");
        survey("2026-12-18 09:05", "Poor");
        // A second SummaryGrid is launched because the first one read the table when it was built.
        SummaryGrid grid = host.launch(SummaryGrid.class, new Intent());
        TableLayout table = (TableLayout) ((LinearLayout) grid.findViewById(R.id.summary_layout)).getChildAt(0);
        assertEquals(1 + 2, table.getChildCount());
        assertEquals("Examination Status", cell(table, 0, 4));
        assertEquals("2026-12-18 09:05", cell(table, 1, 1));
        assertEquals("Poor", cell(table, 1, 4));
        // Each of the six columns in the newest row must pass TestHost.readsWhole.
        for (int column = 0; column < 6; column++) {
            assertTrue(TestHost.readsWhole((TextView) ((TableRow) table.getChildAt(1)).getChildAt(column)));
        }

        // The button is looked up through the window's decor view, so the whole window is
        // searched, not only the activity's content view. Pressing it opens a new selection screen
        // and finishes the grid.
        grid.getWindow().getDecorView().findViewById(R.id.item_register).performClick();
        host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility, 5000);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void summaryGridReadsASurveyStoredBeforeTheDatabaseUpgrade() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // Builds pec_db by hand at version 1, with six columns and date as the primary key, before
        // any app code opens it. The grid then opens the database at the app's own version, and
        // the row's status and malpractice values must survive that step.
        SQLiteDatabase first = RuntimeEnvironment.getApplication().openOrCreateDatabase("pec_db", Context.MODE_PRIVATE, null);
        first.execSQL("CREATE TABLE submit_survey (grade TEXT, date TEXT PRIMARY KEY, tehsil_name TEXT,"
                + " exam_center_name TEXT, examination_status TEXT, malpractice TEXT)");
        first.execSQL("INSERT INTO submit_survey VALUES ('5', '2026-12-17 09:00', 'Lahore City', 'GGPS Bilal Ganj', 'Good', 'yes')");
        first.setVersion(1);
        first.close();

        SummaryGrid grid = host.launch(SummaryGrid.class, new Intent());
        TableLayout table = (TableLayout) ((LinearLayout) grid.findViewById(R.id.summary_layout)).getChildAt(0);
        assertEquals("Good", cell(table, 1, 4));
        assertEquals("yes", cell(table, 1, 5));
    }

    @Test
    public void backOnTheSummaryGridAsksBeforeLeaving() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        SummaryGrid grid = host.launch(SummaryGrid.class, new Intent());
        // The first Back is answered with the negative button, which keeps the grid open. The
        // second is answered with the positive button, which finishes it.
        grid.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!grid.isFinishing());
        grid.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void backOnTheMainScreenWarnsThenLeavesOrChoosesAgain() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        Activity firstSelection = host.openSelection();
        // Index 0 of host.stack is the ActivityMain that openSelection leaves beneath the
        // selection screen.
        ActivityMain main = (ActivityMain) host.stack.get(0);

        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All Entered Data will be Lost", shadowOf(dialog).getTitle().toString());
        // The negative button of the data-loss warning does not leave; it opens a new selection
        // screen. The wait therefore requires a top activity other than the first selection.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility && host.top() != firstSelection, 2000);

        main.onBackPressed();
        // The positive button of the same warning finishes ActivityMain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheFormConfirmsThenOpensTheSummaryGrid() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // Back on the form asks with lbl_exit_message. The positive button then opens SummaryGrid
        // and finishes the form.
        form.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.lbl_exit_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof SummaryGrid, 2000);
        assertTrue(form.isFinishing());
    }

    /**
     * Rows and columns count from 0, and row 0 of a summary table is its heading.
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * Only the date and status vary between calls, because the ordering and status checks rest on
     * them. The other fields are fixed so that every survey inserts complete.
     */
    private static void survey(String date, String status) {
        SubmittedSurvey survey = new SubmittedSurvey();
        survey.setGrade("5");
        survey.setDate(date);
        survey.setTehsil("Lahore City");
        survey.setExaminationCenter("GGPS Bilal Ganj");
        survey.setExaminationStatus(status);
        survey.setEc_id("35012");
        survey.setCluster_id("3501");
        survey.setShift("first");
        survey.setMalpractice("no");
        DatabaseHelper.getInstance().insertSubmitSurvey(survey);
    }
}
