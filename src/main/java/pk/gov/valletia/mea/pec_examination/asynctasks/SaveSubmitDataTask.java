/*
 * Stores a finished form for submission. In the background it saves one FormData row with the form
 * text plus the visit date, district, tehsil, cluster and exam-centre values from AppDataManager,
 * saves every given picture, then clears the temporary draft tables. ITaskListener is notified
 * before and after the work, on the main thread.
 */
package pk.gov.valletia.mea.pec_examination.asynctasks;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.listeners.ITaskListener;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.models.TempFormData;
import pk.gov.valletia.mea.pec_examination.models.TempPicture;

public class SaveSubmitDataTask extends AsyncTask {
    private String commentString;
    private String dataString;
    private ArrayList<Picture> pictures = new ArrayList<>();
    private ITaskListener taskListener;

    public SaveSubmitDataTask(final ITaskListener taskListener, final String dataString,
                              final ArrayList<Picture> pictures) {

        // The list is copied, so the caller may change its own list afterwards; passing a null
        // list throws here.
        this.pictures.clear();
        this.pictures.addAll(pictures);

        this.taskListener = taskListener;
        this.dataString = dataString;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        taskListener.onPreExecute();
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        AppDataManager adm = AppDataManager.getInstance();
        FormData formData = new FormData();
        formData.setFormData(dataString);
        formData.setTimestamp(adm.getVisitDate());
        formData.setDistrict_name(adm.getDistrictName());
        formData.setTehsil_name(adm.getTehsilName());
        formData.setCluster_name(adm.getCluster().getItem_name());
        formData.setExam_center_name(adm.getExamCenter().getItem_name());
        formData.save();

        for (final Picture picture : pictures) {
            picture.save();
        }

        // The drafts are cleared only after the form and pictures are saved, so an exception in
        // those saves leaves the draft in place.
        try {
            Delete.tables(TempPicture.class, TempFormData.class);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        taskListener.onPostExecute();
    }
}
