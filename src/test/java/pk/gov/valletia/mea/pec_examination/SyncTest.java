/*
 * Tests a sync started from the form's menu and the cleanliness structure request, each run
 * against the server that TestHost runs on a local port. Some tests swap that server for
 * answerAll, which gives one canned JSON answer to every request, or stop it so that nothing
 * answers. A finally block always stops the canned server and calls startServer, so later tests
 * find the usual server on the same port. listen collects every "action_sync_completed" local
 * broadcast into a list, and runUntil polls that list.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;
import pk.gov.valletia.mea.pec_examination.views.ActivityDialogSelectFacility;
import pk.gov.valletia.mea.pec_examination.views.ActivityMain;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;

/**
 * A sync from the form's menu, and the cleanliness structure request.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void syncFromTheFormReturnsToTheSelectionScreen() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // openForm runs a first start and chooses GGPS Bilal Ganj for the first shift, then waits
        // for the form.
        MaintainOrCleanActivity form = host.openForm();
        // The sync menu item is looked up through the window's decor view rather than the
        // activity's content view.
        form.getWindow().getDecorView().findViewById(R.id.item_sync).performClick();
        host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility, 20000);

        assertTrue(form.isFinishing());
        // The entry just below the new selection screen is the ActivityMain that started it, and
        // its intent must carry the flag for showing the facility dialog.
        ActivityMain main = (ActivityMain) host.stack.get(host.stack.size() - 2);
        assertTrue(main.getIntent().hasExtra(ActivityMain.KEY_EXTRA_SHOW_FACILITY_DIALOG));
        // A finished sync leaves the stored shift as an empty string.
        assertEquals("", AppDataManager.getInstance().getShift());
    }

    @Test
    public void syncErrorFromTheFormClosesItsProgress() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // The server no longer knows the device, so it answers the sync with an error.
        shadowOf((TelephonyManager) form.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        // Clearing the dialog record means the wait below sees only dialogs from this sync.
        ShadowAlertDialog.reset();
        form.getWindow().getDecorView().findViewById(R.id.item_sync).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips it and stops only at the
        // error dialog.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
        assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Every progress dialog shown so far must be dismissed by the time the error dialog
        // appears.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!(dialog instanceof ProgressDialog) || !dialog.isShowing());
        }
    }

    @Test
    public void syncAnswerLackingAFieldIsAnError() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // The structure this device really gets has its "clusters" field removed, so only that one
        // field is missing from the canned answer.
        JSONObject structure = new JSONObject(TestHost.call("get_structure?card_id=" + TestHost.DEVICE_ID, null));
        structure.remove("clusters");
        // answerAll stops the usual server and answers every request on the same port with this
        // JSON.
        HttpServer server = TestHost.answerAll(structure.toString());
        try {
            form.getWindow().getDecorView().findViewById(R.id.item_sync).performClick();
            // The wait ends on either outcome, so a sync that wrongly closes the form fails at the
            // assertion below rather than by timing out.
            host.runUntil(() -> form.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 20000);
        } finally {
            server.stop(0);
            TestHost.startServer();
        }
        assertTrue(!form.isFinishing());
        assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The lookup defaults to true, so this passes only if the flag is stored as false.
        assertTrue(!AppPreferences.getBoolean("app_data_initialized", true));
    }

    @Test
    public void syncAnsweredAsUpdatedReturnsToTheSelectionScreen() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // Every request, the sync included, gets error code 4 with an update message.
        HttpServer server = TestHost.answerAll("{\"error_code\": \"4\", \"message\": \"Structure updated\"}");
        try {
            form.getWindow().getDecorView().findViewById(R.id.item_sync).performClick();
            host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility, 20000);
        } finally {
            server.stop(0);
            TestHost.startServer();
        }
        assertEquals("Application Successfully Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleanlinessStructureClearsTheStoredSections() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.openSelection();
        // The receiver is registered only after openSelection, so broadcasts from the first start
        // are not collected.
        List<Intent> completed = listen();
        NetworkManager.getInstance().request(NetworkManager.RequestType.REQUEST_CLEANLINESS_MAINTENANCE_DATA);
        host.runUntil(() -> !completed.isEmpty(), 20000);

        // Once the request completes, the Section table holds no rows.
        assertTrue(new Select().from(Section.class).queryList().isEmpty());
        assertTrue(!completed.get(0).hasExtra("extra_error"));
    }

    @Test
    public void cleanlinessRequestErrors() throws Exception {
        // An unknown device id, with no activity opened, so the request is made directly on a
        // fresh NetworkManager.
        TestHost host = new TestHost("000000000000000");
        NetworkManager.getInstance().request(NetworkManager.RequestType.REQUEST_CLEANLINESS_MAINTENANCE_DATA);
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Registering the receiver only now keeps any broadcast from the first request out of the
        // list.
        List<Intent> completed = listen();
        // With the server stopped nothing answers on the port, and the completion broadcast must
        // carry "extra_error".
        TestHost.stopServer();
        try {
            NetworkManager.getInstance().request(NetworkManager.RequestType.REQUEST_CLEANLINESS_MAINTENANCE_DATA);
            host.runUntil(() -> !completed.isEmpty(), 20000);
            assertTrue(completed.get(0).hasExtra("extra_error"));
        } finally {
            TestHost.startServer();
        }
    }

    private static List<Intent> listen() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts arrive on the main thread that runUntil drives, so the list fills
                // between its polls.
                received.add(intent);
            }
        }, new IntentFilter("action_sync_completed"));
        return received;
    }
}
