package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.views.ActivityDialogSelectFacility;
import pk.gov.valletia.mea.pec_examination.views.ActivityMain;

/**
 * J1: the first start downloads the structure and opens the selection screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartSyncsAndOpensTheSelectionScreen() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        host.launch(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
        host.runUntil(() -> host.top() instanceof ActivityDialogSelectFacility, 20000);

        assertTrue(AppPreferences.getBoolean("app_data_initialized", false));
        assertEquals(3, AppPreferences.getInt("max_pictures", 0));
        assertEquals("Lahore", DatabaseHelper.getInstance().getAllDestricts().get(0).getItem_name());
        assertEquals(2, DatabaseHelper.getInstance().getAllTehsils("35").size());
        assertEquals(3, AppDataManager.getInstance().getSections().size());
        assertEquals("Synced Successfully", ShadowToast.getTextOfLatestToast());
        Spinner district = host.top().findViewById(R.id.dialog_facility_district);
        assertEquals(2, district.getCount());
    }
}
