/*
 * A plain data holder for one row of the TempFormData table, with one private field per column
 * plus a getter and setter, and no logic of its own. The adapter reads every field through the
 * getters when binding a row and sets them through the setters when loading from a cursor. It
 * extends DBFlow's BaseModel, which supplies the persistence calls.
 */
package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TempFormData extends BaseModel {

    /**
     * Stays 0 until the adapter writes back the generated key after an insert. The adapter treats
     * any value above 0 as a stored row and uses this value in its primary-key where clause.
     */
    private int temp_row_id;

    public int getTemp_row_id() {
        return temp_row_id;
    }

    public void setTemp_row_id(int temp_row_id) {
        this.temp_row_id = temp_row_id;
    }

    /**
     * The String fields may be null; the adapter stores null as SQL NULL and reads SQL NULL back
     * as null.
     */
    private String temp_formData;

    private String temp_inchargeName;

    private String temp_inchargePhoneNumber;

    private String temp_facilityType;

    private String temp_facilityName;

    private String temp_districtName;
    private String temp_tehsilName;
    /**
     * Held as a String and stored as TEXT, unlike facilityId and districtId, which are ints.
     */
    private String temp_tehsilId;

    private String temp_comments;

    /**
     * The int fields default to 0 and are written as 0 when never set, because they cannot hold
     * null.
     */
    private int temp_facility_type_code;

    private int temp_facilityId;

    private int temp_districtId;


    public String getTemp_formData() {
        return temp_formData;
    }

    public void setTemp_formData(String temp_formData) {
        this.temp_formData = temp_formData;
    }

    public String getTemp_inchargeName() {
        return temp_inchargeName;
    }

    public void setTemp_inchargeName(String temp_inchargeName) {
        this.temp_inchargeName = temp_inchargeName;
    }

    public String getTemp_inchargePhoneNumber() {
        return temp_inchargePhoneNumber;
    }

    public void setTemp_inchargePhoneNumber(String temp_inchargePhoneNumber) {
        this.temp_inchargePhoneNumber = temp_inchargePhoneNumber;
    }

    public String getTemp_facilityType() {
        return temp_facilityType;
    }

    public void setTemp_facilityType(String temp_facilityType) {
        this.temp_facilityType = temp_facilityType;
    }

    public String getTemp_facilityName() {
        return temp_facilityName;
    }

    public void setTemp_facilityName(String temp_facilityName) {
        this.temp_facilityName = temp_facilityName;
    }

    public int getTemp_facility_type_code() {
        return temp_facility_type_code;
    }

    public void setTemp_facility_type_code(int temp_facility_type_code) {
        this.temp_facility_type_code = temp_facility_type_code;
    }

    public int getTemp_facilityId() {
        return temp_facilityId;
    }

    public void setTemp_facilityId(int temp_facilityId) {
        this.temp_facilityId = temp_facilityId;
    }

    public int getTemp_districtId() {
        return temp_districtId;
    }

    public void setTemp_districtId(int temp_districtId) {
        this.temp_districtId = temp_districtId;
    }

    public String getTemp_districtName() {
        return temp_districtName;
    }

    public void setTemp_districtName(String temp_districtName) {
        this.temp_districtName = temp_districtName;
    }

    public String getTemp_tehsilName() {
        return temp_tehsilName;
    }

    public void setTemp_tehsilName(String temp_tehsilName) {
        this.temp_tehsilName = temp_tehsilName;
    }

    public String getTemp_tehsilId() {
        return temp_tehsilId;
    }

    public void setTemp_tehsilId(String temp_tehsilId) {
        this.temp_tehsilId = temp_tehsilId;
    }

    public String getTemp_comments() {
        return temp_comments;
    }

    public void setTemp_comments(String temp_comments) {
        this.temp_comments = temp_comments;
    }

}
