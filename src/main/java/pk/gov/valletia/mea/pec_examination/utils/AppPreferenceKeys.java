/*
 * Constant key strings for values kept in the app's shared preferences. Each constant holds a
 * distinct string, so a value stored under one constant is found again only through that same
 * constant.
 */
package pk.gov.valletia.mea.pec_examination.utils;

/**
 * Hold key for app shared preferences
 * 
 */
public class AppPreferenceKeys {
	public static final String MAX_PICTURES = "max_pictures";
	public static final String PICTURE_ID = "picture_request_id";
	public static final String FACILITY_ID = "facility_id";
	public static final String FACILITY_NAME = "facility_name";
	public static final String FACILITY_TYPE = "facility_type";
	public static final String CLEANLINESS_DATA_INITIALIZED = "cleanliness_data_initialize";
	public static final String FACILITY_DATA_INITIALIZED = "facility_data_initialize";
	public static final String APP_DATA_INITIALIZED = "app_data_initialized";
	public static final String CLEANLINESS_DATA ="cleanliness_data";
}
