/*
 * Drives whole visits through TestHost: choosing a visit, filling the form's pages, taking a
 * picture and submitting. Each test then inspects what reached TestHost.store (visits/N.json and
 * pictures/N_k.jpg) and what is left in the FormData and Picture tables. Uploads start from the
 * UI, from a connectivity broadcast, or from direct NetworkManager calls, and their answers arrive
 * through the main looper, so the tests poll with runUntil. Visit files are counted first, so each
 * test finds its own numbered file whatever earlier tests left. The helpers build rows, open a
 * visit on the server, and read waiting Volley callbacks by reflection, so a test can choose the
 * order in which answers are handled.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.Levels;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.views.SummaryGrid;

/**
 * A visit from the app's start: chosen, submitted and uploaded, or kept and sent when the network
 * returns; the form's menu: unsent data and visit information.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    @Test
    public void choosingAVisitOpensTheForm() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.openSelection();
        host.chooseVisit("Lahore City", "GHS Shadbagh Cluster", "5", "GGPS Bilal Ganj", R.id.rb_shift_first);
        // The form opens asynchronously after the choice, so the test waits for it to become the
        // top activity.
        host.runUntil(() -> host.top() instanceof MaintainOrCleanActivity, 5000);

        // The choice is kept in the AppDataManager singleton, which the form reads from later.
        AppDataManager adm = AppDataManager.getInstance();
        assertEquals("35012", adm.getExamCenter().getItem_id());
        assertEquals("first", adm.getShift());
        assertEquals("Lahore City", adm.getTehsilName());
    }

    @Test
    public void submittedVisitIsUploadedWithItsPicture() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // Visit files are numbered in arrival order, so this test's upload is file visitsBefore +
        // 1.
        int visitsBefore = new File(TestHost.store, "visits").list().length;
        fillAndSubmit(host, form);
        // An empty Picture table means the picture went up and its row was deleted, so the wait
        // covers both the form and its picture.
        host.runUntil(() -> new File(TestHost.store, "visits").list().length > visitsBefore
                && new Select().from(Picture.class).queryList().isEmpty(), 20000);

        File visit = new File(TestHost.store, "visits/" + (visitsBefore + 1) + ".json");
        JSONObject sent = new JSONObject(new String(Files.readAllBytes(visit.toPath())));
        assertEquals("35012", sent.getString("exam_center_id"));
        assertEquals("2026-12-18 09:05", sent.getString("visit_timestamp"));
        assertEquals(8 + 2, sent.getJSONArray("plains").length());
        assertTrue(new Select().from(FormData.class).queryList().isEmpty());
        // Pictures are stored under the visit's number plus their index within the visit.
        assertTrue(new File(TestHost.store, "pictures/" + (visitsBefore + 1) + "_1.jpg").exists());

        AlertDialog sentDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data has been sent successfully.", shadowOf(sentDialog).getMessage().toString());
        // Confirming the success dialog leads to the summary screen.
        sentDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof SummaryGrid, 5000);
    }

    @Test
    public void twoLevelsAreBuiltAndSentWithTheirAnswers() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.openSelection();
        // A second Levels row is saved before the visit is chosen, so the form builds one table
        // per level.
        Levels second = new Levels();
        second.setLevelName("Were the candidates seated by roll number?");
        second.setLevelHash("5f1c0d1d9e2a4b7c8e3f6a2b9c0d4e1f");
        second.save();
        host.chooseVisit("Lahore City", "GHS Shadbagh Cluster", "5", "GGPS Bilal Ganj", R.id.rb_shift_first);
        host.runUntil(() -> host.top() instanceof MaintainOrCleanActivity, 5000);
        MaintainOrCleanActivity form = (MaintainOrCleanActivity) host.top();
        LinearLayout main = form.findViewById(R.id.linearlayout_main);
        assertEquals(2, main.getChildCount());
        // Child 4 of a level's table is that level's comments box.
        EditText firstComments = (EditText) ((TableLayout) main.getChildAt(0)).getChildAt(4);

        // Each level has its own comments box; the first one left empty holds the page.
        TestHost.fillPage(main, true);
        // fillPage filled every comments box, so only the first level's is emptied here.
        firstComments.setText("");
        form.findViewById(R.id.button_next).performClick();
        assertEquals(form.getString(R.string.title_form_data_incomplete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The negative button dismisses the dialog and keeps the user on the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        firstComments.setText("First level note");
        int visitsBefore = new File(TestHost.store, "visits").list().length;
        form.findViewById(R.id.button_next).performClick();
        // idle() runs the page change that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), false);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), false);
        // The first slot inside pictures_layout is where takePicture attaches its image.
        host.takePicture(((ViewGroup) ((ViewGroup) form.findViewById(R.id.pictures_layout)).getChildAt(0)).getChildAt(0));
        submit(form);
        host.runUntil(() -> new File(TestHost.store, "visits").list().length > visitsBefore
                && new Select().from(FormData.class).queryList().isEmpty(), 20000);

        File visit = new File(TestHost.store, "visits/" + (visitsBefore + 1) + ".json");
        JSONArray levels = new JSONObject(new String(Files.readAllBytes(visit.toPath()))).getJSONArray("levels");
        assertEquals(2, levels.length());
        // Each level object keys its answer by that level's hash.
        assertEquals("1", levels.getJSONObject(0).getString("368f57fd43e3b3da6fda8b0115cf594b"));
        assertEquals("1", levels.getJSONObject(1).getString("5f1c0d1d9e2a4b7c8e3f6a2b9c0d4e1f"));
        // Each level's comments are sent in section 1; the second level's comments are the text
        // fillPage typed.
        assertEquals("First level note", levels.getJSONObject(0).getJSONArray("sections").getJSONObject(1).getString("comments"));
        assertEquals("All well", levels.getJSONObject(1).getJSONArray("sections").getJSONObject(1).getString("comments"));
    }

    @Test
    public void submitOpensTheFirstInvalidPage() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        // Each Next on an unfilled page raises a dialog, and its positive button moves on anyway,
        // so two passes reach the picture page.
        for (int page = 0; page < 2; page++) {
            form.findViewById(R.id.button_next).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        submit(form);
        // Submit returns to the first page left unanswered and shows its prompt in place of the
        // section name.
        assertEquals(form.getString(R.string.please_mark_options), ((TextView) form.findViewById(R.id.sectionName)).getText().toString());

        // Pages one and two filled: the picture page says what it lacks, the status, then a picture.
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit(form);
        assertEquals(form.getString(R.string.error_form_incomplete_options), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((TableRow) ((TableLayout) form.findViewById(R.id.table_exam_status)).getChildAt(1)).getChildAt(3).performClick();
        submit(form);
        assertEquals(form.getString(R.string.attach_pictures), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Every submit was refused, so no form was saved.
        assertTrue(new Select().from(FormData.class).queryList().isEmpty());
    }

    @Test
    public void offlineVisitStaysAndGoesUpWhenTheNetworkReturns() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        int visitsBefore = new File(TestHost.store, "visits").list().length;
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network, the submitted visit must be kept on the device.
        network.setActiveNetworkInfo(null);
        fillAndSubmit(host, form);
        // The info dialog is the sign that the visit was stored instead of sent.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && form.getString(R.string.title_info).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof SummaryGrid, 5000);
        assertEquals(1, new Select().from(FormData.class).queryList().size());
        assertEquals(1, new Select().from(Picture.class).queryList().size());
        // No visit file was written while offline.
        assertEquals(visitsBefore, new File(TestHost.store, "visits").list().length);

        // The system tells the manifest's receiver that the network is back.
        network.setActiveNetworkInfo(connected);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NETWORK_INFO carries the restored connection to the receiver.
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected);
        form.getApplicationContext().sendBroadcast(change);
        host.runUntil(() -> new Select().from(FormData.class).queryList().isEmpty()
                && new Select().from(Picture.class).queryList().isEmpty(), 20000);
        // The stored visit is sent once the network returns, and its picture follows under the
        // same number.
        assertEquals(visitsBefore + 1, new File(TestHost.store, "visits").list().length);
        assertTrue(new File(TestHost.store, "pictures/" + (visitsBefore + 1) + "_1.jpg").exists());
    }

    @Test
    public void formSavedWhileAnUploadIsPendingGoesUpItself() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        int visitsBefore = new File(TestHost.store, "visits").list().length;
        form("35012", "2026-12-18 09:05").save();
        // The second form is saved while the first upload is still in flight.
        NetworkManager.getInstance().uploadVisitData();
        form("35013", "2026-12-18 10:05").save();
        host.runUntil(() -> new Select().from(FormData.class).queryList().isEmpty(), 20000);

        // Both forms went up, in the order they were saved.
        assertEquals(visitsBefore + 2, new File(TestHost.store, "visits").list().length);
        assertEquals("35012", sentVisit(visitsBefore + 1).getString("exam_center_id"));
        assertEquals("35013", sentVisit(visitsBefore + 2).getString("exam_center_id"));
    }

    @Test
    public void pictureAcceptedWhileAnotherGoesUpIsTheOneDeleted() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // A picture of a visit the server has accepted, and the next form with its own picture.
        Picture accepted = picture(visitOnServer(), "2026-12-18 09:05");
        form("35013", "2026-12-18 10:05").save();
        // No visit id yet, so this picture depends on its form's answer.
        Picture next = picture(null, "2026-12-18 10:05");
        // The form goes up, then the first picture; both answers wait in that order.
        NetworkManager.getInstance().uploadVisitData();
        // Waits until the form's answer is queued on the main thread, then starts the picture
        // upload beside it.
        answers(1);
        NetworkManager.getInstance().uploadPictures();
        List<Runnable> both = answers(2);
        // The form's answer starts the upload of its picture, then the first picture's answer comes.
        while (!Collections.disjoint(answers(0), both)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // Only the picture whose upload was answered is deleted, even though another picture's
        // upload started in between.
        assertTrue(stored(accepted) == null);
        assertTrue(stored(next) != null);
        host.runUntil(() -> new Select().from(Picture.class).queryList().isEmpty(), 20000);
    }

    @Test
    public void timedOutPictureWaitsAndTheNextGoesUp() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        String visit = visitOnServer();
        Picture waiting = picture(visit, "2026-12-18 09:05");
        Picture slow = picture(visit, "2026-12-18 09:05");
        RequestQueue queue = NetworkManager.getInstance().getRequestQueue();
        // Holds a socket that never answers; closing it and calling startServer in the finally
        // block restores the normal server.
        ServerSocket silent = TestHost.answerNone();
        try {
            // A slow connection: no answer within the upload's time, shortened to a second here.
            queue.stop();
            NetworkManager.getInstance().uploadPictures();
            // The filter returns false, so nothing is cancelled; cancelAll only visits each queued
            // request to set a 1000 ms timeout with zero retries and a backoff multiplier of 1.
            queue.cancelAll(request -> {
                request.setRetryPolicy(new DefaultRetryPolicy(1000, 0, 1f));
                return false;
            });
            queue.start();
            // Waits for the timeout's answer before the real server comes back.
            answers(1);
        } finally {
            silent.close();
            TestHost.startServer();
        }
        // The picture called waiting is deleted once the server is answering again.
        host.runUntil(() -> stored(waiting) == null, 20000);

        // The phone's network is slow (EDGE), so the timed-out picture waits for a fast one.
        assertTrue(stored(slow).getIsFailedOnSlowerNetwork());
    }

    @Test
    public void unsentDataIsListedAndRebuiltWhenSent() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        form.getWindow().getDecorView().findViewById(R.id.item_unsent).performClick();
        // With no FormData rows, the menu item shows only a toast.
        assertEquals("No unsent data found.", ShadowToast.getTextOfLatestToast());

        FormData stored = new FormData();
        stored.setFormData(new JSONObject().put("imei_number", TestHost.DEVICE_ID).toString());
        stored.setTimestamp(AppDataManager.getInstance().getVisitDate());
        stored.setDistrict_name("Lahore");
        stored.setTehsil_name("Raiwind");
        stored.setCluster_name("GHS Raiwind Cluster");
        stored.setExam_center_name("GHS Raiwind");
        stored.save();
        form.getWindow().getDecorView().findViewById(R.id.item_unsent).performClick();
        TableLayout table = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tablelayout_other_info);
        // One stored form fills the table to six rows, with the visit date in row 3 and the centre
        // name in row 5.
        assertEquals(1 + 5, table.getChildCount());
        assertEquals("Visit Date", cell(table, 3, 0));
        assertEquals("2026-12-18 09:05", cell(table, 3, 1));
        assertEquals("GHS Raiwind", cell(table, 5, 1));

        NetworkManager.getInstance().uploadVisitData();
        // The open dialog's table is rebuilt after the upload, leaving a single row.
        host.runUntil(() -> table.getChildCount() == 1, 20000);
        assertEquals("All data has been sent.", cell(table, 0, 0));
    }

    @Test
    public void informationShowsTheVisitAndItsCentreStaff() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        form.getWindow().getDecorView().findViewById(R.id.item_info).performClick();
        TableLayout table = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tablelayout_other_info);
        StringBuilder shown = new StringBuilder();
        // Joins each row as label=value, so the contains check below also fixes the order of the
        // rows.
        for (int i = 0; i < table.getChildCount(); i++) {
            shown.append(cell(table, i, 0)).append('=').append(cell(table, i, 1)).append(';');
        }
        assertTrue(shown.toString(), shown.toString().contains("Exam Center=GGPS Bilal Ganj;Visit Date=2026-12-18 09:05;Shift=first;"
                + "RI=Muhammad Aslam;Superintendent=Shazia Parveen;Deputy Superintendent=Rubina Kausar;Invigilators=6;Assistants=1;"));
    }

    private static FormData form(String examCenterId, String timestamp) throws Exception {
        FormData form = new FormData();
        // A minimal form that carries only the device id and the centre id, which are enough for
        // the upload and for telling the two sent visits apart.
        form.setFormData(new JSONObject().put("imei_number", TestHost.DEVICE_ID).put("exam_center_id", examCenterId).toString());
        form.setTimestamp(timestamp);
        return form;
    }

    private static Picture picture(String visitId, String timestamp) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Picture picture = new Picture();
        picture.setOriginalFilePath(file.getPath());
        picture.setThumbnail(file.getPath());
        picture.setTimestamp(timestamp);
        picture.setVisit_id(visitId);
        picture.save();
        // The object just saved is not returned; the last listed row is read back so the result
        // carries its stored id.
        List<Picture> saved = new Select().from(Picture.class).queryList();
        return saved.get(saved.size() - 1);
    }

    private static Picture stored(Picture picture) {
        for (Picture row : new Select().from(Picture.class).queryList()) {
            // Rows are matched by picture id, so a null result means the row has been deleted.
            if (row.getPicture_id() == picture.getPicture_id()) {
                return row;
            }
        }
        return null;
    }

    private static String visitOnServer() throws Exception {
        // Creates a visit through the host's save call and returns the visit_id found in its data
        // object.
        return new JSONObject(TestHost.call("save", new JSONObject().put("imei_number", TestHost.DEVICE_ID).toString()))
                .getJSONObject("data").getString("visit_id");
    }

    private static JSONObject sentVisit(int number) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(TestHost.store, "visits/" + number + ".json").toPath())));
    }

    /**
     * Waits until the main thread has that many server answers waiting to be handled, and returns
     * them (other messages, such as an earlier test's timers, are not counted).
     */
    private static List<Runnable> answers(int count) throws Exception {
        // MessageQueue keeps its pending messages as a linked list that starts at mMessages and
        // continues through each Message's next field.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            List<Runnable> waiting = new ArrayList<>();
            // The queue object is the lock MessageQueue itself takes while enqueuing, so the list
            // does not change while it is walked.
            synchronized (Looper.getMainLooper().getQueue()) {
                for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                    // Volley posts its answers as Runnables of its own classes, so the package
                    // prefix picks them out from other messages.
                    if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("com.android.volley.")) {
                        waiting.add(m.getCallback());
                    }
                }
            }
            // At least count are accepted, because other answers may already be waiting.
            if (waiting.size() >= count) {
                return waiting;
            }
            // Gives up after 20000 ms of real time, polling every 20 ms.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer came");
            }
            Thread.sleep(20);
        }
    }

    private static String cell(TableLayout table, int row, int column) {
        // Assumes each row is a TableRow of TextViews, which holds for both dialogs read here.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * All three pages answered, one picture taken, submitted and confirmed.
     */
    private static void fillAndSubmit(TestHost host, MaintainOrCleanActivity form) throws Exception {
        // Only the first page is filled with true; the other two pages use false.
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), false);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), false);
        host.takePicture(((ViewGroup) ((ViewGroup) form.findViewById(R.id.pictures_layout)).getChildAt(0)).getChildAt(0));
        submit(form);
    }

    private static void submit(MaintainOrCleanActivity form) {
        form.findViewById(R.id.button_submit).performClick();
        // Confirms the submit dialog, then idles so the posted result has run before the caller
        // checks it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
