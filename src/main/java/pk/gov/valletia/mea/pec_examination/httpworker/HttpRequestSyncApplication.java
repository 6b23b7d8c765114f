/*
 * Downloads the structure data for this device and rebuilds the local data from it.
 * httpRequestSyncFacilities sends one GET keyed by the device IMEI and parses the JSON reply. A
 * reply without error_code replaces the stored data: the district, tehsils, clusters and exam
 * centers with their staff go to DatabaseHelper.insertAppData, while levels, sections, subsections
 * and plain input sections are saved one record at a time. The outcome travels back in a
 * HandlerAction whose code, message and error code tell the caller what happened. The
 * app_data_initialized preference becomes true only after every field has been read and stored.
 */
package pk.gov.valletia.mea.pec_examination.httpworker;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.database.SharedPreferencesEditor;
import pk.gov.valletia.mea.pec_examination.handlers.HandlerAction;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.models.ExamCenter;
import pk.gov.valletia.mea.pec_examination.models.InputSection;
import pk.gov.valletia.mea.pec_examination.models.Levels;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;
import pk.gov.valletia.mea.pec_examination.models.Subsection;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.utils.AppSystemServiceUtils;
import pk.gov.valletia.mea.pec_examination.utils.AppUrls;

public class HttpRequestSyncApplication {

    private SharedPreferencesEditor sharedPreferencesEditor;

    public HttpRequestSyncApplication(Context context){
        sharedPreferencesEditor = new SharedPreferencesEditor(context);
    }


