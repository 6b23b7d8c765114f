/*
 * Downloads the store details page for this package and takes the text between the softwareVersion
 * markup and the next '<' as the store version. isUpdateAvailable saves that string and asks
 * SharedPreferencesEditor to compare it with the installed versionName. checkPlayStoreVersion must
 * therefore run first, or an empty string is saved. The request runs on the calling thread.
 */
package pk.gov.valletia.mea.pec_examination.httpworker;

import android.content.Context;
import android.content.pm.PackageManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import pk.gov.valletia.mea.pec_examination.database.SharedPreferencesEditor;
import pk.gov.valletia.mea.pec_examination.utils.AppUrls;

/**
 * Reads the version of this app shown on its store details page and tells whether it is newer
 * than the installed one.
 */
public class HttpRequestGetPlayStoreVersion {

    private static final String VERSION_MARKUP = "itemprop=\"softwareVersion\">";

    private Context mContext;
    private SharedPreferencesEditor sharedPreferencesEditor;
    /**
     * Empty until checkPlayStoreVersion finds a version, and it can also be left empty by a page
     * that yields only whitespace.
     */
    private String playStoreVersion = "";

    public HttpRequestGetPlayStoreVersion(Context context) {
        mContext = context;
        sharedPreferencesEditor = new SharedPreferencesEditor(context);
    }

    /**
     * Fetches the details page. True when the page answered and carries a version.
     */
    public boolean checkPlayStoreVersion() {
        // Any failure, including a thrown network or parse error, makes this method return false
        // instead of throwing.
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(new HttpGet(AppUrls.URL_STORE_DETAILS + mContext.getPackageName()));
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return false;
            }
            String page = EntityUtils.toString(response.getEntity());
            int start = page.indexOf(VERSION_MARKUP);
            if (start < 0) {
                return false;
            }
            start += VERSION_MARKUP.length();
            // Example: for "...itemprop=\"softwareVersion\"> 1.2.3 </div>", start points just past
            // the '>', the cut ends at the '<', and trimming gives "1.2.3". If no '<' follows,
            // indexOf gives -1, substring throws, and the catch returns false.
            playStoreVersion = page.substring(start, page.indexOf('<', start)).trim();
            return playStoreVersion.length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getPlayStoreVersion() {
        return playStoreVersion;
    }

    /**
     * Keeps the store version and compares it with the installed versionName.
     */
    public boolean isUpdateAvailable() {
        try {
            String installedVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // The version is stored before the comparison, even when it is empty.
            sharedPreferencesEditor.setAppPlayStoreVersion(playStoreVersion);
            return sharedPreferencesEditor.isAppUpdateNeeded(installedVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
