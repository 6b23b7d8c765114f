/*
 * Holds the TempFormData table name and its thirteen column names as string constants. They are
 * spelled as in the adapter's creation query, so queries can name columns without repeating
 * literals.
 */
package pk.gov.valletia.mea.pec_examination.models;

public final class TempFormData$Table {
  public static final String TEMP_ROW_ID = "temp_row_id";

  public static final String TEMP_FORMDATA = "temp_formData";

  public static final String TEMP_INCHARGENAME = "temp_inchargeName";

  public static final String TEMP_INCHARGEPHONENUMBER = "temp_inchargePhoneNumber";

  public static final String TEMP_FACILITYTYPE = "temp_facilityType";

  public static final String TEMP_FACILITYNAME = "temp_facilityName";

  public static final String TEMP_DISTRICTNAME = "temp_districtName";

  public static final String TEMP_TEHSILNAME = "temp_tehsilName";

  public static final String TEMP_TEHSILID = "temp_tehsilId";

  public static final String TEMP_COMMENTS = "temp_comments";

  public static final String TEMP_FACILITY_TYPE_CODE = "temp_facility_type_code";

  public static final String TEMP_FACILITYID = "temp_facilityId";

  public static final String TEMP_DISTRICTID = "temp_districtId";

  /**
   * Equals the name that the adapter's getTableName returns.
   */
  public static final String TABLE_NAME = "TempFormData";
}
