/*
 * Clears the stored section structure in the background when a server response carries a
 * structural version, then broadcasts a sync-completed action back on the main thread. Separately,
 * parseCategoryObject turns a JSON array of sections into Section models: parseAreaObject builds
 * each one, and parseSubSections saves its Subsection rows linked back to that section. The parsed
 * list is kept in AppDataManager under the given type and queued for saving through DBFlow's
 * TransactionManager. JSON errors are printed and do not stop the loop over the remaining
 * elements.
 */
package pk.gov.valletia.mea.pec_examination.asynctasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.Subsection;

public class AsyncTaskParseJSONData extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        // Only a non-null, non-empty response is inspected, and the section tables are wiped only
        // when it carries the structural version key.
        if (responseObject != null) {
            if (responseObject.length() > 0) {
                if (responseObject.has(STRUCTURAL_VERSION)) {
                    // The key is removed from the response object itself, so the caller's
                    // JSONObject changes too; Subsection, the table that refers to Section, is
                    // listed first for deletion.
                    responseObject.remove(STRUCTURAL_VERSION);
                    Delete.tables(Subsection.class, Section.class);
                }

            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // The broadcast is sent whether or not any tables were deleted, and it reaches only
        // receivers registered with LocalBroadcastManager in this process.
        final Intent intent = new Intent("action_sync_completed");
        LocalBroadcastManager.getInstance(PITBApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Keys expected in each section object of the server's JSON.
     */
    public static final String KEY_SECTIONS = "sections";
    public static final String KEY_SUB_SECTIONS = "subsections";
    public static final String KEY_SAME_SECTION_ID = "same_section_id";

    public static final String SECTION_NAME = "section_name";
    public static final String SECTION_ID = "section_id";
    public static final String AREA_ITEM_CLEAN_DESCRIPTION = "clean_description";
    public static final String AREA_ITEM_ACCEPTABLE_DESCRIPTION = "acceptable_description";
    public static final String AREA_ITEM_DIRTY_DESCRIPTION = "dirty_description";
    public static final String AREA_ITEM_VERY_DIRTY_DESCRIPTION = "very_dirty_description";
    public static final String SECTION_ITEM_NAME = "field_name";
    public static final String SECTION_FIELDS = "fields";
    public static final String SECTION_FIELD_ID = "field_id";
    public static final String SECTION_FIELD_MANDATORY = "mandatory";
    public static final String AREA_NO_OF_PHOTOS_NEEDED = "section_photos";
    public static final String SECTION_PICTURE_OF_EVERY_FIELD = "photos_for_fields";


    /**
     * Marker key whose presence in the response triggers clearing the section tables.
     */
    private static final String STRUCTURAL_VERSION = "structural_version";

    /**
     * A null or empty array does nothing, so any list already stored under type stays. An element
     * that throws is skipped: for three elements where the second lacks section_name,
     * parseAreaObject returns a partial section, but the getString call here then throws, so the
     * list holds two sections.
     */
    public void parseCategoryObject(String type, JSONArray categories) {
        if (categories != null && categories.length() > 0) {
            final ArrayList<Section> arr_areas = new ArrayList<>();
            final ArrayList<String> arr_drawer_list = new ArrayList<>();
            for (int ind = 0; ind < categories.length(); ind++) {
                try {
                    final JSONObject object_area = categories.getJSONObject(ind);
                    final Section section = parseAreaObject(object_area);
                    final String area_name = object_area.getString(SECTION_NAME);

                    arr_drawer_list.add(area_name);
                    arr_areas.add(section);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The same list is stored in AppDataManager and queued on DBFlow's TransactionManager
            // rather than saved inline.
            AppDataManager.getInstance().addDataAgainstKey(type, arr_areas);
            final TransactionManager transactionManager = TransactionManager.getInstance();
            transactionManager.addTransaction(new SaveModelTransaction<>
                    (ProcessModelInfo.withModels(arr_areas)));
        }
    }

    /**
     * Each subsection is linked to the given section and saved at once with save(), while its
     * parent is only queued for saving by parseCategoryObject. The numeric id is stored as a
     * string, and an element that throws is skipped while the rest still save.
     */
    private void parseSubSections(JSONArray objectSubAreas, Section section) {

        final ArrayList<Subsection> arr_subsections = new ArrayList<>();
        for (int count = 0; count < objectSubAreas.length(); count++) {
            try {
                final JSONObject object_subsection = objectSubAreas.getJSONObject(count);
                int section_id = object_subsection.getInt(SECTION_ID);
                String sub_section_name = object_subsection.getString(SECTION_NAME);

                int section_photo_no = 0;
                // A missing or JSON-null section_photos value counts as 0.
                if (object_subsection.has(AREA_NO_OF_PHOTOS_NEEDED) && !object_subsection.isNull(AREA_NO_OF_PHOTOS_NEEDED)) {
                    section_photo_no = object_subsection.getInt(AREA_NO_OF_PHOTOS_NEEDED);
                }
                Subsection subsection = new Subsection();
                subsection.setSubSectionId(String.valueOf(section_id));
                subsection.setSubSectionName(sub_section_name);
                subsection.setAssociateSection(section);
                subsection.save();
                arr_subsections.add(subsection);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The id is required and read first; the photo count and same_section_id default to 0 when
     * absent or null. On a JSON error the partly filled section is still returned: a missing
     * section_name leaves the id set, with no name and no subsections parsed.
     */
    private Section parseAreaObject(JSONObject objectArea) {

        Section section = new Section();
        try {
            int section_id = objectArea.getInt(SECTION_ID);
            section.setSectionId(String.valueOf(section_id));

            int number_of_pictures = 0;
            if (objectArea.has(AREA_NO_OF_PHOTOS_NEEDED) && !objectArea.isNull(AREA_NO_OF_PHOTOS_NEEDED)) {
                number_of_pictures = objectArea.getInt(AREA_NO_OF_PHOTOS_NEEDED);
            }

            int same_section_id = 0;
            if (objectArea.has(KEY_SAME_SECTION_ID) && !objectArea.isNull(KEY_SAME_SECTION_ID)) {
                same_section_id = objectArea.getInt(KEY_SAME_SECTION_ID);
            }

            String area_name = objectArea.getString(SECTION_NAME);
            if (objectArea.has(KEY_SUB_SECTIONS) && !objectArea.isNull(KEY_SUB_SECTIONS)) {
                final JSONArray objectSubAreas = objectArea.getJSONArray(KEY_SUB_SECTIONS);
                if (objectSubAreas != null && objectSubAreas.length() > 0) {
                    parseSubSections(objectSubAreas, section);
                }
            }
            // The name is assigned after the subsections are saved, so they receive the section
            // object before it has its name.
            section.setSectionName(area_name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return section;
    }

    /**
     * Response passed to the constructor; doInBackground may remove the structural version key
     * from it.
     */
    private JSONObject responseObject;

    public AsyncTaskParseJSONData(final JSONObject responseObject) {
        this.responseObject = responseObject;
    }

}