    /**
     * handlerActionCode is 3 when the response has no error_code and all its fields read, and 4
     * with the server message and error code. It is 2 on an IOException and 5 on any other
     * exception, a missing or mistyped field included.
     */
    public HandlerAction httpRequestSyncFacilities(){

        // Starts with the class's default message and codes; only the fields that the chosen path
        // sets change, so an error reply without a message keeps the default string.
        HandlerAction handlerAction = new HandlerAction();
        // The request runs on the calling thread; on Android's main thread the platform throws
        // NetworkOnMainThreadException, which the general catch turns into code 5.
        try {
            HttpClient httpClient = new DefaultHttpClient();

            // The IMEI is read through the application context, not the context given to the
            // constructor, and is sent as card_id.
            HttpGet httpGet = new HttpGet(AppUrls.URL_GET_STRUCTURE + "?card_id=" + AppSystemServiceUtils.getDeviceIMEINumber(PITBApp.getAppContext()));

            httpClient.getConnectionManager();

            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();

            // The whole body is read into a string before the connection manager shuts down, so
            // the entity is consumed while its connection is still open.
            final String apiResult = EntityUtils.toString(entity);
            httpClient.getConnectionManager().shutdown();
            final JSONObject jObject = new JSONObject(apiResult);
            // Only the presence of the key picks the branch: a reply holding error_code with any
            // value, even 0, takes the error path.
            if (!jObject.has("error_code")) {
                // Existing data is wiped before any field is read, and the data no longer counts
                // as initialized. A JSONException from here on leaves only the part already
                // inserted, and fails the sync with code 5.
                DatabaseHelper.getInstance().resetAppData();
                AppPreferences.putBoolean("app_data_initialized", false);
                try{
                    // The top-level district becomes a one-entry list, so districts holds exactly
                    // one item.
                    String district_id  = jObject.getString("district_id");
                    String district_name = jObject.getString("district_name");
                    ArrayList<SpinnerItem> districts = new ArrayList<>();

                    SpinnerItem district = new SpinnerItem();
                    district.setItem_id(district_id);
                    district.setItem_name(district_name);

                    districts.add(district);

                    JSONArray arr_tehsils = jObject.getJSONArray("tehsils");
                    ArrayList<SpinnerItem> tehsils = new ArrayList<>();
                    ArrayList<SpinnerItem> clusters = new ArrayList<>();
                    ArrayList<ExamCenter> exam_centers = new ArrayList<>();

                    for(int i = 0; i < arr_tehsils.length(); i++){
                        JSONObject obj = arr_tehsils.getJSONObject(i);
                        // Each tehsil keeps its district ID as fk_id; clusters keep their tehsil
                        // ID the same way, and exam centers keep their cluster ID in c_id.
                        String d_id = obj.getString("district_id");
                        String t_id = obj.getString("tehsil_id");
                        String t_name = obj.getString("tehsil_name");

                        SpinnerItem item = new SpinnerItem();
                        item.setItem_id(t_id);
                        item.setItem_name(t_name);
                        item.setFk_id(d_id);

                        tehsils.add(item);
                    }

                    // A clusters value of JSON null gives an empty array, so the loop is skipped
                    // and no clusters are stored.
                    JSONArray arr_clusters = jObject.get("clusters") == null || jObject.isNull("clusters") ?
                            new JSONArray() : jObject.getJSONArray("clusters");
                    for(int i = 0; i < arr_clusters.length(); i++){
                        JSONObject obj = arr_clusters.getJSONObject(i);
                        String c_id = obj.getString("c_id");
                        String t_id = obj.getString("tehsil_id");
                        String c_name = obj.getString("c_name");

                        SpinnerItem item = new SpinnerItem();
                        item.setItem_id(c_id);
                        item.setItem_name(c_name);
                        item.setFk_id(t_id);

                        clusters.add(item);
                    }


                    JSONArray arr_exam_centers = jObject.getJSONArray("exam_centers");
                    for(int j = 0; j < arr_exam_centers.length(); j++){
                        JSONObject obj = arr_exam_centers.getJSONObject(j);
                        String c_id = obj.getString("c_id");
                        String ec_id = obj.getString("ec_id");
                        String ec_name = obj.getString("ec_name");
                        String grade = obj.getString("ec_grade");
                        String staff_count = obj.getString("staff_count");
                        String invigilator_count = obj.getString("invigilator_count");
                        String assistant_count = obj.getString("assistant_count");

                        JSONArray arr_staff;
                        ExamCenter examCenter = new ExamCenter();
                        // A center with no staff array keeps all three staff names unset.
                        if (obj.has("staff")) {
                            arr_staff = obj.getJSONArray("staff");
                        } else {
                            arr_staff = new JSONArray();
                        }

                        // Designations match exactly and case-sensitively; other designations are
                        // ignored, a null or absent st_name becomes an empty string, and a later
                        // entry with the same designation overwrites an earlier one. For example,
                        // staff [RI: A, RI: B, Clerk: C] leaves ri as B and sets no other name.
                        for (int k = 0; k < arr_staff.length(); k++) {
                            JSONObject objStaff = arr_staff.getJSONObject(k);
                            if (objStaff.getString("designation").equals("RI")) {
                                examCenter.setRi(!objStaff.isNull("st_name") ? objStaff.getString("st_name") : "");
                            } else if (objStaff.getString("designation").equals("Superintendent")) {
                                examCenter.setSuperintendant(!objStaff.isNull("st_name") ? objStaff.getString("st_name") : "");
                            } else if (objStaff.getString("designation").equals("Deputy Superintendent")) {
                                examCenter.setDeputy_si(!objStaff.isNull("st_name") ? objStaff.getString("st_name") : "");
                            }
                        }

                        // The counts and the grade stay as received strings; getString turns a
                        // JSON number such as 12 into "12".
                        examCenter.setAssistant_count(assistant_count);
                        examCenter.setInvigilator_count(invigilator_count);
                        examCenter.setGrade(grade);
                        examCenter.setStaff_count(staff_count);
                        examCenter.setId(ec_id);
                        examCenter.setName(ec_name);
                        examCenter.setC_id(c_id);

                        exam_centers.add(examCenter);

                    }

                    // Only options gets entries; extra_options reaches insertAppData empty.
                    ArrayList<SpinnerItem> options = new ArrayList<>();
                    ArrayList<SpinnerItem> extra_options = new ArrayList<>();

                    // levels is required; its query and hash become one Levels record, and its
                    // options and sections feed the steps that follow.
                    JSONObject levelsJson = jObject.getJSONObject("levels");
                        Levels levels = new Levels();
                        levels.setLevelName(levelsJson.getString("query"));
                        levels.setLevelHash(levelsJson.getString("hash"));
                        levels.save();

                        JSONArray arr_options = levelsJson.getJSONArray("options");
                        for(int j = 0; j < arr_options.length(); j++){
                            SpinnerItem item = new SpinnerItem();
                            // The addition runs before the concatenation, so each option's ID is
                            // its 1-based position: options ["Yes", "No"] give IDs "1" and "2".
                            item.setItem_id(j+1 + "");
                            item.setItem_name(arr_options.getString(j));
                            options.add(item);
                        }

                        // Runs after the options are parsed but before the sections, so sections,
                        // subsections and plains are saved only once this insert has run.
                        DatabaseHelper.getInstance().insertAppData(options, extra_options, districts, tehsils, clusters, exam_centers);

                        JSONArray sections = levelsJson.getJSONArray("sections");
                        // One counter, starting at 10, numbers the subsections of all sections:
                        // two sections with 2 and 3 childs get 10 and 11, then 12, 13 and 14.
                        // Section IDs, by contrast, are 1-based positions.
                        int subSectionIDs = 10;

                        for (int i = 0; i < sections.length(); i++) {

                            JSONObject obj = sections.getJSONObject(i);
                            String section_id = i + 1 + "";
                            String section_name = obj.getString("query");
                            String hashSection = obj.getString("hash");
                            // Every section is marked as having options; has_extra_options is
                            // false unless the key is present.
                            boolean has_options = true;
                            boolean has_extra_options = obj.has("has_extra_options") ? obj.getBoolean("has_extra_options") : false;

                            JSONArray arr_subsections;
                            Section section = new Section();
                            section.setSectionId(section_id);
                            section.setSectionName(section_name);
                            section.setHas_options(has_options);
                            section.setHas_extra_options(has_extra_options);
                            section.setHash(hashSection);
                            if (obj.has("childs")) {
                                arr_subsections = obj.getJSONArray("childs");
                            } else {
                                arr_subsections = new JSONArray();
                            }

                            // The section is saved before its subsections, each of which is linked
                            // to it through setAssociateSection.
                            section.save();

                            for (int j = 0; j < arr_subsections.length(); j++) {
                                JSONObject sObj = arr_subsections.getJSONObject(j);

                                String subId = subSectionIDs++ + "";
                                String sub_name = sObj.getString("query");
                                String hash = sObj.getString("hash");
                                // A subsection without shift gets the shift "both".
                                String shift = sObj.has("shift") ? sObj.getString("shift") : "both";

                                Subsection subsection = new Subsection();
                                subsection.setSubSectionId(subId);
                                subsection.setSubSectionName(sub_name);
                                subsection.setAssociateSection(section);
                                subsection.setHash(hash);
                                subsection.setShift(shift);

                                subsection.save();

                            }

                        }

                        JSONArray arr_input_sections;
                        // plains is optional; each entry becomes an InputSection whose ID is its
                        // 1-based position, numbered apart from the section IDs, so both lists
                        // start at "1".
                        if (jObject.has("plains")) {
                            arr_input_sections = jObject.getJSONArray("plains");
                        } else {
                            arr_input_sections = new JSONArray();
                        }

                        for (int i = 0; i < arr_input_sections.length(); i++) {
                            JSONObject obj = arr_input_sections.getJSONObject(i);
                            String section_id = i + 1 + "";
                            String section_name = obj.getString("query");
                            String hash = obj.getString("hash");
                            String shift = obj.has("shift") ? obj.getString("shift") : "both";
                            InputSection inputSection = new InputSection();
                            inputSection.setSectionId(section_id);
                            inputSection.setSectionName(section_name);
                            inputSection.setHash(hash);
                            inputSection.setShift(shift);

                            inputSection.save();
                        }

                    // max_picture is read last, after every record is saved; if it is missing or
                    // not numeric, the JSONException leaves app_data_initialized false.
                    int max_picture = jObject.getInt("max_picture");

                    AppPreferences.putInt("max_pictures", max_picture);

                    AppPreferences.putBoolean("app_data_initialized", true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrown so that the outer catch records code 5 after the trace is printed
                    // here.
                    throw e;
                }
                handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_SUCCESS;

            } else {
                handlerAction.handlerActionString = jObject.has("message") ? jObject.getString("message") : handlerAction.handlerActionString;
                // The value is read as a string and then parsed, so 17 and "17" both give 17. A
                // non-numeric value throws NumberFormatException after the message is set, and the
                // outer catch changes the result to code 5.
                handlerAction.handlerErrorCode = jObject.has("error_code") ? Integer.parseInt(jObject.getString("error_code")) : -1;
                handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_ERROR;
            }

        } catch (IOException e) {
            e.printStackTrace();
            handlerAction.handlerActionCode = Constants.AC_INTERNET_NOT_WORKING;
        } catch (Exception e) {
            e.printStackTrace();
            handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_EXCEPTION;
        }

        return handlerAction;
    }

}
