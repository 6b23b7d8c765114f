/*
 * Saves a draft of the current form in the background. It empties the temporary form and picture
 * tables, writes one TempFormData row combining the form text and comments with facility and
 * incharge details from AppDataManager, then writes one TempPicture row per picture in the map. A
 * non-cancelable progress dialog is shown by the constructor and dismissed with a toast when the
 * work finishes, so the task must be created on the main thread.
 */
package pk.gov.valletia.mea.pec_examination.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.Facility;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.models.TempFormData;
import pk.gov.valletia.mea.pec_examination.models.TempPicture;

public class SaveDataTask extends AsyncTask {
    private Activity context;
    private ProgressDialog uProgressDialog;
    private String dataString, commentString;
    /**
     * Filled with the caller's entries at construction, so later changes to the caller's map are
     * not saved; a null map saves no pictures.
     */
    private ConcurrentHashMap<String, ArrayList<Picture>> map_pictures = new ConcurrentHashMap<>();

    public SaveDataTask(final String dataString, final String commentString, final ConcurrentHashMap<String, ArrayList<Picture>> map_pictures, final Activity context) {

        this.context = context;
        if (map_pictures != null) {
            this.map_pictures.putAll(map_pictures);
        }

        this.dataString = dataString;
        this.commentString = commentString;

        // The dialog appears as soon as the task is constructed, before execute is called.
        uProgressDialog = new ProgressDialog(context);
        uProgressDialog.setCancelable(false);
        uProgressDialog.setTitle(context.getString(R.string.saving_state));
        uProgressDialog.setMessage(context.getString(R.string.saving_application_state));
        uProgressDialog.setIndeterminate(true);

        if (!uProgressDialog.isShowing()) {
            uProgressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {

        try {
            // Deleting first leaves a single draft, because each save replaces the previous one. A
            // SQLite error here is printed, and the new draft is still written.
            Delete.tables(TempPicture.class, TempFormData.class);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }

        Facility facility = AppDataManager.getInstance().getFacilityObject();

        final TempFormData formData = new TempFormData();
        formData.setTemp_formData(dataString);
        formData.setTemp_facilityName(facility.getFacility_name());
        formData.setTemp_facilityId(facility.getFacility_id());
        formData.setTemp_districtId(facility.getDistrict_id());
        formData.setTemp_districtName(facility.getDistrict_name());

        formData.setTemp_facility_type_code(facility.getFacility_type_code());
        formData.setTemp_facilityType(facility.getFacility_type());

        // Concatenation with an empty string turns the tehsil id into text.
        formData.setTemp_tehsilId(facility.getTehsil_id()+"");
        formData.setTemp_tehsilName(facility.getTehsil_name());

        formData.setTemp_inchargeName(AppDataManager.getInstance().getInchargeName());
        formData.setTemp_inchargePhoneNumber(AppDataManager.getInstance().getInchargePhoneNumber());

        formData.setTemp_comments(commentString);

        formData.save();

        // Map keys are not stored; every picture from every list is saved with only its thumbnail,
        // original path and timestamp.
        for (final ArrayList<Picture> pictures : map_pictures.values()) {
            for (final Picture picture : pictures) {
                final TempPicture tempPicture = new TempPicture();
                tempPicture.setTemp_thumbnail(picture.getThumbnail());
                tempPicture.setTemp_originalFilePath(picture.getOriginalFilePath());
                tempPicture.setTemp_timestamp(picture.getTimestamp());
                tempPicture.save();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (uProgressDialog != null && uProgressDialog.isShowing()) {
            uProgressDialog.dismiss();
        }

        Toast.makeText(context, context.getString(R.string.save_message), Toast.LENGTH_SHORT).show();
    }
}
