/*
 * Read-only holder for one facility's id, name, type and type code, plus the ids and names of its
 * district and tehsil. It has getters only: nothing in the class assigns the fields, so unless
 * they are filled from outside, the ints read 0 and the strings null.
 */
package pk.gov.valletia.mea.pec_examination.models;

/**
 * The facility a visit belongs to, as read by SaveDataTask and NetworkManager.
 */
public class Facility {
    private int facility_id;
    private String facility_name;
    private String facility_type;
    private int facility_type_code;
    private int district_id;
    private String district_name;
    private int tehsil_id;
    private String tehsil_name;

    public int getFacility_id() {
        return facility_id;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public String getFacility_type() {
        return facility_type;
    }

    public int getFacility_type_code() {
        return facility_type_code;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public int getTehsil_id() {
        return tehsil_id;
    }

    public String getTehsil_name() {
        return tehsil_name;
    }
}
