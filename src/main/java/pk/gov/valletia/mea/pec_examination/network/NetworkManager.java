/*
 * Sends the app's server traffic through one shared Volley queue: it fetches cleanliness data for
 * this device and facility, uploads stored forms, and uploads pictures one at a time. Uploads
 * chain themselves. A successful form upload links that form's pictures to the visit id the server
 * returns, deletes the form, queues the next form and starts the picture chain. Each picture
 * response queues the next picture. Pictures are sent only once they carry a visit id. Requests
 * are tagged, so a caller can cancel one kind of upload before starting it again.
 */
package pk.gov.valletia.mea.pec_examination.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.asynctasks.AsyncTaskParseJSONData;
import pk.gov.valletia.mea.pec_examination.helpers.Constants;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.Facility;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.utils.AppPreferences;
import pk.gov.valletia.mea.pec_examination.utils.AppSystemServiceUtils;
import pk.gov.valletia.mea.pec_examination.utils.AppUrls;
import pk.gov.valletia.mea.pec_examination.utils.AppUtil;
import pk.gov.valletia.mea.pec_examination.utils.Connectivity;
import pk.gov.valletia.mea.pec_examination.utils.JSONParsor;

/**
 * Network manager to send network requests in available states.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    /**
     * Created lazily from the application context. The constructor and getRequestQueue both fill
     * this field, and every request goes through it.
     */
    private RequestQueue mRequestQueue;

    /**
     * Holds the single instance that getInstance creates on its first call and returns on every
     * later call.
     */
    private static NetworkManager mInstance;

    /**
     * Key read from the "data" object of the save-visit response. It is also the Picture column
     * that getPictureToSend filters on and a field of the picture upload JSON.
     */
    private static final String VISIT_ID = "visit_id";

    /**
     * Tag values passed to setTag and to clearRequestOfTag, so that all requests of one kind can
     * be cancelled together.
     */
    public static final String UPLOAD_PICTURES = "upload_pictures";
    public static final String UPLOAD_VISIT_DATA = "upload_visit_data";
    public static final String CLEANLINESS_TAG = "cleanliness_tag";

    public static final String IMAGE = "image";
    public static final String PARAM_CARD_ID = "card_id";
    public static final String KEY_FACILITY_ID = "facility_id";
    public static final String KEY_IMEI = "imei_number";

    /**
     * Private Constructor to make class singleton.
     */
    private NetworkManager() {
        // Builds the queue up front, so the first request does not have to create it.
        mRequestQueue = getRequestQueue();

    }

    /**
     * Get instance of Network Manager.
     */
    public static synchronized NetworkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetworkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Add a request to network request queue.
     * @param req request to be added in queue.
     * @param <T> Volley request object.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Goes through getRequestQueue rather than the field, so a queue exists even if the field
        // was never set.
        getRequestQueue().add(req);
    }

    /**
     * Get request queue.
     * @return returns volley request queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Uses the application context, so the queue is not bound to any one screen.
            mRequestQueue = Volley.newRequestQueue(PITBApp.getAppContext());
        }

        return mRequestQueue;
    }


    /**
     * Request server for different data.
     * @param type type of the request.
     */
    public void request(RequestType type) {
        if (type == RequestType.REQUEST_CLEANLINESS_MAINTENANCE_DATA) {
            GetCleanlinessData(type);
        } else if (type == RequestType.SEND_DATA) {

        }
    }

    /**
     * Upload stored visit data to server.
     */
    public void uploadVisitData() throws JSONException {
        // Reads every stored form. Only the last form in the list is sent per call; the rest wait
        // for the success handler's next call.
        List<FormData> data =
                new Select().from(FormData.class).queryList();

        if (data != null && data.size() > 0) {
            // Final, so the handlers work on this exact form. For example, with three stored forms
            // the one at index 2 is sent; after its success it is deleted, and the next call sends
            // the new last form.
            final FormData form_data = data.get(data.size() - 1);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrls.URL_SAVE_VISIT, form_data.getFormData(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A response without "status" leaves this empty and takes the log branch, so
                    // the form stays stored for a later attempt.
                    String status = "";
                    try {
                        if (response != null && response.has("status")) {
                            status = response.getString("status");
                        }
                        if (status != null && status.length() > 0 && status.equalsIgnoreCase("success")) {
                            // Throws JSONException when "data" or the visit id is missing; the
                            // catch below then leaves the form and its pictures untouched.
                            String visit_id = response.getJSONObject("data").getString(VISIT_ID);

                            // The form this request sent, not the list's last one: a form saved
                            // while the request was pending must stay for its own upload.
                            //  link the pictures of this form to the visit returned by the server.
                            List<Picture> pictures = new Select().from(Picture.class).where(Condition.column("timestamp").is(form_data.getTimestamp())).queryList();
                            // Saving each picture with the visit id is what makes it eligible for
                            // getPictureToSend, which skips pictures without one.
                            for (Picture picture: pictures) {
                                picture.setVisit_id(visit_id);
                                picture.save();
                            }
                            //  remove the data after successful submission.
                            form_data.delete();

                            // Only queues the next request and returns at once. The rest of this
                            // handler still runs, and the call chain does not deepen per form.
                            uploadVisitData();

                            Toast.makeText(PITBApp.getAppContext(), "Form data has been sent successfully.", Toast.LENGTH_SHORT).show();


                            // Local broadcast only, so only receivers inside this app hear that a
                            // form was sent.
                            Intent intent = new Intent("action_form_sent");
                            LocalBroadcastManager.getInstance(PITBApp.getAppContext()).sendBroadcast(intent);

                            // Starts the picture chain for the visit just saved; stored forms not
                            // yet uploaded are handled by the call above.
                            uploadPictures();
                        } else {
                            Log.i(TAG, "uploadVisitData: onResponse : null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The form stays stored and nothing is retried here; a later call, such as the
                    // one from the network receiver, sends it again.
                    Log.i(TAG, "uploadVisitData: onErrorResponse : ");
                }
            });

            // Lets the network receiver cancel a pending form upload before it queues a new one,
            // so the same form is not posted twice.
            jsonObjectRequest.setTag(UPLOAD_VISIT_DATA);

            addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * This method will remove request of required type
     * @param name name of request.
     */
    public void clearRequestOfTag(String name) {
        // Cancels every request in the queue whose tag equals name. Volley does not deliver
        // responses to cancelled requests, which ends that request's upload chain.
        getRequestQueue().cancelAll(name);
    }

    /**
     * Get Cleanliness data from server.
     * @param type type of the request.
     */
    private void GetCleanlinessData(final RequestType type) {
        Response.Listener<JSONObject> rListner = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response != null) {
                        // Only an error field that is present, non-null and equal to the invalid
                        // IMEI code shows the dialog. Any other response, including other error
                        // codes, goes to the parser.
                        if (response.has(JSONParsor.Error) && !response.isNull(JSONParsor.Error) && response.getInt(JSONParsor.Error) == Constants.ERROR_CODE_INVALID_IMEI) {

                            AppUtil.ShowMessageDialog(
                                    PITBApp.getAppContext(),
                                    PITBApp.getAppContext().getString(R.string.error),
                                    response.getString("message"),
                                    PITBApp.getAppContext().getString(R.string.retry),
                                    PITBApp.getAppContext().getString(R.string.exit),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // Retry queues a fresh request of the same kind; Exit
                                            // only closes the dialog.
                                            GetCleanlinessData(RequestType.REQUEST_CLEANLINESS_MAINTENANCE_DATA);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }
                            );

                        } else {
                            // Hands the whole response to a background task for parsing, keeping
                            // that work off the response thread.
                            AsyncTaskParseJSONData parserTask = new AsyncTaskParseJSONData(response);
                            parserTask.execute();


                        }
                    } else {
                        Log.i(TAG, "GetCleanlinessData: onResponse : null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errListner = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    Toast.makeText(PITBApp.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "GetCleanlinessData: onErrorResponse : error message null");
                }

                // Tells listeners that the sync ended with an error. The success path sends no
                // such broadcast from here.
                Intent broadcastIntent = new Intent("action_sync_completed");
                broadcastIntent.putExtra("extra_error", true);
                LocalBroadcastManager.getInstance(PITBApp.getAppContext()).sendBroadcast(broadcastIntent);
            }
        };

        // The parameters come from getRequestParameters for the given type.
        CustomJSONRequest jsonObjectRequest = new CustomJSONRequest(Request.Method.GET, AppUrls.URL_CLEANLINESS_MAINTENANCE, rListner, errListner, getRequestParameters(type));

        // 60 second timeout with zero retries, so a slow server fails after a single attempt.
        RetryPolicy policy = new DefaultRetryPolicy(60000, 0, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);


        jsonObjectRequest.setTag(CLEANLINESS_TAG);
        addToRequestQueue(jsonObjectRequest);
    }

    /**
     * This method will provide params to request.
     * @param type type of request.
     * @return Hashmap of params.
     */
    private HashMap<String, String> getRequestParameters(RequestType type) {
        HashMap<String, String> param = new HashMap<>();
        switch (type) {
            case REQUEST_CLEANLINESS_MAINTENANCE_DATA:
                // The card id sent is the device IMEI.
                param.put(PARAM_CARD_ID, AppSystemServiceUtils.getDeviceIMEINumber(PITBApp.getAppContext()));

                // The facility id is added only when a facility is set. For example, facility 12
                // is sent as "12".
                Facility facility = AppDataManager.getInstance().getFacilityObject();
                if (facility != null) {
                    param.put(KEY_FACILITY_ID, "" + facility.getFacility_id());
                }
                break;

            // SEND_DATA yields an empty map.
            case SEND_DATA:

                break;
        }
        return param;
    }

    /**
     * Check and upload cached pictures to server.
     */
    public void uploadPictures() {
        // When offline, nothing is queued and the chain stops; it resumes on the next call, such
        // as the one from the network receiver.
        boolean isConnected = Connectivity.isConnected(PITBApp.getAppContext());
        if (isConnected) {
            // getPictureToSend also stores the chosen picture_id in preferences. Both response
            // handlers find the picture through its own id, as another upload may have replaced
            // the stored one.
            final Picture picture = getPictureToSend();
            if (picture != null) {

                // The body must be JSON. Otherwise the JSONException is logged and the chain
                // stops.
                StringRequest pictureUploadRequest = new StringRequest(Request.Method.POST, AppUrls.URL_SAVE_PICTURE, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonRootObject = new JSONObject(response);

                            String status = "";


                            if (jsonRootObject != null && jsonRootObject.has("status")) {
                                status = jsonRootObject.getString("status");
                            }
                            if (status != null && status.length() > 0 && status.equalsIgnoreCase("success")) {

                                // Reloads the row by id. If it is already gone, nothing is
                                // deleted, but the chain still moves on.
                                Picture storedPicture = getPictureOf(picture.getPicture_id());
                                if (storedPicture != null) {
                                    storedPicture.delete();
                                    // -1 clears the stored picture id after the delete.
                                    AppPreferences.putInt("picture_request_id", -1);
                                }
                                // The sent picture is now deleted, so getPictureToSend will pick a
                                // different one or return null and end the chain.
                                uploadPictures();
                            }
                        } catch (JSONException e) {
                            Log.d("JSON Exception", e.toString());

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a timeout marks the picture as slow-network and tries the next
                        // picture. Any other error leaves the picture unchanged and ends the
                        // chain.
                        if (error instanceof TimeoutError) {
                            Picture storedPicture = getPictureOf(picture.getPicture_id());
                            if (storedPicture != null) {
                                // The flag makes getPictureToSend skip this picture until the
                                // connection is fast.
                                storedPicture.setIsFailedOnSlowerNetwork(true);
                                storedPicture.update();
                            }

                            // On a slow connection the flagged picture is skipped, so the chain
                            // moves on. Once all remaining pictures are flagged, getPictureToSend
                            // returns null and the chain stops.
                            uploadPictures();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it builds the body. It sends one form field,
                        // data_string, holding JSON with the visit id, the IMEI and the image,
                        // which is read and Base64-encoded from the file at that moment.
                        Map<String, String> params = new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(VISIT_ID, picture.getVisit_id());
                            jsonObject.put(KEY_IMEI, AppSystemServiceUtils.getDeviceIMEINumber(PITBApp.getAppContext()));
                            jsonObject.put(IMAGE, AppUtil.convertToBase64Image(picture.getOriginalFilePath()));
                            params.put("data_string", jsonObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };

                // 120 second timeout with no retries, giving large images more time than the
                // cleanliness request gets.
                RetryPolicy policy = new DefaultRetryPolicy(120000, 0, 1.0f);
                pictureUploadRequest.setRetryPolicy(policy);
                pictureUploadRequest.setTag(UPLOAD_PICTURES);

                addToRequestQueue(pictureUploadRequest);
            }
        } else {

        }

    }


    /**
     * get the stored picture with its path from DB.
     * @param id picture id
     * @return picture object with path
     */
    private Picture getPictureOf(int id) {
        // querySingle yields null when no row has this id, and both callers check for that.
        return new Select().from(Picture.class).where(Condition.column("picture_id").is(id)).querySingle();
    }

    /**
     * This method will give single picture object to upload.
     * @return single picture object.
     */
    private Picture getPictureToSend() {
        // Only pictures whose visit id column is not null, meaning their form has been saved on
        // the server.
        List<Picture> pendingPictures = new Select().from(Picture.class).where(Condition.column(VISIT_ID).isNotNull()).queryList();
        if (pendingPictures != null && pendingPictures.size() != 0) {
            // Walks from the end of the list. With three pictures, index 2 is checked first, and
            // the first eligible one is returned.
            for (int i = pendingPictures.size() - 1; i >= 0; i--) {
                Picture picture = pendingPictures.get(i);
                //  pictures that failed on a slow network wait for a fast connection.
                if (picture.getIsFailedOnSlowerNetwork() && !Connectivity.isConnectedFast(PITBApp.getAppContext())) {
                    continue;
                }
                // An empty visit id is skipped just like a missing one.
                if (picture.getVisit_id() != null && picture.getVisit_id().length() != 0) {
                    // Only one id is kept; the response handlers use the picture's own id.
                    AppPreferences.putInt("picture_request_id", picture.getPicture_id());
                    return picture;
                }
            }
        }

        return null;
    }

    /**
     * enum for request type.
     */
    public enum RequestType {
        SEND_DATA, REQUEST_CLEANLINESS_MAINTENANCE_DATA
    }

}
