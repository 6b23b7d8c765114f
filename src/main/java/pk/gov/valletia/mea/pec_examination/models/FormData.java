/*
 * Row model for the FormData table. It holds an auto-assigned int row_id and six nullable strings:
 * the form payload, a timestamp, and the district, tehsil, cluster and exam center names.
 * Extending BaseModel ties it to DBFlow persistence, and FormData$Adapter does the column mapping.
 */
package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FormData extends BaseModel {

    private String cluster_name;
    private String tehsil_name;
    private String district_name;
    private String exam_center_name;
    /**
     * The whole form is stored as one string in a single TEXT column; nothing here checks its
     * content.
     */
    private String formData;

    private String timestamp;
    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getTehsil_name() {
        return tehsil_name;
    }

    public void setTehsil_name(String tehsil_name) {
        this.tehsil_name = tehsil_name;
    }

    public String getCluster_name() {
        return cluster_name;
    }

    public void setCluster_name(String cluster_name) {
        this.cluster_name = cluster_name;
    }

    public String getExam_center_name() {
        return exam_center_name;
    }

    public void setExam_center_name(String exam_center_name) {
        this.exam_center_name = exam_center_name;
    }

     public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    /**
     * Stays 0 until the first insert, when the adapter writes back the database id. The adapter's
     * exists check treats 0 as unsaved.
     */
    private int row_id;

    public String getFormData() {
        return formData;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

}
