/*
 * Builds a Volley request whose parameters go into the URL query string for GET, added by
 * appendParams before the super constructor runs, and into the form body for any other method
 * through getParams. Volley then calls parseNetworkResponse to turn the raw bytes into a
 * JSONObject, and deliverResponse hands the result to the listener. A decoding or JSON failure
 * becomes a ParseError and goes to the error listener instead.
 */
package pk.gov.valletia.mea.pec_examination.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request that sends its parameters (in the query string on GET, as form fields
 * otherwise) and answers with the response parsed as a JSONObject.
 */
public class CustomJSONRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final HashMap<String, String> params;

    public CustomJSONRequest(int method, String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, HashMap<String, String> params) {
        // The URL has to be final before super runs, so the query string is built by a static
        // helper; a URL with no query and params {a=1} becomes the same URL with ?a=1 appended,
        // and later changes to the map never reach a GET URL.
        super(method, method == Method.GET ? appendParams(url, params) : url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    private static String appendParams(String url, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley asks for this map only when it builds a body, so on GET the same pairs travel in
        // the URL alone.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with Volley's default when the
            // header names none, and the cache entry is taken from the response headers.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
