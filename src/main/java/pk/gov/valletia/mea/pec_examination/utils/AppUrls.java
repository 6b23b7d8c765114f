package pk.gov.valletia.mea.pec_examination.utils;

/**
 * Used to hold app urls
 */
public class AppUrls {
    /**
     * All server calls share one host and API path: the base below, or the one given by the
     * system property pec.server.url.
     */
    public static final String BASE_URL = System.getProperty("pec.server.url", "http://monitoring.example/index.php/api/");
    public static final String URL_GET_STRUCTURE = BASE_URL + "get_structure";
    public static final String URL_CLEANLINESS_MAINTENANCE = BASE_URL + "get_cleanliness_structure";
    public static final String URL_SAVE_VISIT = BASE_URL + "save";
    public static final String URL_SAVE_PICTURE = BASE_URL + "save_pictures";
    /**
     * The store's details page of a package, to which the package id is appended; the system
     * property pec.store.url replaces it.
     */
    public static final String URL_STORE_DETAILS = System.getProperty("pec.store.url", "https://play.google.com/store/apps/details?id=");
}
