/*
 * Starts ActivityMain under Robolectric on a fresh TestHost and checks where the first sync leads.
 * Each test picks a device id, then launches the app or opens the selection screen, and waits with
 * runUntil for the screen or dialog it expects. The results are read from AppPreferences, the
 * database, AppDataManager, the latest toast and the latest AlertDialog. The dialog waits skip
 * ProgressDialog, which is itself an AlertDialog, so they stop at the first real prompt. The
 * server test stops the server and restarts it in finally, so a failed assertion still leaves the
 * server up for the tests that follow.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.views.ActivityDialogSelectFacility;
import pk.gov.valletia.mea.pec_examination.views.ActivityMain;

/**
 * The first start downloads the structure and opens the selection screen, or says why not.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartSyncsAndOpensTheSelectionScreen() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.openSelection();

        // A finished sync sets app_data_initialized and stores max_pictures from the download. The
        // counts checked below are the structure this device id receives.
        assertTrue(AppPreferences.getBoolean("app_data_initialized", false));
        assertEquals(3, AppPreferences.getInt("max_pictures", 0));
        assertEquals("Lahore", DatabaseHelper.getInstance().getAllDestricts().get(0).getItem_name());
        assertEquals(2, DatabaseHelper.getInstance().getAllTehsils("35").size());
        assertEquals(3, AppDataManager.getInstance().getSections().size());
        assertEquals(1, AppDataManager.getInstance().getLevels().size());
        assertEquals("Synced Successfully", ShadowToast.getTextOfLatestToast());
        // The district spinner is read from the selection screen, which openSelection leaves on
        // top of the stack.
        Spinner district = host.top().findViewById(R.id.dialog_facility_district);
        assertEquals(2, district.getCount());
    }

    @Test
    public void laterStartOpensTheSelectionScreenAtOnce() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // Setting the flag before launch stands in for an earlier sync. ActivityMain should then
        // move to the selection screen within the short one-second limit.
        AppPreferences.putBoolean("app_data_initialized", true);
        host.launch(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
        host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility, 1000);
    }

    @Test
    public void unknownDeviceGetsTheErrorDialog() throws Exception {
        TestHost host = new TestHost("000000000000000");
        host.launch(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
        // Waits up to 20 seconds for the first alert that is not the progress dialog.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR", shadowOf(dialog).getTitle().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A failed first sync leaves the flag unset, and without the flag the negative button
        // reads Exit, not Continue.
        assertTrue(!AppPreferences.getBoolean("app_data_initialized", false));

        // Any other server error (here no card id) gets the same dialog with the server's message.
        shadowOf((TelephonyManager) host.top().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait compares object identity with the first dialog, because the retry builds a new
        // AlertDialog.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
        assertEquals("card_id is required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void serverNotAnsweringOffersRetryThenExitOrContinue() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // Stopping the server before launch makes the request fail at the network level rather
        // than with a server message.
        TestHost.stopServer();
        try {
            host.launch(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
            host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Without data from an earlier sync, the only way past this dialog is Exit.
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Internet Not Available"));
            assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

            // With data from an earlier sync, the user may go on without the server.
            AppPreferences.putBoolean("app_data_initialized", true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
            AlertDialog retried = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Continue", retried.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            retried.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility, 2000);
        } finally {
            // Restarting in finally keeps the server running for later tests even when an
            // assertion above fails.
            TestHost.startServer();
        }
    }
}
