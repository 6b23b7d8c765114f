/*
 * Plain holder for one submitted survey's summary values, each set and read through a paired
 * accessor. Every field, the date included, is kept as a String, so no format or range is checked
 * here. It does not extend BaseModel, so unlike Section it has no save or load path of its own.
 */
package pk.gov.valletia.mea.pec_examination.models;

public class SubmittedSurvey {
    private String examinationCenter;
    private String tehsil;
    /**
     * Kept as free text; nothing in this class parses or validates it, so its format is whatever
     * the caller sets.
     */
    private String date;
    private String grade;
    private String shift;
    private String malpractice;
    private String examinationStatus;
    private String ec_id;
    private String cluster_id;

    public String getMalpractice() {
        return malpractice;
    }

    public void setMalpractice(String malpractice) {
        this.malpractice = malpractice;
    }

    public String getExaminationStatus() {
        return examinationStatus;
    }

    public void setExaminationStatus(String examinationStatus) {
        this.examinationStatus = examinationStatus;
    }

    public String getExaminationCenter() {
        return examinationCenter;
    }

    public void setExaminationCenter(String examinationCenter) {
        this.examinationCenter = examinationCenter;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getEc_id() {
        return ec_id;
    }

    public void setEc_id(String ec_id) {
        this.ec_id = ec_id;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }
}
