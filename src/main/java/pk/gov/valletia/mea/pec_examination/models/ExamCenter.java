/*
 * Plain holder for an exam center record. Every attribute, including the staff, invigilator and
 * assistant counts and the grade, is kept as a String behind a getter and setter, and nothing is
 * validated or converted.
 */
package pk.gov.valletia.mea.pec_examination.models;

public class ExamCenter {
    private String id;
    private String c_id;
    private String name;
    private String ri;
    private String superintendant;
    private String deputy_si;
    /**
     * The counts are strings, so callers must parse them before doing arithmetic. A null or
     * non-numeric value passes through these setters unchanged.
     */
    private String staff_count;
    /**
     * Stored as raw text here, while AppDataManager keeps the selected grade as a SpinnerItem.
     */
    private String grade;
    private String invigilator_count;
    private String assistant_count;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getStaff_count() {
        return staff_count;
    }

    public void setStaff_count(String staff_count) {
        this.staff_count = staff_count;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getInvigilator_count() {
        return invigilator_count;
    }

    public void setInvigilator_count(String invigilator_count) {
        this.invigilator_count = invigilator_count;
    }

    public String getAssistant_count() {
        return assistant_count;
    }

    public void setAssistant_count(String assistant_count) {
        this.assistant_count = assistant_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getSuperintendant() {
        return superintendant;
    }

    public void setSuperintendant(String superintendant) {
        this.superintendant = superintendant;
    }

    public String getDeputy_si() {
        return deputy_si;
    }

    public void setDeputy_si(String deputy_si) {
        this.deputy_si = deputy_si;
    }

}
