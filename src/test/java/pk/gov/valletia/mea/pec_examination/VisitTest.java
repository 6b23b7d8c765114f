package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.views.SummaryGrid;

/**
 * A visit from the app's start: chosen, filled in, submitted and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    @Test
    public void choosingAVisitOpensTheForm() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.openSelection();
        host.chooseVisit("Lahore City", "GHS Shadbagh Cluster", "5", "GGPS Bilal Ganj", R.id.rb_shift_first);
        host.runUntil(() -> host.top() instanceof MaintainOrCleanActivity, 5000);

        AppDataManager adm = AppDataManager.getInstance();
        assertEquals("35012", adm.getExamCenter().getItem_id());
        assertEquals("first", adm.getShift());
        assertEquals("Lahore City", adm.getTehsilName());
    }

    @Test
    public void submittedVisitIsUploadedWithItsPicture() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        MaintainOrCleanActivity form = host.openForm();
        int visitsBefore = new File(TestHost.store, "visits").list().length;

        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), true);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), false);
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.fillPage(form.findViewById(R.id.mainFragmentContainer), false);
        View addPicture = ((ViewGroup) ((ViewGroup) form.findViewById(R.id.pictures_layout)).getChildAt(0)).getChildAt(0);
        host.takePicture(addPicture);
        form.findViewById(R.id.button_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> new File(TestHost.store, "visits").list().length > visitsBefore
                && new Select().from(Picture.class).queryList().isEmpty(), 20000);

        File visit = new File(TestHost.store, "visits/" + (visitsBefore + 1) + ".json");
        JSONObject sent = new JSONObject(new String(Files.readAllBytes(visit.toPath())));
        assertEquals("35012", sent.getString("exam_center_id"));
        assertEquals("2026-12-18 09:05", sent.getString("visit_timestamp"));
        assertEquals(8 + 2, sent.getJSONArray("plains").length());
        assertTrue(new Select().from(FormData.class).queryList().isEmpty());
        assertTrue(new File(TestHost.store, "pictures/" + (visitsBefore + 1) + "_1.jpg").exists());

        AlertDialog sentDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data has been sent successfully.", shadowOf(sentDialog).getMessage().toString());
        sentDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof SummaryGrid, 5000);
    }
}
