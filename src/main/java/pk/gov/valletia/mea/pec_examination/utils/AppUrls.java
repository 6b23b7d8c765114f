package pk.gov.valletia.mea.pec_examination.utils;

/**
 * Used to hold app urls
 */
public class AppUrls {
    /**
     * All three share one host and API path, so moving the server means updating each.
     */
    public static final String URL_CLEANLINESS_MAINTENANCE = "http://monitoring.example/index.php/api/get_cleanliness_structure";
    public static final String URL_SAVE_VISIT = "http://monitoring.example/index.php/api/save";
    public static final String URL_SAVE_PICTURE = "http://monitoring.example/index.php/api/save_pictures";
}
