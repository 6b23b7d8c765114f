/*
 * Drives the selection screen through TestHost, which resets the app's singletons and runs a first
 * start synced from the server before each test. pressOk clicks OK on the top activity, runs the
 * main looper and returns the latest toast, so each refusal is checked by its message text. survey
 * writes SubmittedSurvey rows straight through DatabaseHelper, so the centre list and shift check
 * see them without any server call.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;
import pk.gov.valletia.mea.pec_examination.models.SubmittedSurvey;
import pk.gov.valletia.mea.pec_examination.views.ActivityDialogSelectFacility;
import pk.gov.valletia.mea.pec_examination.views.SummaryGrid;

/**
 * The selection screen's rules: its checks, in screen order, and the centres it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @Test
    public void okNamesTheFirstMissingFieldInScreenOrder() throws Exception {
        // Each test builds its own TestHost, which clears the DatabaseHelper, AppDataManager and
        // NetworkManager singletons and sets the device id before the app starts.
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        ActivityDialogSelectFacility selection = host.openSelection();

        // With nothing chosen, OK names the district; each select below moves the refusal to the
        // next field down the screen.
        assertEquals("Plese Select District to Continue", pressOk(host));
        host.select(R.id.dialog_facility_district, "Lahore");
        assertEquals("Plese Select Tehsil to Continue", pressOk(host));
        host.select(R.id.dialog_facility_tehsil, "Raiwind");
        assertEquals("Plese Select Cluster to Continue", pressOk(host));
        host.select(R.id.sp_cluster, "GHS Raiwind Cluster");
        assertEquals("Plese Select Grade to Continue", pressOk(host));
        host.select(R.id.sp_grade, "8");
        assertEquals("Plese Select Examination Center to Continue", pressOk(host));
        host.select(R.id.sp_exam_center, "GHS Raiwind");
        // Each of the five spinners, once set, must show its first line whole, as measured by
        // readsWhole against the laid-out height and paddings.
        for (int id : new int[] {R.id.dialog_facility_district, R.id.dialog_facility_tehsil, R.id.sp_cluster,
                R.id.sp_grade, R.id.sp_exam_center}) {
            assertTrue(TestHost.readsWhole((TextView) ((Spinner) selection.findViewById(id)).getSelectedView()));
        }
        assertEquals("Plese Select Date and Time to Continue", pressOk(host));
        host.pickDateTime(2026, 11, 18, 14, 30);
        assertEquals("Plese Select Shift to Continue", pressOk(host));
        // A refused OK leaves the screen open, and only a complete selection finishes it.
        assertFalse(selection.isFinishing());
        ((RadioGroup) selection.findViewById(R.id.rg_shift)).check(R.id.rb_shift_second);
        // The toast is ignored here; the screen finishing is the sign of success.
        pressOk(host);
        assertTrue(selection.isFinishing());
    }

    @Test
    public void surveyedCentresAreRefusedOrLeaveTheList() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        ActivityDialogSelectFacility selection = host.openSelection();
        // GGPS Bilal Ganj was surveyed in both shifts, GHS Shadbagh in the first shift only.
        survey("35012", "first", "2026-12-17 09:00");
        // These rows are written after openSelection, and the spinners below are chosen only
        // afterwards.
        survey("35012", "second", "2026-12-17 14:00");
        survey("35011", "first", "2026-12-17 10:00");

        host.select(R.id.dialog_facility_district, "Lahore");
        host.select(R.id.dialog_facility_tehsil, "Lahore City");
        host.select(R.id.sp_cluster, "GHS Shadbagh Cluster");
        host.select(R.id.sp_grade, "5");
        Spinner centres = selection.findViewById(R.id.sp_exam_center);
        // Two items remain, with GHS Shadbagh at position 1; the centre surveyed in both shifts is
        // not offered.
        assertEquals(2, centres.getCount());
        assertEquals("GHS Shadbagh", ((SpinnerItem) centres.getItemAtPosition(1)).getItem_name());

        host.select(R.id.sp_exam_center, "GHS Shadbagh");
        host.pickDateTime(2026, 11, 18, 9, 0);
        ((RadioGroup) selection.findViewById(R.id.rg_shift)).check(R.id.rb_shift_first);
        // GHS Shadbagh already has a first-shift survey, so that shift is refused and the screen
        // stays open.
        assertEquals("Survey has been done for this shift.", pressOk(host));
        assertFalse(selection.isFinishing());
        ((RadioGroup) selection.findViewById(R.id.rg_shift)).check(R.id.rb_shift_second);
        // No second-shift survey exists for this centre, so the same selection now finishes the
        // screen.
        pressOk(host);
        assertTrue(selection.isFinishing());
    }

    @Test
    public void cancelAsksThenOpensTheSummaryGrid() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // Cancel asks for confirmation, and the positive button of the newest alert dialog
        // confirms it.
        host.openSelection().findViewById(R.id.dialog_button_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof SummaryGrid, 2000);
        // runUntil removes finishing activities from the stack, so a size of 1 means ActivityMain
        // and the selection screen have both finished and only SummaryGrid is left.
        assertTrue(host.stack.size() == 1);
    }

    @Test
    public void syncButtonSyncsAgain() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        ActivityDialogSelectFacility first = host.openSelection();
        // The toast record is cleared here, so the toast read below comes from this sync.
        ShadowToast.reset();
        first.findViewById(R.id.dialog_button_sync).performClick();
        // The sync ends by starting a new selection screen, and the identity check rules out the
        // first one; 20 seconds leave time for the server round trip.
        host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility && host.top() != first, 20000);
        assertEquals("Synced Successfully", ShadowToast.getTextOfLatestToast());
    }

    private static String pressOk(TestHost host) {
        ShadowToast.reset();
        host.top().findViewById(R.id.dialog_button_ok).performClick();
        // Running the main looper lets the click's posted work show its toast before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void survey(String centre, String shift, String date) {
        SubmittedSurvey survey = new SubmittedSurvey();
        survey.setGrade("5");
        survey.setDate(date);
        survey.setTehsil("Lahore City");
        // The centre code serves as both examination centre and ec_id, with grade, tehsil and
        // cluster matching the choices made in the test.
        survey.setExaminationCenter(centre);
        survey.setExaminationStatus("Good");
        survey.setEc_id(centre);
        survey.setCluster_id("3501");
        survey.setShift(shift);
        survey.setMalpractice("no");
        DatabaseHelper.getInstance().insertSubmitSurvey(survey);
    }
}
