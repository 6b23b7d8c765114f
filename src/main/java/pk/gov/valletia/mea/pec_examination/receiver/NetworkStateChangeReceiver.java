/*
 * Reacts to connectivity broadcasts by restarting pending uploads through NetworkManager. The
 * network counts as available when the intent's network info reports CONNECTED, or, without that
 * info, when Connectivity reports a connection. Form uploads restart only when stored forms exist,
 * while picture uploads restart on every available network. Each kind's queued requests are
 * cancelled first, so one reconnect leaves a single chain of each kind.
 */
package pk.gov.valletia.mea.pec_examination.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.List;

import org.json.JSONException;

import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;
import pk.gov.valletia.mea.pec_examination.utils.Connectivity;

/**
 * Listens for network state changes and uploads pending
 * form data and pictures once a connection is available.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    /**
     * Determines whether the network is available and, if so,
     * starts submission of pending data.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        boolean isNetworkAvailable = false;
        NetworkInfo.State state = null;



        // The state comes from the broadcast's network info when present; otherwise the check
        // below asks Connectivity directly.
        if (extras.containsKey(ConnectivityManager.EXTRA_NETWORK_INFO)) {
            final NetworkInfo ni = (NetworkInfo) extras.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
            state = ni.getState();
        }

        if (state != null)
            isNetworkAvailable = state == NetworkInfo.State.CONNECTED;
        else
            isNetworkAvailable = Connectivity.isConnected(context);

        if(isNetworkAvailable){
            checkDataForSubmission(context);
        }
    }

    /**
     * Check if any data is available for submission or not.
     */
    private void checkDataForSubmission(Context context){
        List<FormData> dataList = AppDataManager.getInstance().getFormData();
        if (dataList != null && dataList.size() > 0) {
            try {
                // Cancels any pending form upload first, so the same form is not posted twice.
                NetworkManager.getInstance().clearRequestOfTag(NetworkManager.UPLOAD_VISIT_DATA);
                NetworkManager.getInstance().uploadVisitData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even with no stored forms, because pictures that already carry a visit id may still
        // be waiting.
        NetworkManager.getInstance().clearRequestOfTag(NetworkManager.UPLOAD_PICTURES);
        NetworkManager.getInstance().uploadPictures();
    }
}
