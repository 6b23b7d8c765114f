/*
 * String constants naming the JSON fields in the server's responses, so that all code naming a
 * field uses one spelling for it.
 */
package pk.gov.valletia.mea.pec_examination.utils;

/**
 * holds keys used to parse responses.
 */
public class JSONParsor {
    public static final String DISTRICT_ID = "district_id";
    public static final String TEHSIL_ID = "tehsil_id";
    public static final String EXAM_CENTER_ID = "exam_center_id";
    /**
     * This is the same string as AppPreferenceKeys.FACILITY_ID, but that constant names a
     * preference entry, not a JSON field.
     */
    public static final String FACILITY_ID = "facility_id";
    /**
     * This key is private, so unlike the other keys here it can't be read from outside this class.
     */
    private static final String STRUCTURAL_VERSION = "structural_version";
    public static final String APP_VERSION_NO = "app_version_no";
    public static final String KEY_SUB_SECTIONS = "subsections";
    public static final String SAME_SECTION_ID = "same_section_id";
    public static final String SECTION_ID = "section_id";
    /**
     * KEY_SAME_SECTION_ID holds the same string as SAME_SECTION_ID, so either constant reads the
     * same field.
     */
    public static final String KEY_SAME_SECTION_ID = "same_section_id";
    public static final String KEY_CLEANLINESS = "cleanliness";
    public static final String KEY_MAINTENANCE = "maintenance";
    public static final String KEY_SECTIONS = "sections";
    public static final String SECTION_NAME = "section_name";
    public static final String SECTION_PICTURES = "section_pictures";
    public static final String SECTION_PICTURE_OF_EVERY_FIELD = "photos_for_fields";
    public static final String AREA_NO_OF_PHOTOS_NEEDED = "section_photos";
    public static final String SECTION_FIELDS = "fields";
    public static final String SECTION_ITEM_NAME = "field_name";
    public static final String SECTION_FIELD_SCORE = "section_field_score";
    public static final String SECTION_FIELD_ID = "field_id";
    public static final String SECTION_FIELD_MANDATORY = "mandatory";
    public static final String AREA_ITEM_ACCEPTABLE_DESCRIPTION = "acceptable_description";
    public static final String AREA_ITEM_CLEAN_DESCRIPTION = "clean_description";
    public static final String AREA_ITEM_DIRTY_DESCRIPTION = "dirty_description";
    public static final String AREA_ITEM_VERY_DIRTY_DESCRIPTION = "very_dirty_description";
    /**
     * Error, APP_DETAILs and shift are not final, so any code can reassign them, and every later
     * reader then uses the new field name.
     */
    public static String Error = "error_code";
    public static final String VISIT_DATE = "visit_timestamp";
    public static final String IMEI = "imei_number";
    public static final String GPS_LOCATION = "gps_location";
    public static String APP_DETAILs = "app_details";
    public static String shift = "shift";
    public static final String CLUSTER_ID = "cluster_id";
    public static final String FACILITY_TYPE_ID = "facility_type_id";
    public static final String FACILITY_TYPE_CODE = "facility_type_code";
    public static final String DATA_STRING = "data_string";
    public static final String COMMENTS = "comments";
    public static final String STATUS = "status";
    public static final String MESSAGE = "message";
}
