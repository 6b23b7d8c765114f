package pk.gov.valletia.mea.pec_examination.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Provides static methods having functionality related to any system service.
 */
public class AppSystemServiceUtils
{
    public static String getDeviceIMEINumber(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission and can return null where no telephony identifier
        // is available.
        return telephonyManager.getDeviceId();
    }
}
